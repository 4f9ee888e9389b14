/*
 * Holds three strings, encoded as JCE tags 0, 1 and 2 by writeTo and read back from the same tags
 * by readFrom. Tags 0 and 1 are required on read while tag 2 is optional, and writeTo mirrors that
 * by skipping tag 2 when sCharset is null. New objects start with two empty strings and the
 * charset name GBK.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSendSMSReq extends JceStruct
	implements Cloneable
{

	public SSendSMSReq()
	{
		sMobile = "";
		sMessage = "";
		sCharset = "GBK";
	}

	public String className()
	{
		return "KP.SSendSMSReq";
	}

	public String fullClassName()
	{
		return "KP.SSendSMSReq";
	}

	/**
	 * The defaults are replaced by the arguments, so a null sCharset argument overrides GBK and
	 * drops tag 2 from the encoding.
	 */
	public SSendSMSReq(String sMobile, String sMessage, String sCharset)
	{
		this.sMobile = "";
		this.sMessage = "";
		this.sCharset = "GBK";
		this.sMobile = sMobile;
		this.sMessage = sMessage;
		this.sCharset = sCharset;
	}

	public String getSMobile()
	{
		return sMobile;
	}

	public void setSMobile(String sMobile)
	{
		this.sMobile = sMobile;
	}

	public String getSMessage()
	{
		return sMessage;
	}

	public void setSMessage(String sMessage)
	{
		this.sMessage = sMessage;
	}

	public String getSCharset()
	{
		return sCharset;
	}

	public void setSCharset(String sCharset)
	{
		this.sCharset = sCharset;
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		else
			return JceUtil.equals(sMobile, ((SSendSMSReq) (o)).sMobile) && JceUtil.equals(sMessage, ((SSendSMSReq) (o)).sMessage) && JceUtil.equals(sCharset, ((SSendSMSReq) (o)).sCharset);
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
		catch(CloneNotSupportedException ex) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(sMobile, 0);
		_os.write(sMessage, 1);
		// Only the optional charset is null-checked; the first two strings are written
		// unconditionally, as readFrom requires their tags.
		if(sCharset != null)
			_os.write(sCharset, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		sMobile = _is.readString(0, true);
		sMessage = _is.readString(1, true);
		sCharset = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sMobile, "sMobile");
		_ds.display(sMessage, "sMessage");
		_ds.display(sCharset, "sCharset");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The trailing flag is true for the first two values and false for the last one, the only
		// field displayed without a following separator.
		_ds.displaySimple(sMobile, true);
		_ds.displaySimple(sMessage, true);
		_ds.displaySimple(sCharset, false);
	}

	public String sMobile;
	public String sMessage;
	public String sCharset;
}
