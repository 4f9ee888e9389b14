/*
 * Holds a request made of a long uID under tag 0 and an SComm struct under tag 1. writeTo encodes
 * them and readFrom decodes them in the same tag order, with both tags required.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAlbumReq extends JceStruct implements Cloneable {

	public long uID = 0;
	public SComm sComm = null;

	public String className() {
		return "KP.SGetAlbumReq";
	}

	public String fullClassName() {
		return "KP.SGetAlbumReq";
	}

	public SGetAlbumReq() {
	}

	public SGetAlbumReq(long uID, SComm sComm) {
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
		SGetAlbumReq other = (SGetAlbumReq) o;
		return JceUtil.equals(uID, other.uID) && JceUtil.equals(sComm, other.sComm);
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
		_os.write(uID, 0);
		_os.write(sComm, 1);
	}

	/**
	 * This is the prototype handed to the decoder for tag 1. The static block fills it once at
	 * class load, before any readFrom can run.
	 */
	static SComm cache_sComm;
	static {
		if (null == cache_sComm) {
			cache_sComm = new SComm();
		}
	}

	public void readFrom(JceInputStream _is) {
		// Both tags are read as required, so a stream missing either one fails to decode rather
		// than keeping the old field values.
		uID = _is.read(uID, 0, true);
		sComm = (SComm) _is.read(cache_sComm, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uID, "uID");
		_ds.display(sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uID, true);
		// Only the last field passes false, so separators fall between the fields but not after
		// the final one.
		_ds.displaySimple(sComm, false);
	}

}
