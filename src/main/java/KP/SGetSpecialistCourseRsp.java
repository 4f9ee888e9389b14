/*
 * Represents a response of two numeric values, a list of SCourse and an optional SCourseNext,
 * serialized under JCE tags 0 to 3. Tags 0 to 2 are written unconditionally and required on read.
 * Tag 3 is written only when next is non-null and is read as optional. Two static samples, a
 * one-element SCourse list and a default SCourseNext, are built once at class load and passed to
 * the reader so it knows which types tags 2 and 3 decode to.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetSpecialistCourseRsp extends JceStruct implements Cloneable
{
	/**
	 * Both templates are shared by all instances and are not changed after the static block.
	 */
	static ArrayList<SCourse> cache_opens;
	static SCourseNext cache_next;
	static
	{
		cache_opens = new ArrayList<SCourse>();
		{
			SCourse tmp0 = new SCourse();
			cache_opens.add(tmp0);
		}
		cache_next = new SCourseNext();
	}

	public long uStamp = 0;
	public long uTotal = 0;
	public ArrayList<SCourse> opens = null;
	public SCourseNext next = null;

	public String className()
	{
		return "KP.SGetSpecialistCourseRsp";
	}

	public String fullClassName()
	{
		return "KP.SGetSpecialistCourseRsp";
	}

	public SGetSpecialistCourseRsp()
	{
	}

	public SGetSpecialistCourseRsp(long uStamp, long uTotal, ArrayList<SCourse> opens, SCourseNext next)
	{
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.opens = opens;
		this.next = next;
	}

	public long getUStamp()
	{
		return this.uStamp;
	}

	public void setUStamp(long uStamp)
	{
		this.uStamp = uStamp;
	}

	public long getUTotal()
	{
		return this.uTotal;
	}

	public void setUTotal(long uTotal)
	{
		this.uTotal = uTotal;
	}

	public ArrayList<SCourse> getOpens()
	{
		return this.opens;
	}

	public void setOpens(ArrayList<SCourse> opens)
	{
		this.opens = opens;
	}

	public SCourseNext getNext()
	{
		return this.next;
	}

	public void setNext(SCourseNext next)
	{
		this.next = next;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;

		// Fields are compared in tag order through JceUtil; the first mismatch ends the check.
		SGetSpecialistCourseRsp t = (SGetSpecialistCourseRsp)o;

		return (
			JceUtil.equals(this.uStamp, t.uStamp) && 
			JceUtil.equals(this.uTotal, t.uTotal) && 
			JceUtil.equals(this.opens, t.opens) && 
			JceUtil.equals(this.next, t.next)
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
	 * A CloneNotSupportedException from super.clone is swallowed, so the result is null in that
	 * case.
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
		_os.write(this.uStamp, 0);
		_os.write(this.uTotal, 1);
		// opens has no null check here because readFrom requires tag 2.
		_os.write(this.opens, 2);
		// A null next is simply omitted, which works because readFrom reads tag 3 as optional.
		if(null != next)
		{
			_os.write(this.next, 3);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		this.uStamp = _is.read(this.uStamp, 0, true);
		// Unlike the matching field in the tips response, uTotal is required here, so a missing
		// tag 1 is an error.
		this.uTotal = _is.read(this.uTotal, 1, true);
		this.opens = ((ArrayList<SCourse>)_is.read(cache_opens, 2, true));
		this.next = ((SCourseNext)_is.read(cache_next, 3, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.uTotal, "uTotal");
		_ds.display(this.opens, "opens");
		_ds.display(this.next, "next");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.uTotal, true);
		_ds.displaySimple(this.opens, true);
		// false marks next as the final value, so no separator follows it.
		_ds.displaySimple(this.next, false);
	}

}
