/*
 * Request holding an SComm1 at tag 0 and an SPay at tag 1, and readFrom marks both as required.
 * Unlike the optional-field structs beside it, writeTo emits both tags with no null check. Callers
 * therefore fill both fields before serializing, and the reader rejects a stream that lacks either
 * tag.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCoinReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SGetCoinReq";
	}

	public String fullClassName() {
		return "KP.SGetCoinReq";
	}

	public SGetCoinReq() {
	}

	public SGetCoinReq(SComm1 sComm, SPay sPay) {
		this.sComm = sComm;
		this.sPay = sPay;
	}

	public SComm1 getSComm() {
		return sComm;
	}

	public void setSComm(SComm1 sComm) {
		this.sComm = sComm;
	}

	public SPay getSPay() {
		return sPay;
	}

	public void setSPay(SPay sPay) {
		this.sPay = sPay;
	}

	/**
	 * A null argument gives false; otherwise both nested structs must match through
	 * JceUtil.equals.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCoinReq t = (SGetCoinReq) o;
		return (JceUtil.equals(this.sComm, t.sComm))
				&& (JceUtil.equals(this.sPay, t.sPay));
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
		_os.write(this.sComm, 0);
		_os.write(this.sPay, 1);
	}

	/**
	 * Static templates, shared by every instance, that tell the reader the struct type at tags 0
	 * and 1.
	 */
	static SComm1 cache_sComm = new SComm1();
	static SPay cache_sPay = new SPay();

	public void readFrom(JceInputStream _is) {
		this.sComm = ((SComm1) _is.read(cache_sComm, 0, true));

		this.sPay = ((SPay) _is.read(cache_sPay, 1, true));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sComm, "sComm");
		_ds.display(this.sPay, "sPay");
	}

	/**
	 * Every field but the last passes true, so a separator falls only between sComm and sPay.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sComm, true);
		_ds.displaySimple(this.sPay, false);
	}

	public SComm1 sComm = null;
	public SPay sPay = null;
}
