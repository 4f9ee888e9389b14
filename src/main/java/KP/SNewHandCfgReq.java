/*
 * Wire message with one field: an SComm struct at tag 0, which writeTo always emits and readFrom
 * treats as required, with the display methods printing the same field for debugging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SNewHandCfgReq extends JceStruct implements Cloneable
{
	public SComm sComm = null;

	public SNewHandCfgReq() { }
	public SNewHandCfgReq(SComm sComm) { this.sComm = sComm; }

	public String className() { return "KP.SNewHandCfgReq"; }
	public String fullClassName() { return "KP.SNewHandCfgReq"; }

	public SComm getSComm() { return sComm; }
	public void  setSComm(SComm sComm) { this.sComm = sComm; }

	public boolean equals(Object o)
	{
		if (o == null) return false;
		SNewHandCfgReq t = (SNewHandCfgReq) o;
		return (JceUtil.equals(sComm, t.sComm));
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
		// Tag 0 must match the tag readFrom uses; changing either side breaks decoding of messages
		// from the other.
		_os.write(sComm, 0);
	}

	/**
	 * Shared prototype passed to the reader so it knows which struct type tag 0 holds; it is
	 * created once for the class, not per message.
	 */
	static SComm cache_sComm = new SComm();
	public void readFrom(JceInputStream _is)
	{
		sComm = ((SComm)_is.read(cache_sComm, 0, true));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sComm, false);
	}
}
