/*
 * Represents a named entry with a long id and start and end times as a JCE struct encoded at tags
 * 0 to 3. Only uId is required when decoding. strName is written only when non-null and is read as
 * optional. The two times are optional longs that keep their passed-in values when absent.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SRadioActivity extends JceStruct implements Cloneable
{
	public long uId = 0;
	public String strName = "";
	public long uStartTime = 0;
	public long uEndTime = 0;

	public String className()
	{
		return "KP.SRadioActivity";
	}

	public String fullClassName()
	{
		return "KP.SRadioActivity";
	}

	public SRadioActivity()
	{
	}

	public SRadioActivity(long uId, String strName, long uStartTime, long uEndTime)
	{
		this.uId = uId;
		this.strName = strName;
		this.uStartTime = uStartTime;
		this.uEndTime = uEndTime;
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

	public long getUStartTime()
	{
		return uStartTime;
	}

	public void setUStartTime(long uStartTime)
	{
		this.uStartTime = uStartTime;
	}

	public long getUEndTime()
	{
		return uEndTime;
	}

	public void setUEndTime(long uEndTime)
	{
		this.uEndTime = uEndTime;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SRadioActivity t = (SRadioActivity) o;
		return ( JceUtil.equals(this.uId, t.uId) ) && ( JceUtil.equals(this.strName, t.strName) ) && ( JceUtil.equals(this.uStartTime, t.uStartTime) ) && ( JceUtil.equals(this.uEndTime, t.uEndTime) );
	}

	/**
	 * Always returns 0 after printing a stack trace, regardless of the field values.
	 */
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns null if super.clone throws CloneNotSupportedException.
	 */
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uId, 0);
		// Skipping a null strName leaves tag 1 out of the stream, which readFrom accepts because
		// it reads that tag with required set to false.
		if (strName != null)
		{
			_os.write(strName, 1);
		}
		_os.write(uStartTime, 2);
		_os.write(uEndTime, 3);
	}

	public void readFrom(JceInputStream _is)
	{
		this.uId = _is.read(uId, 0, true);
		// Unlike the long reads, readString is given no current value to fall back on. An absent
		// tag 1 therefore sets strName to whatever readString returns instead of keeping the old
		// name.
		this.strName = _is.readString(1, false);
		this.uStartTime = _is.read(uStartTime, 2, false);
		this.uEndTime = _is.read(uEndTime, 3, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uId, "uId");
		_ds.display(strName, "strName");
		_ds.display(uStartTime, "uStartTime");
		_ds.display(uEndTime, "uEndTime");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uId, true);
		_ds.displaySimple(strName, true);
		_ds.displaySimple(uStartTime, true);
		_ds.displaySimple(uEndTime, false);
	}

}
