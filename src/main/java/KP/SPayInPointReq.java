/*
 * Pairs a nested SComm1 struct with a cargo ID number as a JCE struct. writeTo emits the struct at
 * tag 0 and the number at tag 1. readFrom decodes them from the same tags and uses the shared
 * cache_sComm instance as a prototype for the nested struct.
 */
package KP;

import com.qq.taf.jce.JceUtil;

public final class SPayInPointReq extends com.qq.taf.jce.JceStruct implements
		Cloneable {

	public SPayInPointReq() {
		sComm = null;
		uCargoID = 0;
	}

	public SPayInPointReq(SComm1 sComm, long uCargoID) {
		this.sComm = sComm;
		this.uCargoID = uCargoID;
	}

	public SComm1 getSComm() {
		return sComm;
	}

	public void setSComm(SComm1 s) {
		sComm = s;
	}

	public long getUCargoID() {
		return uCargoID;
	}

	public void setUCargoID(long l) {
		uCargoID = l;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		SPayInPointReq t = (SPayInPointReq) obj;
		return JceUtil.equals(sComm, t.sComm)
				&& JceUtil.equals(uCargoID, t.uCargoID);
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

	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(sComm, 0);
		_os.write(uCargoID, 1);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// The cached prototype tells the stream which struct type to build for tag 0, which is
		// required. A missing tag 1 keeps the current uCargoID, for example 0 on a new instance.
		sComm = (SComm1) _is.read(cache_sComm, 0, true);
		uCargoID = (long) _is.read(uCargoID, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(sComm, "sComm");
		_ds.display(uCargoID, "uCargoID");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(uCargoID, false);
	}

	public String className() {
		return "KP.SPayInPointReq";
	}

	public String fullClassName() {
		return "KP.SPayInPointReq";
	}

	static SComm1 cache_sComm;

	public SComm1 sComm;

	public long uCargoID;

	static {
		// The prototype is created once, when the class loads, so it exists before any readFrom
		// call needs it.
		cache_sComm = new SComm1();
	}
}
