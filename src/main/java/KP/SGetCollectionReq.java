/*
 * Request pairing a long uID at tag 0 with an SComm struct at tag 1. readFrom requires both, and
 * writeTo writes both unconditionally. The template and cast at tag 1 use SComm, which is a
 * different type from the SComm1 carried by SGetCfgReq and SGetCoinReq.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCollectionReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SGetCollectionReq";
	}

	public String fullClassName() {
		return "KP.SGetCollectionReq";
	}

	public SGetCollectionReq() {
	}

	public SGetCollectionReq(long uID, SComm sComm) {
		this.uID = uID;
		this.sComm = sComm;
	}

	public long getUID() {
		return uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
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
		SGetCollectionReq t = (SGetCollectionReq) o;
		return (JceUtil.equals(this.uID, t.uID))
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
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	/**
	 * There is no null check on sComm because readFrom requires tag 1, so set sComm before
	 * writing.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uID, 0);
		_os.write(this.sComm, 1);
	}

	/**
	 * Static template shared across instances that fixes the struct type the reader builds for tag
	 * 1.
	 */
	static SComm cache_sComm = new SComm();

	public void readFrom(JceInputStream _is) {
		this.uID = _is.read(this.uID, 0, true);

		this.sComm = ((SComm) _is.read(cache_sComm, 1, true));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uID, "uID");
		_ds.display(this.sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Only the last field passes false, so the single separator falls between uID and sComm.
		_ds.displaySimple(this.uID, true);
		_ds.displaySimple(this.sComm, false);
	}

	public long uID = 0L;
	public SComm sComm = null;
}
