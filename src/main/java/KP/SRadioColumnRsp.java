/*
 * Response holding two longs, uNow and uStamp, and a list of SColumn entries, serialized as JCE
 * tags 0, 1 and 2. The two longs are mandatory on read. The list is optional, and writeTo leaves
 * it out when it is null.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * @description: 专辑响应
 */
public final class SRadioColumnRsp extends JceStruct implements Cloneable
{
	public long uNow = 0;
	public long uStamp = 0;
	/**
	 * Stays null until it is set or decoded. A null list and an empty list differ here, since only
	 * the null one is skipped by writeTo.
	 */
	public java.util.ArrayList<KP.SColumn> vecColumns = null;

	public SRadioColumnRsp()
	{
	}

	public SRadioColumnRsp(long uNow, long uStamp, java.util.ArrayList<KP.SColumn> vecColumns)
	{
		this.uNow = uNow;
		this.uStamp = uStamp;
		this.vecColumns = vecColumns;
	}

	public String className()
	{
		return "KP.SRadioColumnRsp";
	}

	public String fullClassName()
	{
		return "KP.SRadioColumnRsp";
	}

	public long getUNow()
	{
		return uNow;
	}

	public void setUNow(long uNow)
	{
		this.uNow = uNow;
	}

	public long getUStamp()
	{
		return uStamp;
	}

	public void setUStamp(long uStamp)
	{
		this.uStamp = uStamp;
	}

	public java.util.ArrayList<KP.SColumn> getVecColumns()
	{
		return vecColumns;
	}

	public void setVecColumns(java.util.ArrayList<KP.SColumn> vecColumns)
	{
		this.vecColumns = vecColumns;
	}

	public boolean equals(Object o)
	{
		if (o == null)
        {
	        return false;
        }
		SRadioColumnRsp t = (SRadioColumnRsp) o;
		return (JceUtil.equals(this.uNow, t.uNow))
		    && (JceUtil.equals(this.uStamp, t.uStamp))
		    && (JceUtil.equals(this.vecColumns, t.vecColumns));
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
		_os.write(this.uNow, 0);
		_os.write(this.uStamp, 1);
		if (null != this.vecColumns)
		{
			_os.write(this.vecColumns, 2);
		}
	}

	/**
	 * Static and shared by every instance, this list is only the decoding template for tag 2.
	 */
	static java.util.ArrayList<KP.SColumn> cache_vecColumns = new java.util.ArrayList<KP.SColumn>();

	// One sample element tells the stream which element type to decode.
	static
	{
		KP.SColumn column = new KP.SColumn();
		cache_vecColumns.add(column);
	}

	public void readFrom(JceInputStream _is)
	{
		// uNow and uStamp are required, so a response without either tag fails to decode.
		this.uNow = _is.read(this.uNow, 0, true);
		this.uStamp = _is.read(this.uStamp, 1, true);
		// The list is optional. The cast is unchecked because the stream returns a plain Object
		// built from the template's element type.
		this.vecColumns = (java.util.ArrayList<KP.SColumn>) _is.read(cache_vecColumns, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uNow, "uNow");
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.vecColumns, "vecColumns");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uNow, true);
		_ds.displaySimple(this.uStamp, true);
		// false marks the list as the last value, so no separator follows it.
		_ds.displaySimple(this.vecColumns, false);
	}

}
