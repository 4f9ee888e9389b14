/*
 * Carries one report entry as a JCE struct: an int key at tag 0, a long id at tag 1 and a long
 * count at tag 2. writeTo always writes all three, but readFrom requires only the key and the id.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 上报数据项
 */
public final class SCommReport extends JceStruct implements Cloneable {

	/**
	 * uCount starts at 1, not 0. This start value matters because readFrom keeps it when tag 2 is
	 * absent.
	 */
	public SCommReport()
	{
		this.eKey = 0;
		this.uID = 0L;
		this.uCount = 1L;
	}
	
	public SCommReport(int eKey, long uID, long uCount)
	{
		this.eKey = eKey;
		this.uID = uID;
		this.uCount = uCount;
	}
	
	public String className()
	{
		return "KP.SCommReport";
	}
	
	public String fullClassName()
	{
		return "KP.SCommReport";
	}
	
	public int getEKey()
	{
		return eKey;
	}

	public void setEKey(int eKey)
	{
		this.eKey = eKey;
	}

	public int eKey;

	public long getUID()
	{
		return uID;
	}

	public void setUID(long uID)
	{
		this.uID = uID;
	}

	public long uID;

	public long getUCount()
	{
		return uCount;
	}

	public void setUCount(long uCount)
	{
		this.uCount = uCount;
	}

	public long uCount;

	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SCommReport t = (SCommReport) o;
		return (
			JceUtil.equals(this.eKey, t.eKey)
		&& JceUtil.equals(this.uID, t.uID)
		&& JceUtil.equals(this.uCount, t.uCount)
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
		_os.write(this.eKey, 0);
		_os.write(this.uID, 1);
		_os.write(this.uCount, 2);
	}

	static int cache_eKey;

	/**
	 * Because tag 2 is optional, the current uCount is passed in as the fallback. Decoding bytes
	 * that hold only tags 0 and 1 into a new SCommReport leaves uCount at 1, while a reused
	 * instance keeps whatever count it already had.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.eKey = _is.read(this.eKey, 0, true);
		this.uID = _is.read(this.uID, 1, true);
		this.uCount = _is.read(this.uCount, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.eKey, "eKey");
		_ds.display(this.uID, "uID");
		_ds.display(this.uCount, "uCount");
	}
	
	/**
	 * Separators follow eKey and uID, and uCount passes false, so nothing trails the last value.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.eKey, true);
		_ds.displaySimple(this.uID, true);
		_ds.displaySimple(this.uCount, false);
	}
}
