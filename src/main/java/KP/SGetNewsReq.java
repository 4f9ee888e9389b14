/*
 * A request that carries an SCommBBS as Jce tag 0, rather than the SComm used by the other
 * requests here. writeTo always emits it and readFrom requires it, decoding through the static
 * cache_sComm prototype of type SCommBBS.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetNewsReq extends JceStruct
		implements Cloneable {

	/**
	 * Its type must match the field's type, SCommBBS, or the cast in readFrom would fail.
	 */
	static SCommBBS cache_sComm = new SCommBBS();

	public SCommBBS sComm = null;

	public SGetNewsReq() {

	}

	public SGetNewsReq(SCommBBS sComm) {
		this.sComm = sComm;
	}

	public String className() {
		return "KP.SGetNewsReq";
	}

	public String fullClassName() {
		return "KP.SGetNewsReq";
	}

	public SCommBBS getSComm() {
		return sComm;
	}

	public void setSComm(SCommBBS sComm) {
		this.sComm = sComm;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SGetNewsReq t = (SGetNewsReq) o;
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
		// Decoding fails when tag 0 is missing, since required is true.
		this.sComm = (SCommBBS) _is.read(
				cache_sComm, 0, true);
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
