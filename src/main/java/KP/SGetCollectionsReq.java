/*
 * Request pairing a long uHomeID at tag 0 with an SComm struct at tag 1. readFrom requires both
 * tags, and writeTo writes both with no null check. display and displaySimple list uHomeID first,
 * then sComm, matching the tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCollectionsReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SGetCollectionsReq";
	}

	public String fullClassName() {
		return "KP.SGetCollectionsReq";
	}

	public SGetCollectionsReq() {
	}

	public SGetCollectionsReq(long uHomeID, SComm sComm) {
		this.uHomeID = uHomeID;
		this.sComm = sComm;
	}

	public long getUHomeID() {
		return uHomeID;
	}

	public void setUHomeID(long uHomeID) {
		this.uHomeID = uHomeID;
	}

	public SComm getSComm() {
		return sComm;
	}

	public void setSComm(SComm sComm) {
		this.sComm = sComm;
	}

	/**
	 * Two requests are equal when uHomeID matches by value and sComm matches through
	 * JceUtil.equals; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCollectionsReq t = (SGetCollectionsReq) o;
		return (JceUtil.equals(this.uHomeID, t.uHomeID))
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

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uHomeID, 0);
		_os.write(this.sComm, 1);
	}

	/**
	 * Static SComm template shared by all instances; the reader uses it to know which type tag 1
	 * holds.
	 */
	static SComm cache_sComm = new SComm();

	public void readFrom(JceInputStream _is) {
		this.uHomeID = _is.read(this.uHomeID, 0, true);

		this.sComm = ((SComm) _is.read(cache_sComm, 1, true));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uHomeID, "uHomeID");
		_ds.display(this.sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uHomeID, true);
		_ds.displaySimple(this.sComm, false);
	}

	public long uHomeID = 0L;
	public SComm sComm = null;
}
