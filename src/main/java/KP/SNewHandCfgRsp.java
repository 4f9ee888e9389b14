/*
 * Wire reply carrying one boolean flag at tag 0; writeTo always sends it, readFrom treats it as
 * optional, and the display methods print it for debugging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SNewHandCfgRsp extends JceStruct implements Cloneable
{
	/**
	 * Starts false; readFrom passes this current value to the reader as the type and fallback for
	 * tag 0.
	 */
	public boolean haveGift = false;

	public SNewHandCfgRsp() { }
	public SNewHandCfgRsp(boolean haveGift) { this.haveGift = haveGift; }

	public String className() { return "KP.SNewHandCfgRsp"; }
	public String fullClassName() { return "KP.SNewHandCfgRsp"; }

	public boolean getHaveGift() { return haveGift; }
	public void    setHaveGift(boolean haveGift) { this.haveGift = haveGift; }

	public boolean equals(Object o)
	{
		if (o == null) return false;
		SNewHandCfgRsp t = (SNewHandCfgRsp) o;
		return (JceUtil.equals(haveGift, t.haveGift));
	}

	public int hashCode()
	{
		try { throw new Exception("Need define key first!"); }
		catch (Exception ex) { ex.printStackTrace(); }
		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try { o = super.clone(); }
		catch (CloneNotSupportedException localCloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(haveGift, 0);
	}

	public void readFrom(JceInputStream _is)
	{
		// The false argument marks tag 0 optional, unlike the required SComm in
		// SNewHandCfgReq.readFrom.
		haveGift = _is.read(haveGift, 0, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(haveGift, "haveGift");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The false flag marks this as the last field, so no separator follows it.
		_ds.displaySimple(haveGift, false);
	}
}
