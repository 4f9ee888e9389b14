/*
 * Holds a numeric ID and four strings, sPKG, sApp, sIconUrl and sApkUrl, encoded as Jce tags 0 to
 * 4. Unlike the neighbouring structs with optional fields, both writeTo and readFrom treat all
 * five fields as mandatory: strings are written without null checks and every tag is read as
 * required. equals compares all five fields, and the display methods print them labeled or
 * compactly.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSilenceDownload extends JceStruct implements Cloneable {
	public long uID;
	public String sPKG;
	public String sApp;
	public String sIconUrl;
	public String sApkUrl;

	public String className() {
		return "KP.SSilenceDownload";
	}

	public String fullClassName() {
		return "KP.SSilenceDownload";
	}

	/**
	 * Strings default to empty rather than null, which matters because writeTo passes them to the
	 * stream without checking.
	 */
	public SSilenceDownload() {
		this.uID = 0L;

		this.sPKG = "";

		this.sApp = "";

		this.sIconUrl = "";

		this.sApkUrl = "";
	}

	public SSilenceDownload(long uID, String sPKG, String sApp,
			String sIconUrl, String sApkUrl) {
		this.uID = uID;
		this.sPKG = sPKG;
		this.sApp = sApp;
		this.sIconUrl = sIconUrl;
		this.sApkUrl = sApkUrl;
	}

	public long getUID() {
		return this.uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public String getSPKG() {
		return this.sPKG;
	}

	public void setSPKG(String sPKG) {
		this.sPKG = sPKG;
	}

	public String getSApp() {
		return this.sApp;
	}

	public void setSApp(String sApp) {
		this.sApp = sApp;
	}

	public String getSIconUrl() {
		return this.sIconUrl;
	}

	public void setSIconUrl(String sIconUrl) {
		this.sIconUrl = sIconUrl;
	}

	public String getSApkUrl() {
		return this.sApkUrl;
	}

	public void setSApkUrl(String sApkUrl) {
		this.sApkUrl = sApkUrl;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SSilenceDownload t = (SSilenceDownload) o;
		return JceUtil.equals(this.uID, t.uID)
				&& JceUtil.equals(this.sPKG, t.sPKG)
				&& JceUtil.equals(this.sApp, t.sApp)
				&& JceUtil.equals(this.sIconUrl, t.sIconUrl)
				&& JceUtil.equals(this.sApkUrl, t.sApkUrl);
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

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uID, 0);
		// No null checks here: the four strings go out in tag order 1 to 4 exactly as they are
		// held.
		_os.write(this.sPKG, 1);
		_os.write(this.sApp, 2);
		_os.write(this.sIconUrl, 3);
		_os.write(this.sApkUrl, 4);
	}

	public void readFrom(JceInputStream _is) {
		// All five tags are read as required, so every one of tags 0 to 4 must be present in the
		// input.
		this.uID = _is.read(this.uID, 0, true);

		this.sPKG = _is.readString(1, true);

		this.sApp = _is.readString(2, true);

		this.sIconUrl = _is.readString(3, true);

		this.sApkUrl = _is.readString(4, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uID, "uID");
		_ds.display(this.sPKG, "sPKG");
		_ds.display(this.sApp, "sApp");
		_ds.display(this.sIconUrl, "sIconUrl");
		_ds.display(this.sApkUrl, "sApkUrl");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The flag is true on every field except sApkUrl, the last one.
		_ds.displaySimple(this.uID, true);
		_ds.displaySimple(this.sPKG, true);
		_ds.displaySimple(this.sApp, true);
		_ds.displaySimple(this.sIconUrl, true);
		_ds.displaySimple(this.sApkUrl, false);
	}
}
