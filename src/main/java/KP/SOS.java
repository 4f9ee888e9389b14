/*
 * Wire message pairing an SRComm header at tag 0 with an optional list of SOSItem entries at tag
 * 1. Unlike the sibling classes, its decoding prototypes are created on the first readFrom call
 * rather than when the class loads, and later calls reuse them. writeTo omits the list when it is
 * null.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SOS extends JceStruct implements Cloneable
{
	public SRComm sComm = null;
	public ArrayList<SOSItem> vData = null;

	public SOS() { }
	public SOS(SRComm sComm, ArrayList<SOSItem> vData) { this.sComm = sComm; this.vData = vData; }

	public String className() { return "KP.SOS"; }
	public String fullClassName() { return "KP.SOS"; }

	public SRComm getSComm() { return sComm; }
	public void   setSComm(SRComm sComm) { this.sComm = sComm; }

	public ArrayList<SOSItem> getVData() { return vData; }
	public void               setVData(ArrayList<SOSItem> vData) { this.vData = vData; }

	public boolean equals(Object o)
	{
		if (o == null) return false;
		SOS t = (SOS) o;
		return (JceUtil.equals(sComm, t.sComm)) && 
			(JceUtil.equals(vData, t.vData));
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
		_os.write(sComm, 0);
		if (vData != null) _os.write(vData, 1);
	}

	static SRComm cache_sComm;
	static ArrayList<SOSItem> cache_vData;
	public void readFrom(JceInputStream _is)
	{
		// Created once and reused by every later call; it only supplies the struct type for tag 0.
		if (cache_sComm == null) cache_sComm = new SRComm();
		sComm = ((SRComm)_is.read(cache_sComm, 0, true));
		if (cache_vData == null)
		{
			cache_vData = new ArrayList<SOSItem>();
			// The single sample item tells the reader that list elements are SOSItem.
			cache_vData.add(new SOSItem());
		}
		// Optional, matching the null check on vData in writeTo.
		vData = ((ArrayList<SOSItem>)_is.read(cache_vData, 1, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
		_ds.display(vData, "vData");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(vData, false);
	}
}
