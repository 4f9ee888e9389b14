/*
 * Serialises a six-field JCE struct, including a nested SPFile, under tags 0 to 5. Tags 0 through
 * 4 are required on read and written unconditionally, while tag 5 (strIntro) is optional. writeTo
 * omits strIntro when it is null, and readFrom yields null when tag 5 is absent, so the null state
 * survives a round trip. The static cache_sIcon is shared by every instance as the template for
 * decoding tag 2.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSpecialist extends JceStruct implements Cloneable {
	public long uID = 0L;

	public String strName = "";

	public SPFile sIcon = null;

	public String strPage = "";

	public long uStamp = 0L;

	public String strIntro = "";

	public String className() {
		return "KP.SSpecialist";
	}

	public String fullClassName() {
		return "KP.SSpecialist";
	}

	public SSpecialist() {
	}

	public SSpecialist(long uID, String strName, SPFile sIcon, String strPage, long uStamp, String strIntro) {
		this.uID = uID;
		this.strName = strName;
		this.sIcon = sIcon;
		this.strPage = strPage;
		this.uStamp = uStamp;
		this.strIntro = strIntro;
	}

	public long getUID() {
		return this.uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public String getStrName() {
		return this.strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public SPFile getSIcon() {
		return this.sIcon;
	}

	public void setSIcon(SPFile sIcon) {
		this.sIcon = sIcon;
	}

	public String getStrPage() {
		return this.strPage;
	}

	public void setStrPage(String strPage) {
		this.strPage = strPage;
	}

	public long getUStamp() {
		return this.uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	public String getStrIntro() {
		return this.strIntro;
	}

	public void setStrIntro(String strIntro) {
		this.strIntro = strIntro;
	}

	/**
	 * Compares all six fields through JceUtil.equals, including the nested sIcon. A null argument
	 * yields false, and an argument of another class fails at the cast.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SSpecialist t = (SSpecialist) o;

		return ((JceUtil.equals(this.uID, t.uID)) && (JceUtil.equals(this.strName, t.strName))
				&& (JceUtil.equals(this.sIcon, t.sIcon)) && (JceUtil.equals(this.strPage, t.strPage))
				&& (JceUtil.equals(this.uStamp, t.uStamp)) && (JceUtil.equals(this.strIntro, t.strIntro)));
	}

	/**
	 * Prints a stack trace and returns 0 on each call.
	 */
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
		_os.write(this.strName, 1);
		_os.write(this.sIcon, 2);
		_os.write(this.strPage, 3);
		_os.write(this.uStamp, 4);
		// Skipping tag 5 when strIntro is null matches readFrom, which reads that tag as optional.
		if (this.strIntro != null)
			_os.write(this.strIntro, 5);
	}

	/**
	 * Created once at class load rather than lazily, and handed to the stream as the type of the
	 * struct at tag 2.
	 */
	static SPFile cache_sIcon = new SPFile();

	/**
	 * A missing tag from 0 to 4 makes the read fail instead of keeping a default, so the input
	 * must carry all five.
	 */
	public void readFrom(JceInputStream _is) {
		this.uID = _is.read(this.uID, 0, true);

		this.strName = _is.readString(1, true);

		this.sIcon = ((SPFile) _is.read(cache_sIcon, 2, true));

		this.strPage = _is.readString(3, true);

		this.uStamp = _is.read(this.uStamp, 4, true);

		// An absent tag 5 leaves strIntro null rather than the empty-string initialiser.
		this.strIntro = _is.readString(5, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uID, "uID");
		_ds.display(this.strName, "strName");
		_ds.display(this.sIcon, "sIcon");
		_ds.display(this.strPage, "strPage");
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.strIntro, "strIntro");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uID, true);
		_ds.displaySimple(this.strName, true);
		_ds.displaySimple(this.sIcon, true);
		_ds.displaySimple(this.strPage, true);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.strIntro, false);
	}
}
