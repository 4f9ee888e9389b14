/*
 * Wraps a single SComm as tag 0 of a Jce-encoded request. Unlike the categories request, this
 * field is mandatory. writeTo emits it without a null check, and readFrom reads tag 0 with
 * required set to true, decoding through the static cache_sComm prototype. The display methods
 * print the same field for debugging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// 获取新手礼包
public final class SGetNewHandGiftReq extends JceStruct
		implements Cloneable {

	/**
	 * Type prototype for decoding tag 0, shared by every instance.
	 */
	static SComm cache_sComm = new SComm();

	public SComm sComm = null;

	public SGetNewHandGiftReq() {

	}

	public SGetNewHandGiftReq(SComm sComm) {
		this.sComm = sComm;
	}

	public String className() {
		return "KP.SGetNewHandGiftReq";
	}

	public String fullClassName() {
		return "KP.SGetNewHandGiftReq";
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

		SGetNewHandGiftReq t = (SGetNewHandGiftReq) o;
		return (JceUtil.equals(this.sComm, t.sComm));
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
		// Written without a null check, matching the required read below.
		_os.write(sComm, 0);
	}

	public void readFrom(JceInputStream _is) {
		// A stream lacking tag 0 fails this read instead of leaving sComm unset.
		this.sComm = (SComm) _is.read(cache_sComm, 0, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sComm, false);
	}
}
