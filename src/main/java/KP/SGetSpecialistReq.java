/*
 * Encodes a request of an SComm and a numeric ID under JCE tags 0 and 1, and readFrom requires
 * both. The SComm sample used for decoding is not built at class load. readFrom creates
 * cache_sComm on its first call, and every later call on any instance reuses that same static
 * object.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetSpecialistReq extends JceStruct implements Cloneable
{
	/**
	 * Null until the first readFrom call; from then on it is shared by all instances.
	 */
	static SComm cache_sComm;

	public SComm sComm = null;
	public long uID = 0;

	public String className()
	{
		return "KP.SGetSpecialistReq";
	}

	public String fullClassName()
	{
		return "KP.SGetSpecialistReq";
	}

	public SGetSpecialistReq()
	{
	}

	public SGetSpecialistReq(SComm sComm, long uID)
	{
		this.sComm = sComm;
		this.uID = uID;
	}

	public SComm getSComm()
	{
		return this.sComm;
	}

	public void setSComm(SComm sComm)
	{
		this.sComm = sComm;
	}

	public long getUID()
	{
		return this.uID;
	}

	public void setUID(long uID)
	{
		this.uID = uID;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;

		SGetSpecialistReq t = (SGetSpecialistReq)o;

		return (
			JceUtil.equals(this.sComm, t.sComm) && 
			JceUtil.equals(this.uID, t.uID)
		);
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

	public void writeTo(JceOutputStream _os)
	{
		// The write order and tags here must mirror the reads in readFrom.
		_os.write(this.sComm, 0);
		_os.write(this.uID, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		// Creates the template only on the first call; later calls find it already set and skip
		// straight to decoding.
		if (null == cache_sComm)
		{
			cache_sComm = new SComm();
		}
		this.sComm = ((SComm)_is.read(cache_sComm, 0, true));
		// Required, so a stream without tag 1 is rejected instead of leaving uID at its prior
		// value.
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
		_ds.displaySimple(this.uID, false);
	}

}
