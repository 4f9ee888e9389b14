/*
 * Request message holding lResID, eResSrc and uStamp, encoded as JCE tags 0, 1 and 2 in that
 * order. readFrom reads each tag as optional, so absent fields keep their current values, which
 * are 0 after the no-argument constructor. equals, display and displaySimple cover the same three
 * fields in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCommentTotalReq extends JceStruct implements Cloneable
{

	public SGetCommentTotalReq()
	{
		lResID = 0L;
		eResSrc = 0;
		uStamp = 0L;
	}

	public SGetCommentTotalReq(long lResID, int eResSrc, long uStamp)
	{
		this.lResID = 0L;
		this.eResSrc = 0;
		this.uStamp = 0L;
		this.lResID = lResID;
		this.eResSrc = eResSrc;
		this.uStamp = uStamp;
	}

	public String className()
	{
		return "KP.SGetCommentTotalReq";
	}

	public String fullClassName()
	{
		return "KP.SGetCommentTotalReq";
	}

	public long getLResID()
	{
		return lResID;
	}

	public void setLResID(long lResID)
	{
		this.lResID = lResID;
	}

	public int getEResSrc()
	{
		return eResSrc;
	}

	public void setEResSrc(int eResSrc)
	{
		this.eResSrc = eResSrc;
	}

	public long getUStamp()
	{
		return uStamp;
	}

	public void setUStamp(long uStamp)
	{
		this.uStamp = uStamp;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SGetCommentTotalReq t = (SGetCommentTotalReq)o;
		// Field-by-field comparison of all three values through JceUtil.equals.
		return JceUtil.equals(lResID, t.lResID) && JceUtil.equals(eResSrc, t.eResSrc) && JceUtil.equals(uStamp, t.uStamp);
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
			// Shallow copy via Object.clone; all fields are primitives, so the copy shares nothing
			// with the original.
			o = super.clone();
		}
		catch (CloneNotSupportedException cloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(lResID, 0);
		// eResSrc is written as an int under tag 1; the matching read in readFrom must keep the
		// same tag and type.
		_os.write(eResSrc, 1);
		_os.write(uStamp, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		// With required set to false, a message lacking tag 0 leaves lResID unchanged, for example
		// 0 after the default constructor.
		lResID = _is.read(lResID, 0, false);
		eResSrc = _is.read(eResSrc, 1, false);
		uStamp = _is.read(uStamp, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lResID, "lResID");
		_ds.display(eResSrc, "eResSrc");
		_ds.display(uStamp, "uStamp");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(lResID, true);
		_ds.displaySimple(eResSrc, true);
		_ds.displaySimple(uStamp, false);
	}

	public long lResID;
	public int eResSrc;
	public long uStamp;
	static int cache_eResSrc;

	static 
	{
		cache_eResSrc = 0;
	}
}
