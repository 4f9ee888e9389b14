/*
 * Pairs an SCommWealth value with an order ID string and serializes them as JCE tags 0 and 1, both
 * written unconditionally and read as required. The static SCommWealth instance is the prototype
 * readFrom uses to decode tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetHuaWeiPayResultReq extends JceStruct implements Cloneable {
	static SCommWealth cache_sComm;

	static {
		cache_sComm = new SCommWealth();
	}

	/**
	 * sComm starts null while sOrderID starts empty, and writeTo writes both without null checks.
	 */
	public SCommWealth sComm = null;
	public String sOrderID = "";

	public String className() {
		return "KP.SGetHuaWeiPayResultReq";
	}

	public String fullClassName() {
		return "KP.SGetHuaWeiPayResultReq";
	}

	public SGetHuaWeiPayResultReq() {
	}

	public SGetHuaWeiPayResultReq(SCommWealth sComm, String sOrderID) {

		this.sComm = sComm;

		this.sOrderID = sOrderID;
	}

	public SCommWealth getSComm() {
		return sComm;
	}

	public void setSComm(SCommWealth sComm) {
		this.sComm = sComm;
	}

	public String getSOrderID() {
		return sOrderID;
	}

	public void setSOrderID(String sOrderID) {
		this.sOrderID = sOrderID;
	}

	/**
	 * Compares both fields through JceUtil.equals. A non-null argument of another class makes the
	 * cast throw ClassCastException.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SGetHuaWeiPayResultReq t = (SGetHuaWeiPayResultReq) o;
		return (JceUtil.equals(this.sComm, t.sComm))
				&& (JceUtil.equals(this.sOrderID, t.sOrderID));
	}

	/**
	 * Always returns 0 after printing the stack trace of a locally thrown exception.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(sComm, 0);
		_os.write(sOrderID, 1);
	}

	public void readFrom(JceInputStream _is) {
		// Reads the tags with the same numbering and in the same order as writeTo.
		sComm = (SCommWealth) _is.read(cache_sComm, 0, true);
		sOrderID = _is.readString(1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
		_ds.display(sOrderID, "sOrderID");
	}

	/**
	 * Prints both values without names. Only the last one, sOrderID, passes false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(sOrderID, false);
	}

}
