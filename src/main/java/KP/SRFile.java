/*
 * Describes a file by a URL string, a size and a version number as a JCE struct. writeTo writes
 * these at tags 0 to 2, and readFrom reads them back with every tag required. display labels each
 * field, while displaySimple prints bare values separated after all but the last.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SRFile extends JceStruct implements Cloneable
{
	public String strUrl = "";
	public long uSize = 0;
	public long uVer = 0;

	public String className()
	{
		return "KP.SRFile";
	}

	public String fullClassName()
	{
		return "KP.SRFile";
	}

	public SRFile()
	{
	}

	public SRFile(String strUrl, long uSize, long uVer)
	{
		this.strUrl = strUrl;
		this.uSize = uSize;
		this.uVer = uVer;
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
			return false;
		// A null argument returns false before this cast. An argument of any other class throws
		// ClassCastException.
		SRFile t = (SRFile) o;
		return ( JceUtil.equals(this.strUrl, t.strUrl) ) && ( JceUtil.equals(this.uSize, t.uSize) ) && ( JceUtil.equals(this.uVer, t.uVer) );
	}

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
		// strUrl is written with no null check, and readFrom requires tag 0, so both sides treat
		// it as always present.
		_os.write(strUrl, 0);
		_os.write(uSize, 1);
		_os.write(uVer, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		// All three reads pass true as required, so a stream lacking any of tags 0, 1 or 2 fails
		// to decode rather than falling back to the current field values.
		this.strUrl = _is.readString(0, true);
		this.uSize = _is.read(uSize, 1, true);
		this.uVer = _is.read(uVer, 2, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(strUrl, "strUrl");
		_ds.display(uSize, "uSize");
		_ds.display(uVer, "uVer");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(strUrl, true);
		_ds.displaySimple(uSize, true);
		_ds.displaySimple(uVer, false);
	}

}
