/*
 * Carries a request as an SComm1 struct at tag 0, an int type at tag 1 and a long sharecodeID at
 * tag 2. writeTo puts these on a JceOutputStream and readFrom takes them back from a
 * JceInputStream. Every tag is optional on read, and writeTo skips tag 0 when sComm is null.
 * writeTo, readFrom, display and displaySimple all walk the fields in tag order, so a tag number
 * changed in one method must change in the others or peers can no longer read the stream.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCfgReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SGetCfgReq";
	}

	public String fullClassName() {
		return "KP.SGetCfgReq";
	}

	public SGetCfgReq() {
	}

	public SGetCfgReq(SComm1 sComm, int type, long sharecodeID) {
		this.sComm = sComm;
		this.type = type;
		this.sharecodeID = sharecodeID;
	}

	public SComm1 getSComm() {
		return sComm;
	}

	public void setSComm(SComm1 sComm) {
		this.sComm = sComm;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getSharecodeID() {
		return sharecodeID;
	}

	public void setSharecodeID(long sharecodeID) {
		this.sharecodeID = sharecodeID;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCfgReq t = (SGetCfgReq) o;
		return (JceUtil.equals(this.sComm, t.sComm))
				&& (JceUtil.equals(this.type, t.type))
				&& (JceUtil.equals(this.sharecodeID, t.sharecodeID));
	}

	/**
	 * Returns 0 for every instance after printing the stack trace of an exception it throws and
	 * catches itself, so equal requests share a hash code.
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
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		if (this.sComm != null) {
			_os.write(this.sComm, 0);
		}
		_os.write(this.type, 1);
		_os.write(this.sharecodeID, 2);
	}

	/**
	 * Static template shared by all instances; it only tells the reader which struct type to build
	 * for tag 0.
	 */
	static SComm1 cache_sComm = new SComm1();

	public void readFrom(JceInputStream _is) {
		this.sComm = ((SComm1) _is.read(cache_sComm, 0, false));

		// The current value is the fallback for an absent optional tag, so type stays 0 when read
		// into a fresh object.
		this.type = _is.read(this.type, 1, false);

		this.sharecodeID = _is.read(this.sharecodeID, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sComm, "sComm");
		_ds.display(this.type, "type");
		_ds.display(this.sharecodeID, "sharecodeID");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sComm, true);
		_ds.displaySimple(this.type, true);
		_ds.displaySimple(this.sharecodeID, false);
	}

	public SComm1 sComm = null;
	public int type = 0;
	public long sharecodeID = 0L;
}
