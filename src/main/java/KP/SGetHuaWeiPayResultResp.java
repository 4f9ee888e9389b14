/*
 * Holds an int result code and a long balance and serializes them as JCE tags 0 and 1. writeTo
 * always writes both, and readFrom reads both as required.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetHuaWeiPayResultResp extends JceStruct implements Cloneable {

	static int cache_eResult = 0;

	public int eResult = 0;
	public long uBal = 0;

	public String className() {
		return "KP.SGetHuaWeiPayResultResp";
	}

	public String fullClassName() {
		return "KP.SGetHuaWeiPayResultResp";
	}

	public SGetHuaWeiPayResultResp() {
	}

	public SGetHuaWeiPayResultResp(int eResult, long uBal) {

		this.eResult = eResult;

		this.uBal = uBal;
	}

	public int getEResult() {
		return eResult;
	}

	public void setEResult(int eResult) {
		this.eResult = eResult;
	}

	public long getUBal() {
		return uBal;
	}

	public void setUBal(long uBal) {
		this.uBal = uBal;
	}

	/**
	 * Compares both numbers through JceUtil.equals. A non-null argument of another class makes the
	 * cast throw ClassCastException.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SGetHuaWeiPayResultResp t = (SGetHuaWeiPayResultResp) o;
		return (JceUtil.equals(this.eResult, t.eResult))
				&& (JceUtil.equals(this.uBal, t.uBal));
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
		_os.write(eResult, 0);
		_os.write(uBal, 1);
	}

	public void readFrom(JceInputStream _is) {
		// Passing the current field values selects the int and long overloads of read, and the tag
		// order matches writeTo.
		eResult = _is.read(eResult, 0, true);
		uBal = _is.read(uBal, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(eResult, "eResult");
		_ds.display(uBal, "uBal");
	}

	/**
	 * Prints both values without names. Only the last one, uBal, passes false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(eResult, true);
		_ds.displaySimple(uBal, false);
	}

}
