/*
 * Holds one column's record (id, name, description, cover and icon image addresses, host id and
 * name, story count and creation time) and converts it to and from the JCE tagged binary format.
 * writeTo and readFrom agree on tags 0 to 8, one per field in declaration order, so a record
 * written on one side decodes field for field on the other. display and displaySimple render the
 * same nine fields as text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 栏目介绍
 */
public final class SRadioAlbum extends JceStruct implements Cloneable
{
	/**
	 * 栏目ID
	 */
	public long uId = 0;

	/**
	 * 栏目名称
	 */
	public String strName = "";

	/**
	 * 栏目描述
	 */
	public String strDesc = "";

	/**
	 * 栏目背景图片
	 */
	public String strCoverUrl = "";

	/**
	 * 栏目小icon
	 */
	public String strIconUrl = "";

	/**
	 * 主播id
	 */
	public long uRadioHostId = 0;

	/**
	 * 主播
	 */
	public String strRadioHostName = "";

	/**
	 * 故事数量
	 */
	public long uStoryCount = 0;

	/**
	 * 创建时间
	 */
	public long uCreateTime = 0;

	public SRadioAlbum()
	{
	}

	/**
	 * Stores every argument as given, with no checks. A null string passed here is later skipped
	 * by writeTo rather than encoded.
	 */
	public SRadioAlbum(long uId, String strName, String strDesc, String strCoverUrl, String strIconUrl, long uRadioHostId, String strRadioHostName, long uStoryCount, long uCreateTime)
	{
		this.uId = uId;
		this.strName = strName;
		this.strDesc = strDesc;
		this.strCoverUrl = strCoverUrl;
		this.strIconUrl = strIconUrl;
		this.uRadioHostId = uRadioHostId;
		this.strRadioHostName = strRadioHostName;
		this.uStoryCount = uStoryCount;
		this.uCreateTime = uCreateTime;
	}

	/**
	 * className and fullClassName return the same package-qualified name.
	 */
	public String className()
	{
		return "KP.SRadioAlbum";
	}

	public String fullClassName()
	{
		return "KP.SRadioAlbum";
	}

	public long getUId()
	{
		return uId;
	}

	public void setUId(long uId)
	{
		this.uId = uId;
	}

	public String getStrName()
	{
		return strName;
	}

	public void setStrName(String strName)
	{
		this.strName = strName;
	}

	public String getStrDesc()
	{
		return strDesc;
	}

	public void setStrDesc(String strDesc)
	{
		this.strDesc = strDesc;
	}

	public String getStrCoverUrl()
	{
		return strCoverUrl;
	}

	public void setStrCoverUrl(String strCoverUrl)
	{
		this.strCoverUrl = strCoverUrl;
	}

	public String getStrIconUrl()
	{
		return strIconUrl;
	}

	public void setStrIconUrl(String strIconUrl)
	{
		this.strIconUrl = strIconUrl;
	}

	public long getURadioHostId()
	{
		return uRadioHostId;
	}

	public void setURadioHostId(long uRadioHostId)
	{
		this.uRadioHostId = uRadioHostId;
	}

	public String getStrRadioHostName()
	{
		return strRadioHostName;
	}

	public void setStrRadioHostName(String strRadioHostName)
	{
		this.strRadioHostName = strRadioHostName;
	}

	public long getUStoryCount()
	{
		return uStoryCount;
	}

	public void setUStoryCount(long uStoryCount)
	{
		this.uStoryCount = uStoryCount;
	}

	public long getUCreateTime()
	{
		return uCreateTime;
	}

	public void setUCreateTime(long uCreateTime)
	{
		this.uCreateTime = uCreateTime;
	}

