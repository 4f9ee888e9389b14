/*
 * Carries a URL and a numeric version as a JCE struct, converting between these two fields and a
 * JCE stream. writeTo emits them under tags 0 and 1, readFrom reads the same tags back as required
 * fields, and the display methods print them for debugging in the same order.
 */
package KP;

// PDownload文件信息
public final class MaSPFile extends com.qq.taf.jce.JceStruct implements Cloneable
{
	public String strUrl = "";
	public long uVer = 0L;

	public MaSPFile()
	{
	}

	public MaSPFile(String strUrl, long uVer)
	{
		this.strUrl = strUrl;
		this.uVer = uVer;
	}

	public String className()
	{
		return "KP.MaSPFile";
	}

	public String fullClassName()
	{
		return "KP.MaSPFile";
	}

	public String getStrUrl()
	{
		return strUrl;
	}

	public void setStrUrl(String strUrl)
	{
		this.strUrl = strUrl;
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
		MaSPFile t = (MaSPFile) o;
		return (com.qq.taf.jce.JceUtil.equals(strUrl, t.strUrl))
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
		// These tag numbers must stay equal to those in readFrom, since the stream matches fields
		// by tag rather than by call order.
		_os.write(strUrl, 0);
		_os.write(uVer, 1);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		this.strUrl = _is.readString(0, true);
		// The current uVer only selects the long overload of read; the stored value comes from tag
		// 1 of the input.
		this.uVer = _is.read(uVer, 1, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(strUrl, "strUrl");
		_ds.display(uVer, "uVer");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(strUrl, true);
		_ds.displaySimple(uVer, false);
	}

}
