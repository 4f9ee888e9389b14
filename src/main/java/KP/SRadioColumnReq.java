/*
 * Request carrying a shared SComm block and a numeric id, encoded as JCE tags 0 and 1. Both tags
 * are required when decoding, so a message missing either cannot be read.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * @description: 专辑
 */
public final class SRadioColumnReq extends JceStruct implements Cloneable
{
	public SComm sComm = null;
	public long uID = 0;

	public SRadioColumnReq()
	{
	}

	public SRadioColumnReq(SComm sComm, long uID)
	{
		this.sComm = sComm;
		this.uID = uID;
	}

	public String className()
	{
		return "KP.SRadioColumnReq";
	}

	public String fullClassName()
	{
		return "KP.SRadioColumnReq";
	}

	public SComm getSComm()
	{
		return sComm;
	}

	public void setSComm(SComm sComm)
	{
		this.sComm = sComm;
	}

	public long getUID()
	{
		return uID;
	}

	public void setUID(long uID)
	{
		this.uID = uID;
	}

	public boolean equals(Object o)
	{
		if (o == null)
        {
	        return false;
        }
		SRadioColumnReq t = (SRadioColumnReq) o;
		return (JceUtil.equals(this.sComm, t.sComm))
		    && (JceUtil.equals(this.uID, t.uID));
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

	public void writeTo(JceOutputStream _os)
	{
		// sComm is written with no null check, so callers set it before encoding. readFrom also
		// treats it as required.
		_os.write(this.sComm, 0);
		_os.write(this.uID, 1);
	}

	/**
	 * Template instance handed to the stream so it knows which struct type to decode at tag 0. It
	 * is shared by every request.
	 */
	static SComm cache_sComm = new SComm();

	public void readFrom(JceInputStream _is)
	{
		this.sComm = (SComm) _is.read(cache_sComm, 0, true);
		// The id is required too, so its current value is never used as a fallback.
		this.uID = _is.read(this.uID, 1, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sComm, "sComm");
		_ds.display(this.uID, "uID");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sComm, true);
		// false marks uID as the last value, so no separator follows it.
		_ds.displaySimple(this.uID, false);
	}

}
