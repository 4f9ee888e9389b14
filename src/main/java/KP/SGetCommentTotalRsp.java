/*
 * Response message pairing uTotal with uStamp, JCE-encoded as tags 0 and 1. writeTo and readFrom
 * must keep that tag mapping, and decoding treats both as optional, so a missing tag leaves its
 * field unchanged.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCommentTotalRsp extends JceStruct implements Cloneable
{

	public SGetCommentTotalRsp()
	{
		uTotal = 0L;
		uStamp = 0L;
	}

	public SGetCommentTotalRsp(long uTotal, long uStamp)
	{
		this.uTotal = 0L;
		this.uStamp = 0L;
		this.uTotal = uTotal;
		this.uStamp = uStamp;
	}

	public String className()
	{
		return "KP.SGetCommentTotalRsp";
	}

	public String fullClassName()
	{
		return "KP.SGetCommentTotalRsp";
	}

	public long getUTotal()
	{
		return uTotal;
	}

	public void setUTotal(long uTotal)
	{
		this.uTotal = uTotal;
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
		SGetCommentTotalRsp t = (SGetCommentTotalRsp)o;
		// Two responses are equal when both uTotal and uStamp match.
		return JceUtil.equals(uTotal, t.uTotal) && JceUtil.equals(uStamp, t.uStamp);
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
			// Shallow copy; both fields are primitives, so the clone is independent of the
			// original.
			o = super.clone();
		}
		catch (CloneNotSupportedException cloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		// uTotal goes under tag 0 here, while SGetCommentRsp puts its uTotal under tag 1, so the
		// two types cannot be decoded as each other.
		_os.write(uTotal, 0);
		_os.write(uStamp, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		uTotal = _is.read(uTotal, 0, false);
		uStamp = _is.read(uStamp, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uTotal, "uTotal");
		_ds.display(uStamp, "uStamp");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uTotal, true);
		// false marks the last field, so no trailing separator is added.
		_ds.displaySimple(uStamp, false);
	}

	public long uTotal;
	public long uStamp;
}
