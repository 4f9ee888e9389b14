/*
 * Holds five long values as a JCE struct that is encoded to a JceOutputStream and decoded from a
 * JceInputStream by numeric tag, and printed through JceDisplayer. writeTo emits tags 0 to 4 in
 * field order, and readFrom reads the same tags back. The first three tags are required when
 * reading, while uBegin and uEnd are optional.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPrice extends JceStruct implements Cloneable
{
	public long uBalance = 0;
	/**
	 * Defaults to 100 while every other field defaults to 0. readFrom requires tag 1, so this
	 * default only lasts on objects that are built empty and never decoded.
	 */
	public long uDiscount = 100;
	public long uRealy = 0;
	public long uBegin = 0;
	public long uEnd = 0;

	public String className()
	{
		return "KP.SPrice";
	}

	public String fullClassName()
	{
		return "KP.SPrice";
	}

	public SPrice()
	{
	}

	public SPrice(long uBalance, long uDiscount, long uRealy, long uBegin, long uEnd)
	{
		this.uBalance = uBalance;
		this.uDiscount = uDiscount;
		this.uRealy = uRealy;
		this.uBegin = uBegin;
		this.uEnd = uEnd;
	}

	public long getUBalance()
	{
		return uBalance;
	}

	public void setUBalance(long uBalance)
	{
		this.uBalance = uBalance;
	}

	public long getUDiscount()
	{
		return uDiscount;
	}

	public void setUDiscount(long uDiscount)
	{
		this.uDiscount = uDiscount;
	}

	public long getURealy()
	{
		return uRealy;
	}

	public void setURealy(long uRealy)
	{
		this.uRealy = uRealy;
	}

	public long getUBegin()
	{
		return uBegin;
	}

	public void setUBegin(long uBegin)
	{
		this.uBegin = uBegin;
	}

	public long getUEnd()
	{
		return uEnd;
	}

	public void setUEnd(long uEnd)
	{
		this.uEnd = uEnd;
	}

	/**
	 * Compares all five fields with JceUtil.equals. A null argument gives false, and an argument
	 * of another class makes the cast below throw ClassCastException.
	 */
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SPrice t = (SPrice) o;
		return ( JceUtil.equals(this.uBalance, t.uBalance) ) && ( JceUtil.equals(this.uDiscount, t.uDiscount) ) && ( JceUtil.equals(this.uRealy, t.uRealy) ) && ( JceUtil.equals(this.uBegin, t.uBegin) ) && ( JceUtil.equals(this.uEnd, t.uEnd) );
	}

	/**
	 * Every instance hashes to 0, after printing the stack trace of an exception that is thrown
	 * and caught here, so the result never depends on the fields.
	 */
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
		// Stays null, and null is returned, if super.clone throws CloneNotSupportedException,
		// because the empty catch swallows it.
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uBalance, 0);
		_os.write(uDiscount, 1);
		_os.write(uRealy, 2);
		_os.write(uBegin, 3);
		_os.write(uEnd, 4);
	}

	public void readFrom(JceInputStream _is)
	{
		this.uBalance = _is.read(uBalance, 0, true);
		this.uDiscount = _is.read(uDiscount, 1, true);
		this.uRealy = _is.read(uRealy, 2, true);
		// Tags 3 and 4 are read as optional, and the current uBegin and uEnd are passed in as the
		// values to use when those tags are absent.
		this.uBegin = _is.read(uBegin, 3, false);
		this.uEnd = _is.read(uEnd, 4, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uBalance, "uBalance");
		_ds.display(uDiscount, "uDiscount");
		_ds.display(uRealy, "uRealy");
		_ds.display(uBegin, "uBegin");
		_ds.display(uEnd, "uEnd");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uBalance, true);
		_ds.displaySimple(uDiscount, true);
		_ds.displaySimple(uRealy, true);
		_ds.displaySimple(uBegin, true);
		_ds.displaySimple(uEnd, false);
	}

}
