/*
 * Carries four strings and an integer platform code as a JCE struct. writeTo writes them under
 * tags 0 to 4, and readFrom restores them from the same tags. SPayReq nests this struct and
 * decodes it through a prototype instance.
 */
package KP;

import com.qq.taf.jce.JceUtil;

public final class SPay extends com.qq.taf.jce.JceStruct implements Cloneable {

	public SPay() {
		strOpenID = "";
		strPay = "";
		strPf = "";
		strPfKey = "";
		// eApp stores the int value of a PlatformType constant rather than the enum itself, so a
		// new instance starts at the unknown platform's code and the field travels on the wire as
		// a plain integer.
		eApp = PlatformType.PLATFORM_UNKNOW.value();
	}

	public SPay(String strOpenID, String strPay, String strPf, String strPfKey,
			int eApp) {
		this.strOpenID = strOpenID;
		this.strPay = strPay;
		this.strPf = strPf;
		this.strPfKey = strPfKey;
		this.eApp = eApp;
	}

	public String getStrOpenID() {
		return strOpenID;
	}

	public void setStrOpenID(String str) {
		strOpenID = str;
	}

	public String getStrPay() {
		return strPay;
	}

	public void setStrPay(String str) {
		strPay = str;
	}

	public String getStrPf() {
		return strPf;
	}

	public void setStrPf(String str) {
		strPf = str;
	}

	public String getStrPfKey() {
		return strPfKey;
	}

	public void setStrPfKey(String str) {
		strPfKey = str;
	}

	public int getEApp() {
		return eApp;
	}

	public void setEApp(int i) {
		eApp = i;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		SPay t = (SPay) obj;
		return JceUtil.equals(strOpenID, t.strOpenID)
				&& JceUtil.equals(strPay, t.strPay)
				&& JceUtil.equals(strPf, t.strPf)
				&& JceUtil.equals(strPfKey, t.strPfKey)
				&& JceUtil.equals(eApp, t.eApp);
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
		_os.write(strOpenID, 0);
		_os.write(strPay, 1);
		_os.write(strPf, 2);
		_os.write(strPfKey, 3);
		// eApp is written last, under tag 4, after the four strings in tags 0 to 3; readFrom
		// follows the same order.
		_os.write(eApp, 4);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		strOpenID = _is.readString(0, true);
		strPay = _is.readString(1, true);
		strPf = _is.readString(2, true);
		strPfKey = _is.readString(3, true);
		// Every tag in this struct is required, so a stream missing any of tags 0 to 4 fails to
		// decode. For tag 4, the int overload of read returns the decoded number.
		eApp = (int) _is.read(eApp, 4, true);
	}

	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(strOpenID, "strOpenID");
		_ds.display(strPay, "strPay");
		_ds.display(strPf, "strPf");
		_ds.display(strPfKey, "strPfKey");
		_ds.display(eApp, "eApp");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.displaySimple(strOpenID, true);
		_ds.displaySimple(strPay, true);
		_ds.displaySimple(strPf, true);
		_ds.displaySimple(strPfKey, true);
		_ds.displaySimple(eApp, false);
	}

	public String className() {
		return "KP.SPay";
	}

	public String fullClassName() {
		return "KP.SPay";
	}

	public String strOpenID;

	public String strPay;

	public String strPf;

	public String strPfKey;

	static int cache_eApp = 0;

	public int eApp;

}
