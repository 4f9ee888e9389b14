/*
 * Carries a string and a version number as a two-field JCE struct. writeTo serializes them under
 * tags 0 and 1, and readFrom restores them from the same tags.
 */
package KP;

import com.qq.taf.jce.JceUtil;

public final class SPFile extends com.qq.taf.jce.JceStruct implements
		Cloneable {

	public SPFile() {
		strUrl = "";
		uVer = 0;
	}

	public SPFile(String strUrl, long uVer) {
		this.strUrl = strUrl;
		this.uVer = uVer;
	}

	public String getStrUrl() {
		return strUrl;
	}

	public void setStrUrl(String s) {
		strUrl = s;
	}

	public long getUVer() {
		return uVer;
	}

	public void setUVer(long l) {
		uVer = l;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		SPFile t = (SPFile) obj;
		return JceUtil.equals(strUrl, t.strUrl) && JceUtil.equals(uVer, t.uVer);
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
		_os.write(strUrl, 0);
		_os.write(uVer, 1);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// Both tags are required here, so a stream lacking either the string at tag 0 or the
		// number at tag 1 fails to decode instead of leaving the defaults in place.
		strUrl = _is.readString(0, true);
		uVer = _is.read(uVer, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(strUrl, "strUrl");
		_ds.display(uVer, "uVer");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.displaySimple(strUrl, true);
		// The last displaySimple call passes false so that no separator is appended after the
		// final field.
		_ds.displaySimple(uVer, false);
	}

	public String className() {
		return "KP.SPFile";
	}

	public String fullClassName() {
		return "KP.SPFile";
	}

	public String strUrl;

	public long uVer;

}
