/*
 * Holds a start time and an end time as a two-field JCE struct. writeTo writes them under tags 0
 * and 1, and readFrom reads them back from the same tags.
 */
package KP;

import com.qq.taf.jce.JceUtil;

public final class SPayInPointRsp extends com.qq.taf.jce.JceStruct implements
		Cloneable {

	public SPayInPointRsp() {
		uStartTime = 0;
		uEndTime = 0;
	}

	public SPayInPointRsp(long uStartTime, long uEndTime) {
		this.uStartTime = uStartTime;
		this.uEndTime = uEndTime;
	}

	public long getUStartTime() {
		return uStartTime;
	}

	public void setUStartTime(long l) {
		uStartTime = l;
	}

	public long getUEndTime() {
		return uEndTime;
	}

	public void setUEndTime(long l) {
		uEndTime = l;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		SPayInPointRsp t = (SPayInPointRsp) obj;
		return JceUtil.equals(uStartTime, t.uStartTime)
				&& JceUtil.equals(uEndTime, t.uEndTime);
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
		_os.write(uStartTime, 0);
		_os.write(uEndTime, 1);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// Both tags are optional, and a missing tag returns the value passed in. Decoding an empty
		// stream into a new instance therefore leaves uStartTime and uEndTime at 0, while decoding
		// into a reused instance keeps its earlier values.
		uStartTime = (long) _is.read(uStartTime, 0, false);
		uEndTime = (long) _is.read(uEndTime, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(uStartTime, "uStartTime");
		_ds.display(uEndTime, "uEndTime");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.displaySimple(uStartTime, true);
		// The final field is displayed with false so that no separator follows it in the one-line
		// form.
		_ds.displaySimple(uEndTime, false);
	}

	public String className() {
		return "KP.SPayInPointRsp";
	}

	public String fullClassName() {
		return "KP.SPayInPointRsp";
	}

	public long uStartTime;

	public long uEndTime;

}
