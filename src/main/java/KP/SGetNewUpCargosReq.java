/*
 * A request for newly listed items that carries an age-range ID at tag 0 and the common SComm at
 * tag 1. writeTo emits both tags unconditionally, and readFrom reads both as required in ascending
 * tag order, so the two methods must keep the same tag numbers. uAgeID starts at 99 when an
 * instance is built with the no-argument constructor. The static cache_sComm, declared below
 * writeTo, serves as the decoding prototype for tag 1.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/** 获取最新上架货物 */
public final class SGetNewUpCargosReq extends JceStruct
		implements Cloneable {
	/** 指定年龄段ID */
	public long uAgeID = 99L; // 必须字段

	/** 系统用户信息 */
	public SComm sComm = null;

	public SGetNewUpCargosReq() {

	}

	public SGetNewUpCargosReq(long uAgeID, SComm sComm) {
		this.uAgeID = uAgeID;
		this.sComm = sComm;
	}

	public String className() {
		return "KP.SGetNewUpCargosReq";
	}

	public String fullClassName() {
		return "KP.SGetNewUpCargosReq";
	}

	public long getUAgeID() {
		return uAgeID;
	}

	public void setUAgeID(long uAgeID) {
		this.uAgeID = uAgeID;
	}

	public SComm getSComm() {
		return sComm;
	}

	public void setSComm(SComm sComm) {
		this.sComm = sComm;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SGetNewUpCargosReq t = (SGetNewUpCargosReq) o;
		return (JceUtil.equals(this.uAgeID, t.uAgeID))
				&& (JceUtil.equals(this.sComm, t.sComm));
	}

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
		// Tag numbers here must match the ones readFrom uses, since fields are matched by tag and
		// not by position.
		_os.write(uAgeID, 0);
		_os.write(sComm, 1);
	}

	/**
	 * Declared after writeTo, but being static it is ready before any readFrom call.
	 */
	static SComm cache_sComm = new SComm();

	public void readFrom(JceInputStream _is) {
		// Passing uAgeID as the default has no effect here because the tag is required: a missing
		// tag 0 fails the read.
		this.uAgeID = _is.read(uAgeID, 0, true);
		this.sComm = (SComm) _is.read(cache_sComm, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uAgeID, "uAgeID");
		_ds.display(sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uAgeID, true);
		_ds.displaySimple(this.sComm, false);
	}

}
