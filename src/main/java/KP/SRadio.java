/*
 * Bundles an id, a name, a stamp, a nested SPFile logo, two further strings and a client count as
 * a JCE struct encoded at tags 0 to 6. writeTo omits tags 3, 4 and 5 when sLogo, strIntro or
 * strUrl is null. readFrom treats those same tags, plus tag 6, as optional, so anything left out
 * on write may be absent on read. The static cache_sLogo is handed to the stream as the struct to
 * decode at tag 3. display and displaySimple walk the same seven fields, including the nested
 * logo.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SRadio extends JceStruct implements Cloneable
{
	public long uID = 0;
	public String strName = "";
	public long uStamp = 0;
	/**
	 * Defaults to null, unlike the string fields, which default to the empty string. writeTo skips
	 * tag 3 while this is null.
	 */
	public SPFile sLogo = null;
	public String strIntro = "";
	public String strUrl = "";
	public long uClients = 0;

	public String className()
	{
		return "KP.SRadio";
	}

	public String fullClassName()
	{
		return "KP.SRadio";
	}

	public SRadio()
	{
	}

	public SRadio(long uID, String strName, long uStamp, SPFile sLogo, String strIntro, String strUrl, long uClients)
	{
		this.uID = uID;
		this.strName = strName;
		this.uStamp = uStamp;
		this.sLogo = sLogo;
		this.strIntro = strIntro;
		this.strUrl = strUrl;
		this.uClients = uClients;
	}

	public long getUID()
	{
		return uID;
	}

	public void setUID(long uID)
	{
		this.uID = uID;
	}

	public String getStrName()
	{
		return strName;
	}

	public void setStrName(String strName)
	{
		this.strName = strName;
	}

	public long getUStamp()
	{
		return uStamp;
	}

	public void setUStamp(long uStamp)
	{
		this.uStamp = uStamp;
	}

	public SPFile getSLogo()
	{
		return sLogo;
	}

	public void setSLogo(SPFile sLogo)
	{
		this.sLogo = sLogo;
	}

	public String getStrIntro()
	{
		return strIntro;
	}

	public void setStrIntro(String strIntro)
	{
		this.strIntro = strIntro;
	}

	public String getStrUrl()
	{
		return strUrl;
	}

	public void setStrUrl(String strUrl)
	{
		this.strUrl = strUrl;
	}

	public long getUClients()
	{
		return uClients;
	}

	public void setUClients(long uClients)
	{
		this.uClients = uClients;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SRadio t = (SRadio) o;
		// The nested sLogo is compared through JceUtil.equals along with the other six fields, so
		// the logo takes part in equality.
		return ( JceUtil.equals(this.uID, t.uID) ) && ( JceUtil.equals(this.strName, t.strName) ) && ( JceUtil.equals(this.uStamp, t.uStamp) ) && ( JceUtil.equals(this.sLogo, t.sLogo) ) && ( JceUtil.equals(this.strIntro, t.strIntro) ) && ( JceUtil.equals(this.strUrl, t.strUrl) ) && ( JceUtil.equals(this.uClients, t.uClients) );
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
		_os.write(uID, 0);
		_os.write(strName, 1);
		_os.write(uStamp, 2);
		// These null checks pair with the optional reads of tags 3 to 5. strName is written
		// unchecked and read back as required.
		if (sLogo != null)
		{
			_os.write(sLogo, 3);
		}
		if (strIntro != null)
		{
			_os.write(strIntro, 4);
		}
		if (strUrl != null)
		{
			_os.write(strUrl, 5);
		}
		_os.write(uClients, 6);
	}

	/**
	 * One static SPFile shared by every SRadio and passed to read as the template for the struct
	 * at tag 3.
	 */
	static SPFile cache_sLogo = new SPFile();
	public void readFrom(JceInputStream _is)
	{
		this.uID = _is.read(uID, 0, true);
		this.strName = _is.readString(1, true);
		// Tags 0 to 2 are required. From tag 3 on, a missing tag does not stop decoding.
		this.uStamp = _is.read(uStamp, 2, true);
		this.sLogo = (SPFile) _is.read(cache_sLogo, 3, false);
		this.strIntro = _is.readString(4, false);
		this.strUrl = _is.readString(5, false);
		this.uClients = _is.read(uClients, 6, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uID, "uID");
		_ds.display(strName, "strName");
		_ds.display(uStamp, "uStamp");
		_ds.display(sLogo, "sLogo");
		_ds.display(strIntro, "strIntro");
		_ds.display(strUrl, "strUrl");
		_ds.display(uClients, "uClients");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uID, true);
		_ds.displaySimple(strName, true);
		_ds.displaySimple(uStamp, true);
		_ds.displaySimple(sLogo, true);
		_ds.displaySimple(strIntro, true);
		_ds.displaySimple(strUrl, true);
		_ds.displaySimple(uClients, false);
	}

}
