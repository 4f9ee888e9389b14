/*
 * Holds a request made of a long uCategoryID under tag 0 and an SComm struct under tag 1, and
 * converts it to and from the JCE tagged binary form. writeTo and readFrom use the same tags in
 * the same order, and both tags are required.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAlbumsReq extends JceStruct implements Cloneable {

	public long uCategoryID = 0;
	public SComm sComm = null;

	public String className() {
		return "KP.SGetAlbumsReq";
	}

	public String fullClassName() {
		return "KP.SGetAlbumsReq";
	}

	public SGetAlbumsReq() {
	}

	public SGetAlbumsReq(long uCategoryID, SComm sComm) {
		this.uCategoryID = uCategoryID;
		this.sComm = sComm;
	}

	public long getUCategoryID() {
		return uCategoryID;
	}

	public void setUCategoryID(long uCategoryID) {
		this.uCategoryID = uCategoryID;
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
		SGetAlbumsReq other = (SGetAlbumsReq) o;
		return JceUtil.equals(uCategoryID, other.uCategoryID)
				&& JceUtil.equals(sComm, other.sComm);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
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
		_os.write(uCategoryID, 0);
		_os.write(sComm, 1);
	}

	/**
	 * readFrom uses this template to decode tag 1 as SComm. The null check in the static block
	 * runs once at class load, when the field is still null, so it always creates the instance.
	 */
	static SComm cache_sComm;
	static {
		if (null == cache_sComm) {
			cache_sComm = new SComm();
		}
	}

	public void readFrom(JceInputStream _is) {
		// Both reads are required, so a stream that lacks either tag fails to decode rather than
		// keeping the old values.
		uCategoryID = _is.read(uCategoryID, 0, true);
		sComm = (SComm) _is.read(cache_sComm, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uCategoryID, "uCategoryID");
		_ds.display(sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uCategoryID, true);
		_ds.displaySimple(sComm, false);
	}

}
