/*
 * Holds a five-field record (a numeric id, a name, an integer type code, a URL and a text) and
 * moves it through the JCE tag-based binary format. writeTo emits each field under a fixed tag
 * from 0 to 4, and readFrom reads back the same tags, so the two methods must keep the same
 * numbering. Only tag 0 is required on read. display and displaySimple render the same fields in
 * the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SStuffTemplate extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SStuffTemplate";
	}

	public String fullClassName() {
		return "KP.SStuffTemplate";
	}

	public SStuffTemplate() {
	}

	/**
	 * Stores the given references as they are. Null strings are accepted here, and writeTo then
	 * leaves out their tags.
	 */
	public SStuffTemplate(long uID, String sName, int eStuffType,
			String sUrl, String strText) {
		this.uID = uID;
		this.sName = sName;
		this.eStuffType = eStuffType;
		this.sUrl = sUrl;
		this.strText = strText;
	}

	public long uID = 0;

	public long getUID() {
		return this.uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public String sName = "";

	public String getSName() {
		return this.sName;
	}

	public void setSName(String sName) {
		this.sName = sName;
	}

	public int eStuffType = 0;

	public int getEStuffType() {
		return this.eStuffType;
	}

	public void setEStuffType(int eStuffType) {
		this.eStuffType = eStuffType;
	}

	public String sUrl = "";

	public String getSUrl() {
		return this.sUrl;
	}

	public void setSUrl(String sUrl) {
		this.sUrl = sUrl;
	}

	public String strText = "";

	public String getStrText() {
		return this.strText;
	}

	public void setStrText(String strText) {
		this.strText = strText;
	}

	/**
	 * Compares all five fields with JceUtil.equals and stops at the first mismatch; a null
	 * argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SStuffTemplate t = (SStuffTemplate) o;
		return (
				JceUtil.equals(this.uID, t.uID)
				&& JceUtil.equals(this.sName, t.sName)
				&& JceUtil.equals(this.eStuffType, t.eStuffType)
				&& JceUtil.equals(this.sUrl, t.sUrl)
				&& JceUtil.equals(this.strText, t.strText));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	/**
	 * Primitive fields are always written. Each string is written only when it is non-null, so a
	 * null name, URL or text produces no tag at all rather than an empty string.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uID, 0);
		if (this.sName != null) {
			_os.write(this.sName, 1);
		}
		_os.write(this.eStuffType, 2);
		if (this.sUrl != null) {
			_os.write(this.sUrl, 3);
		}
		if (this.strText != null) {
			_os.write(this.strText, 4);
		}
	}

	static int cache_eStuffType = 0;

	public void readFrom(JceInputStream _is) {
		// Tag 0 is read as required, so a stream without the id fails here. The current field
		// value is passed as the default for the optional numeric tag 2.
		this.uID = _is.read(this.uID, 0, true);
		this.sName = _is.readString(1, false);
		this.eStuffType = _is.read(this.eStuffType, 2, false);
		this.sUrl = _is.readString(3, false);
		this.strText = _is.readString(4, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uID, "uID");
		_ds.display(this.sName, "sName");
		_ds.display(this.eStuffType, "eStuffType");
		_ds.display(this.sUrl, "sUrl");
		_ds.display(this.strText, "strText");
	}

	/**
	 * Writes bare values without the field names that display adds.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uID, true);
		_ds.displaySimple(this.sName, true);
		_ds.displaySimple(this.eStuffType, true);
		_ds.displaySimple(this.sUrl, true);
		// The last field passes false so no separator follows it.
		_ds.displaySimple(this.strText, false);
	}

}