	public boolean equals(Object o)
	{
		if (o == null)
        {
	        return false;
        }
		SRadioAlbum t = (SRadioAlbum) o;
		// Two albums are equal only when all nine fields match, checked in declaration order
		// through JceUtil.equals.
		return (JceUtil.equals(this.uId, t.uId))
		    && (JceUtil.equals(this.strName, t.strName))
		    && (JceUtil.equals(this.strDesc, t.strDesc))
		    && (JceUtil.equals(this.strCoverUrl, t.strCoverUrl))
		    && (JceUtil.equals(this.strIconUrl, t.strIconUrl))
		    && (JceUtil.equals(this.uRadioHostId, t.uRadioHostId))
		    && (JceUtil.equals(this.strRadioHostName, t.strRadioHostName))
		    && (JceUtil.equals(this.uStoryCount, t.uStoryCount))
		    && (JceUtil.equals(this.uCreateTime, t.uCreateTime));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		} catch (CloneNotSupportedException ex)
		{
		}
		return o;
	}

	/**
	 * Writes each field under its fixed tag. The longs are written without any condition, so a
	 * zero id or count still appears in the output.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.uId, 0);
		// Null strings are left out of the stream rather than written as empty. readFrom accepts
		// this because tags 1 to 4 and 6 are optional there.
		if (null != this.strName)
		{
			_os.write(this.strName, 1);
		}
		if (null != this.strDesc)
		{
			_os.write(this.strDesc, 2);
		}
		if (null != this.strCoverUrl)
		{
			_os.write(this.strCoverUrl, 3);
		}
		if (null != this.strIconUrl)
		{
			_os.write(this.strIconUrl, 4);
		}
		_os.write(this.uRadioHostId, 5);
		if (null != this.strRadioHostName)
		{
			_os.write(this.strRadioHostName, 6);
		}
		_os.write(this.uStoryCount, 7);
		_os.write(this.uCreateTime, 8);
	}

	/**
	 * Decodes fields by the same tag numbers writeTo used. Changing a number on only one side
	 * would misplace or lose that field.
	 */
	public void readFrom(JceInputStream _is)
	{
		// Only the id at tag 0 is required. A stream without it fails to decode, while every later
		// tag may be absent.
		this.uId = _is.read(this.uId, 0, true);
		this.strName = _is.readString(1, false);
		this.strDesc = _is.readString(2, false);
		this.strCoverUrl = _is.readString(3, false);
		this.strIconUrl = _is.readString(4, false);
		// Each long read passes the field's current value, which becomes the result when the
		// optional tag is missing. On a freshly constructed object that value is 0.
		this.uRadioHostId = _is.read(this.uRadioHostId, 5, false);
		this.strRadioHostName = _is.readString(6, false);
		this.uStoryCount = _is.read(this.uStoryCount, 7, false);
		this.uCreateTime = _is.read(this.uCreateTime, 8, false);
	}

	/**
	 * Appends each field with its name, indented according to _level.
	 */
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uId, "uId");
		_ds.display(this.strName, "strName");
		_ds.display(this.strDesc, "strDesc");
		_ds.display(this.strCoverUrl, "strCoverUrl");
		_ds.display(this.strIconUrl, "strIconUrl");
		_ds.display(this.uRadioHostId, "uRadioHostId");
		_ds.display(this.strRadioHostName, "strRadioHostName");
		_ds.display(this.uStoryCount, "uStoryCount");
		_ds.display(this.uCreateTime, "uCreateTime");
	}

	/**
	 * Appends the same nine values without names, in compact form.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uId, true);
		_ds.displaySimple(this.strName, true);
		_ds.displaySimple(this.strDesc, true);
		_ds.displaySimple(this.strCoverUrl, true);
		_ds.displaySimple(this.strIconUrl, true);
		_ds.displaySimple(this.uRadioHostId, true);
		_ds.displaySimple(this.strRadioHostName, true);
		_ds.displaySimple(this.uStoryCount, true);
		// Only this last call passes false, so no separator follows the final value.
		_ds.displaySimple(this.uCreateTime, false);
	}
}
