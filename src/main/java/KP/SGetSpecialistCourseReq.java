/*
 * Encodes a request made of an SComm value and a numeric ID under JCE tags 0 and 1, and readFrom
 * requires both. cache_sComm is created eagerly in the static block. It is passed to the reader as
 * the prototype that tells it to decode tag 0 as an SComm struct. The equality test compares both
 * fields through JceUtil, and the display methods print them in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetSpecialistCourseReq extends JceStruct implements Cloneable
{
	/**
	 * Created once at class load and shared by every instance as the decoding template for tag 0.
	 */
	static SComm cache_sComm;
	static
	{
		cache_sComm = new SComm();
	}

	public SComm sComm = null;
	public long uID = 0;

	public String className()
	{
		return "KP.SGetSpecialistCourseReq";
	}

	public String fullClassName()
	{
		return "KP.SGetSpecialistCourseReq";
	}

	public SGetSpecialistCourseReq()
	{
	}

	public SGetSpecialistCourseReq(SComm sComm, long uID)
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

		SGetSpecialistCourseReq t = (SGetSpecialistCourseReq)o;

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

	/**
	 * On CloneNotSupportedException the exception is swallowed and null is returned.
	 */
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
		// sComm is written without a null check, which matches readFrom treating tag 0 as
		// required.
		_os.write(this.sComm, 0);
		_os.write(this.uID, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		this.sComm = ((SComm)_is.read(cache_sComm, 0, true));
		// Both tags are required, so the reader rejects a stream that lacks either one.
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
