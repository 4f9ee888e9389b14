/*
 * Request that carries an age ID and an SComm, written as JCE tags 0 and 1 and read back from the
 * same tags, both required. The static cache_sComm is only a decoding prototype for tag 1. display
 * and displaySimple render the two fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCargosSalesReq extends JceStruct implements Cloneable {

	static SComm cache_sComm = new SComm();

	/**
	 * Defaults to 99 rather than 0. A request built with the no-argument constructor sends 99 in
	 * tag 0 unless setUAgeID changes it.
	 */
	public long uAgeID = 99L;
	public SComm sComm = null;

	public String className() {
		return "KP.SGetCargosSalesReq";
	}

	public String fullClassName() {
		return "KP.SGetCargosSalesReq";
	}

	public SGetCargosSalesReq() {
	}

	public SGetCargosSalesReq(long uAgeID, SComm sComm) {
		this.uAgeID = uAgeID;
		this.sComm = sComm;
	}

	public long getUAgeID() {
		return this.uAgeID;
	}

	public void setUAgeID(long uAgeID) {
		this.uAgeID = uAgeID;
	}

	public SComm getSComm() {
		return this.sComm;
	}

	public void setSComm(SComm sComm) {
		this.sComm = sComm;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCargosSalesReq t = (SGetCargosSalesReq) o;
		return JceUtil.equals(this.uAgeID, t.uAgeID) && JceUtil.equals(this.sComm, t.sComm);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * super.clone gives a shallow copy, so the copy and the original share one sComm.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}

		return o;
	}

	/**
	 * The tag order here must agree with readFrom. Changing a tag number on only one side would
	 * stop uAgeID or sComm from decoding into the right field.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uAgeID, 0);
		_os.write(this.sComm, 1);
	}

	public void readFrom(JceInputStream _is) {
		this.uAgeID = _is.read(this.uAgeID, 0, true);
		this.sComm = ((SComm) _is.read(cache_sComm, 1, true));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uAgeID, "uAgeID");
		_ds.display(this.sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uAgeID, true);
		_ds.displaySimple(this.sComm, false);
	}
}
