/*
 * Describes a file by URL, size and version as a JCE struct that can be written to and rebuilt
 * from a JCE stream. writeTo emits the three fields under tags 0, 1 and 2, readFrom requires all
 * three tags on input, and equals compares all three fields through JceUtil.
 */
package KP;

// 文件信息
public final class MaSRFile extends com.qq.taf.jce.JceStruct implements Cloneable
{
	public String strUrl = "";
	public long uSize = 0L;
	public long uVer = 0L;

	public MaSRFile()
	{
	}

	public MaSRFile(String strUrl, long uSize, long uVer)
	{
		this.strUrl = strUrl;
		this.uSize = uSize;
		this.uVer = uVer;
	}

	public String className()
	{
		return "KP.MaSRFile";
	}

	public String fullClassName()
	{
		return "KP.MaSRFile";
	}

	public String getStrUrl()
	{
		return strUrl;
	}

	public void setStrUrl(String strUrl)
	{
		this.strUrl = strUrl;
	}

	public long getUSize()
	{
		return uSize;
	}

	public void setUSize(long uSize)
	{
		this.uSize = uSize;
	}

	public long getUVer()
	{
		return uVer;
	}

	public void setUVer(long uVer)
	{
		this.uVer = uVer;
	}

	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		MaSRFile t = (MaSRFile) o;
		return (com.qq.taf.jce.JceUtil.equals(strUrl, t.strUrl))
				&& (com.qq.taf.jce.JceUtil.equals(uSize, t.uSize))
				&& (com.qq.taf.jce.JceUtil.equals(uVer, t.uVer));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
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
		}
		catch (CloneNotSupportedException ex)
		{
		}
		return o;
	}

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// uSize and uVer are both longs, so only tags 1 and 2 tell them apart on the wire;
		// swapping the tags here without doing the same in readFrom would silently exchange the
		// two values.
		_os.write(strUrl, 0);
		_os.write(uSize, 1);
		_os.write(uVer, 2);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// Each read passes required as true, so input lacking any of the three tags is treated as
		// an error rather than keeping the defaults.
		this.strUrl = _is.readString(0, true);
		this.uSize = _is.read(uSize, 1, true);
		this.uVer = _is.read(uVer, 2, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(strUrl, "strUrl");
		_ds.display(uSize, "uSize");
		_ds.display(uVer, "uVer");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(strUrl, true);
		_ds.displaySimple(uSize, true);
		_ds.displaySimple(uVer, false);
	}

}
