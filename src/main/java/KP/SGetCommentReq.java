/*
 * Request made of five scalar fields, lResID, eResSrc, lLastID, uLimit and uStamp, at tags 0 to 4.
 * writeTo always emits all five in tag order. readFrom marks every one as optional and passes in
 * each field's current value, so an absent tag leaves that field at its prior value, which is zero
 * in a fresh object. The int eResSrc goes through the same int write and read as any plain number.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCommentReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SGetCommentReq";
	}

	public String fullClassName() {
		return "KP.SGetCommentReq";
	}

	public SGetCommentReq() {
	}

	/**
	 * Arguments follow tag order 0 to 4, the same order that writeTo, readFrom and display use.
	 */
	public SGetCommentReq(long lResID, int eResSrc, long lLastID, long uLimit,
			long uStamp) {
		this.lResID = lResID;
		this.eResSrc = eResSrc;
		this.lLastID = lLastID;
		this.uLimit = uLimit;
		this.uStamp = uStamp;
	}

	public long getLResID() {
		return lResID;
	}

	public void setLResID(long lResID) {
		this.lResID = lResID;
	}

	public int getEResSrc() {
		return eResSrc;
	}

	public void setEResSrc(int eResSrc) {
		this.eResSrc = eResSrc;
	}

	public long getLLastID() {
		return lLastID;
	}

	public void setLLastID(long lLastID) {
		this.lLastID = lLastID;
	}

	public long getULimit() {
		return uLimit;
	}

	public void setULimit(long uLimit) {
		this.uLimit = uLimit;
	}

	public long getUStamp() {
		return uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	/**
	 * Equality requires all five fields to match by value; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCommentReq t = (SGetCommentReq) o;
		return (JceUtil.equals(this.lResID, t.lResID))
				&& (JceUtil.equals(this.eResSrc, t.eResSrc))
				&& (JceUtil.equals(this.lLastID, t.lLastID))
				&& (JceUtil.equals(this.uLimit, t.uLimit))
				&& (JceUtil.equals(this.uStamp, t.uStamp));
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
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	/**
	 * No field is an object, so every tag is written unconditionally, and the other side always
	 * receives tags 0 to 4 from this method.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.lResID, 0);
		_os.write(this.eResSrc, 1);
		_os.write(this.lLastID, 2);
		_os.write(this.uLimit, 3);
		_os.write(this.uStamp, 4);
	}

	static int cache_eResSrc = 0;

	/**
	 * Absent tags keep their prior value, so reading into a reused instance can leave values from
	 * the previous read in any field the stream omits.
	 */
	public void readFrom(JceInputStream _is) {
		this.lResID = _is.read(this.lResID, 0, false);

		this.eResSrc = _is.read(this.eResSrc, 1, false);

		this.lLastID = _is.read(this.lLastID, 2, false);

		this.uLimit = _is.read(this.uLimit, 3, false);

		this.uStamp = _is.read(this.uStamp, 4, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lResID, "lResID");
		_ds.display(this.eResSrc, "eResSrc");
		_ds.display(this.lLastID, "lLastID");
		_ds.display(this.uLimit, "uLimit");
		_ds.display(this.uStamp, "uStamp");
	}

	/**
	 * The flag is true for the first four fields and false for uStamp, so no separator follows the
	 * final field.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.lResID, true);
		_ds.displaySimple(this.eResSrc, true);
		_ds.displaySimple(this.lLastID, true);
		_ds.displaySimple(this.uLimit, true);
		_ds.displaySimple(this.uStamp, false);
	}

	public long lResID = 0L;
	public int eResSrc = 0;
	public long lLastID = 0L;
	public long uLimit = 0L;
	public long uStamp = 0L;
}
