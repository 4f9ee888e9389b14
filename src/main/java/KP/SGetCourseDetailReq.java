/*
 * Request message carrying an SComm object under JCE tag 0 and uID under tag 1, both read back as
 * required fields. A message lacking either tag makes readFrom fail, so a sender must set both.
 * The static cache_sComm instance gives the decoder the struct type for tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCourseDetailReq extends JceStruct implements Cloneable
{

	public SGetCourseDetailReq()
	{
		sComm = null;
		uID = 0L;
	}

	public SGetCourseDetailReq(SComm sComm, long uID)
	{
		this.sComm = null;
		this.uID = 0L;
		this.sComm = sComm;
		this.uID = uID;
	}

	public String className()
	{
		return "KP.SGetCourseDetailReq";
	}

	public String fullClassName()
	{
		return "KP.SGetCourseDetailReq";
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
			return false;
		SGetCourseDetailReq t = (SGetCourseDetailReq)o;
		// Equal only when sComm and uID both match under JceUtil.equals.
		return JceUtil.equals(sComm, t.sComm) && JceUtil.equals(uID, t.uID);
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
		_os.write(sComm, 0);
		_os.write(uID, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		// cache_sComm supplies the struct type expected at tag 0; the decoded result is what gets
		// assigned to sComm.
		sComm = (SComm)_is.read(cache_sComm, 0, true);
		uID = _is.read(uID, 1, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
		_ds.display(uID, "uID");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(uID, false);
	}

	public SComm sComm;
	public long uID;
	static SComm cache_sComm;

	static 
	{
		cache_sComm = new SComm();
	}
}
