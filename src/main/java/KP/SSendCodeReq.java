/*
 * Holds two required strings, an optional charset name, two longs, an optional string and an
 * optional SOurComm struct, encoded as JCE tags 0 through 6 in that field order. Only tags 0 and 1
 * are required when reading; writeTo always emits tags 0, 1, 3 and 4 and emits 2, 5 and 6 only
 * when those fields are non-null. A newly built object uses empty strings, zeros, a null struct
 * and the charset name GBK.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSendCodeReq extends JceStruct
	implements Cloneable
{

	public SSendCodeReq()
	{
		sMobile = "";
		sMessage = "";
		sCharset = "GBK";
		uReqType = 0L;
		uUid = 0L;
		sOpenid = "";
		sComm = null;
	}

	public String className()
	{
		return "KP.SSendCodeReq";
	}

	public String fullClassName()
	{
		return "KP.SSendCodeReq";
	}

	/**
	 * Defaults are written first and then overwritten by every argument, so passing null for
	 * sCharset replaces GBK with null and tag 2 is then left out when writing.
	 */
	public SSendCodeReq(String sMobile, String sMessage, String sCharset, long uReqType, long uUid, String sOpenid, SOurComm sComm)
	{
		this.sMobile = "";
		this.sMessage = "";
		this.sCharset = "GBK";
		this.uReqType = 0L;
		this.uUid = 0L;
		this.sOpenid = "";
		this.sComm = null;
		this.sMobile = sMobile;
		this.sMessage = sMessage;
		this.sCharset = sCharset;
		this.uReqType = uReqType;
		this.uUid = uUid;
		this.sOpenid = sOpenid;
		this.sComm = sComm;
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

	public long getUReqType()
	{
		return uReqType;
	}

	public void setUReqType(long uReqType)
	{
		this.uReqType = uReqType;
	}

	public long getUUid()
	{
		return uUid;
	}

	public void setUUid(long uUid)
	{
		this.uUid = uUid;
	}

	public String getSOpenid()
	{
		return sOpenid;
	}

	public void setSOpenid(String sOpenid)
	{
		this.sOpenid = sOpenid;
	}

	public SOurComm getSComm()
	{
		return sComm;
	}

	public void setSComm(SOurComm sComm)
	{
		this.sComm = sComm;
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		else
			return JceUtil.equals(sMobile, ((SSendCodeReq) (o)).sMobile) && JceUtil.equals(sMessage, ((SSendCodeReq) (o)).sMessage) && JceUtil.equals(sCharset, ((SSendCodeReq) (o)).sCharset) && JceUtil.equals(uReqType, ((SSendCodeReq) (o)).uReqType) && JceUtil.equals(uUid, ((SSendCodeReq) (o)).uUid) && JceUtil.equals(sOpenid, ((SSendCodeReq) (o)).sOpenid) && JceUtil.equals(sComm, ((SSendCodeReq) (o)).sComm);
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
		// sMobile and sMessage are written with no null check, matching readFrom, which requires
		// tags 0 and 1.
		_os.write(sMobile, 0);
		_os.write(sMessage, 1);
		if(sCharset != null)
			_os.write(sCharset, 2);
		// The two longs are primitives and so are always written, even when zero.
		_os.write(uReqType, 3);
		_os.write(uUid, 4);
		if(sOpenid != null)
			_os.write(sOpenid, 5);
		// A null sComm leaves tag 6 out, which readFrom accepts since tag 6 is optional there.
		if(sComm != null)
			_os.write(sComm, 6);
	}

	public void readFrom(JceInputStream _is)
	{
		sMobile = _is.readString(0, true);
		sMessage = _is.readString(1, true);
		sCharset = _is.readString(2, false);
		// For the optional long tags the current field values are passed in and kept when a tag is
		// missing, so on a fresh object a missing tag 3 or 4 reads back as 0.
		uReqType = _is.read(uReqType, 3, false);
		uUid = _is.read(uUid, 4, false);
		sOpenid = _is.readString(5, false);
		// cache_sComm is the static template telling the reader which struct type tag 6 holds.
		sComm = (SOurComm)_is.read(cache_sComm, 6, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sMobile, "sMobile");
		_ds.display(sMessage, "sMessage");
		_ds.display(sCharset, "sCharset");
		_ds.display(uReqType, "uReqType");
		_ds.display(uUid, "uUid");
		_ds.display(sOpenid, "sOpenid");
		_ds.display(sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sMobile, true);
		_ds.displaySimple(sMessage, true);
		_ds.displaySimple(sCharset, true);
		_ds.displaySimple(uReqType, true);
		_ds.displaySimple(uUid, true);
		_ds.displaySimple(sOpenid, true);
		_ds.displaySimple(sComm, false);
	}

	public String sMobile;
	public String sMessage;
	public String sCharset;
	public long uReqType;
	public long uUid;
	public String sOpenid;
	public SOurComm sComm;
	static SOurComm cache_sComm = new SOurComm();

}
