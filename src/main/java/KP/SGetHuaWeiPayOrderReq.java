/*
 * Bundles an SCommWealth value with two long values and serializes them as JCE tags 0, 1 and 2.
 * writeTo writes each one unconditionally, and readFrom reads each one as required. The static
 * SCommWealth instance is the prototype that tells readFrom which struct type to decode for tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetHuaWeiPayOrderReq extends JceStruct implements Cloneable {
	static SCommWealth cache_sComm;

	static {
		cache_sComm = new SCommWealth();
	}

	/**
	 * Starts null, and writeTo passes it to the stream under tag 0 without a null check.
	 */
	public SCommWealth sComm = null;
	public long uID = 0;
	public long uCount = 0;

	public String className() {
		return "KP.SGetHuaWeiPayOrderReq";
	}

	public String fullClassName() {
		return "KP.SGetHuaWeiPayOrderReq";
	}

	public SGetHuaWeiPayOrderReq() {
	}

	public SGetHuaWeiPayOrderReq(SCommWealth sComm, long uID, long uCount) {

		this.sComm = sComm;

		this.uID = uID;

		this.uCount = uCount;
	}

	public SCommWealth getSComm() {
		return sComm;
	}

	public void setSComm(SCommWealth sComm) {
		this.sComm = sComm;
	}

	public long getUID() {
		return uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public long getUCount() {
		return uCount;
	}

	public void setUCount(long uCount) {
		this.uCount = uCount;
	}

	/**
	 * Compares sComm and both longs through JceUtil.equals. A non-null argument of another class
	 * makes the cast throw ClassCastException.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SGetHuaWeiPayOrderReq t = (SGetHuaWeiPayOrderReq) o;
		return (JceUtil.equals(this.sComm, t.sComm))
				&& (JceUtil.equals(this.uID, t.uID))
				&& (JceUtil.equals(this.uCount, t.uCount));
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
		_os.write(uID, 1);
		_os.write(uCount, 2);
	}

	public void readFrom(JceInputStream _is) {
		sComm = (SCommWealth) _is.read(cache_sComm, 0, true);
		// Passing the current long value selects the long overload of read. The order of the reads
		// mirrors writeTo.
		uID = _is.read(uID, 1, true);
		uCount = _is.read(uCount, 2, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
		_ds.display(uID, "uID");
		_ds.display(uCount, "uCount");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(uID, true);
		_ds.displaySimple(uCount, false);
	}

}
