/*
 * Holds three numbers and a boolean flag as a JCE struct. writeTo writes them under tags 0 to 3,
 * and readFrom reads them back from the same tags in the same order. The no-argument constructor
 * starts every number at 0.
 */
package KP;

import com.qq.taf.jce.JceUtil;

public final class SPage extends com.qq.taf.jce.JceStruct implements Cloneable {

	public SPage() {
		uStamp = 0;
		uLastID = 0;
		uCount = 0;
		// bASC defaults to true, unlike every other field here, which defaults to 0.
		bASC = true;
	}

	public SPage(long uStamp, long uLastID, long uCount, boolean bASC) {
		this.uStamp = uStamp;
		this.uLastID = uLastID;
		this.uCount = uCount;
		this.bASC = bASC;
	}

	public long getUStamp() {
		return uStamp;
	}

	public void setUStamp(long l) {
		uStamp = l;
	}

	public long getULastID() {
		return uLastID;
	}

	public void setULastID(long l) {
		uLastID = l;
	}

	public long getUCount() {
		return uCount;
	}

	public void setUCount(long l) {
		uCount = l;
	}

	public boolean getBASC() {
		return bASC;
	}

	public void setBASC(boolean b) {
		bASC = b;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		SPage t = (SPage) obj;
		return JceUtil.equals(uStamp, t.uStamp)
				&& JceUtil.equals(uLastID, t.uLastID)
				&& JceUtil.equals(uCount, t.uCount)
				&& JceUtil.equals(bASC, t.bASC);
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
		_os.write(uStamp, 0);
		_os.write(uLastID, 1);
		_os.write(uCount, 2);
		// The flag goes out through the boolean overload under tag 3, and readFrom must read tag 3
		// with the matching boolean overload.
		_os.write(bASC, 3);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		uStamp = _is.read(uStamp, 0, true);
		uLastID = _is.read(uLastID, 1, true);
		uCount = _is.read(uCount, 2, true);
		// All four tags are required, so the current field values never serve as fallbacks here; a
		// stream missing any of tags 0 to 3 fails to decode.
		bASC = _is.read(bASC, 3, true);
	}

	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(uStamp, "uStamp");
		_ds.display(uLastID, "uLastID");
		_ds.display(uCount, "uCount");
		_ds.display(bASC, "bASC");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.displaySimple(uStamp, true);
		_ds.displaySimple(uLastID, true);
		_ds.displaySimple(uCount, true);
		_ds.displaySimple(bASC, false);
	}

	public String className() {
		return "KP.SPage";
	}

	public String fullClassName() {
		return "KP.SPage";
	}

	public long uStamp;

	public long uLastID;

	public long uCount;

	public boolean bASC;

}
