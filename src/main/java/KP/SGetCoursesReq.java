/*
 * Request message carrying uHomeID under JCE tag 0 and an SComm object under tag 1. Decoding
 * treats uHomeID as optional but sComm as required, so a message may leave out the id but not the
 * SComm. The tag order is the reverse of SGetCourseDetailReq, which puts its SComm first.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCoursesReq extends JceStruct implements Cloneable
{

	public SGetCoursesReq()
	{
		uHomeID = 0L;
		sComm = null;
	}

	public SGetCoursesReq(long uHomeID, SComm sComm)
	{
		this.uHomeID = 0L;
		this.sComm = null;
		this.uHomeID = uHomeID;
		this.sComm = sComm;
	}

	public String className()
	{
		return "KP.SGetCoursesReq";
	}

	public String fullClassName()
	{
		return "KP.SGetCoursesReq";
	}

	public long getUHomeID()
	{
		return uHomeID;
	}

	public void setUHomeID(long uHomeID)
	{
		this.uHomeID = uHomeID;
	}

	public SComm getSComm()
	{
		return sComm;
	}

	public void setSComm(SComm sComm)
	{
		this.sComm = sComm;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SGetCoursesReq t = (SGetCoursesReq)o;
		// Equal when uHomeID matches and sComm matches under JceUtil.equals.
		return JceUtil.equals(uHomeID, t.uHomeID) && JceUtil.equals(sComm, t.sComm);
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
			// Shallow copy: the clone keeps the same SComm reference as the original.
			o = super.clone();
		}
		catch (CloneNotSupportedException cloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uHomeID, 0);
		_os.write(sComm, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		// If tag 0 is absent, uHomeID keeps its current value, which is 0 after the no-argument
		// constructor.
		uHomeID = _is.read(uHomeID, 0, false);
		sComm = (SComm)_is.read(cache_sComm, 1, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uHomeID, "uHomeID");
		_ds.display(sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uHomeID, true);
		_ds.displaySimple(sComm, false);
	}

	public long uHomeID;
	public SComm sComm;
	static SComm cache_sComm;

	static 
	{
		// A single template instance, created at class load and passed by every readFrom call.
		cache_sComm = new SComm();
	}
}
