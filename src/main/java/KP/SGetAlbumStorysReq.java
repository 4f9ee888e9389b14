/*
 * Holds a request made of a long uAlbumID and an SComm struct, and converts it to and from the JCE
 * tagged binary form. writeTo puts uAlbumID under tag 0 and sComm under tag 1, and readFrom
 * expects both tags and decodes them in the same order. The display methods print the same two
 * fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAlbumStorysReq extends JceStruct implements Cloneable {

	public long uAlbumID = 0;
	public SComm sComm = null;

	public String className() {
		return "KP.SGetAlbumStorysReq";
	}

	public String fullClassName() {
		return "KP.SGetAlbumStorysReq";
	}

	public SGetAlbumStorysReq() {
	}

	public SGetAlbumStorysReq(long uAlbumID, SComm sComm) {
		this.uAlbumID = uAlbumID;
		this.sComm = sComm;
	}

	public long getUAlbumID() {
		return uAlbumID;
	}

	public void setUAlbumID(long uAlbumID) {
		this.uAlbumID = uAlbumID;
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
		SGetAlbumStorysReq other = (SGetAlbumStorysReq) o;
		return JceUtil.equals(uAlbumID, other.uAlbumID)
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
		_os.write(uAlbumID, 0);
		_os.write(sComm, 1);
	}

	/**
	 * This is the type template for decoding tag 1. The static block sets it up once at class
	 * load, so readFrom has a prototype before its first call.
	 */
	static SComm cache_sComm;
	static {
		if (null == cache_sComm) {
			cache_sComm = new SComm();
		}
	}

	public void readFrom(JceInputStream _is) {
		uAlbumID = _is.read(uAlbumID, 0, true);
		// Tag 1 is required, so a stream that lacks the SComm struct fails to decode.
		sComm = (SComm) _is.read(cache_sComm, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uAlbumID, "uAlbumID");
		_ds.display(sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uAlbumID, true);
		_ds.displaySimple(sComm, false);
	}

}
