/*
 * Request carrying a category ID under JCE tag 0 and an SComm under tag 1. writeTo and readFrom
 * use the same tag order, and both tags are required on decode. The static cache_sComm is only a
 * prototype that tells readFrom which type to build for tag 1. display prints labeled fields, and
 * displaySimple prints them on one line.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCategoryStorysReq extends JceStruct implements Cloneable {

	static SComm cache_sComm = new SComm();

	/**
	 * Zero until set, so a request built with the no-argument constructor sends 0 in tag 0.
	 */
	public long uCategoryID = 0L;
	public SComm sComm = null;

	public String className() {
		return "KP.SGetCategoryStorysReq";
	}

	public String fullClassName() {
		return "KP.SGetCategoryStorysReq";
	}

	public SGetCategoryStorysReq() {
	}

	public SGetCategoryStorysReq(long uCategoryID, SComm sComm) {
		this.uCategoryID = uCategoryID;
		this.sComm = sComm;
	}

	public long getUCategoryID() {
		return this.uCategoryID;
	}

	public void setUCategoryID(long uCategoryID) {
		this.uCategoryID = uCategoryID;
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
		SGetCategoryStorysReq t = (SGetCategoryStorysReq) o;
		return JceUtil.equals(this.uCategoryID, t.uCategoryID) && JceUtil.equals(this.sComm, t.sComm);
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
	 * This is a shallow copy, so sComm is shared with the original.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}

		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uCategoryID, 0);
		_os.write(this.sComm, 1);
	}

	public void readFrom(JceInputStream _is) {
		// Passing the current field as the default does not matter here, since the tag is
		// required.
		this.uCategoryID = _is.read(this.uCategoryID, 0, true);
		this.sComm = ((SComm) _is.read(cache_sComm, 1, true));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uCategoryID, "uCategoryID");
		_ds.display(this.sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uCategoryID, true);
		_ds.displaySimple(this.sComm, false);
	}
}
