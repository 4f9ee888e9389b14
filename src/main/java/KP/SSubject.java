/*
 * Holds a subject record and converts it to and from the JCE tagged binary form. The record has an
 * id, a type code, a title, an image, intro text, a stamp value and two nested SPFile values.
 * writeTo assigns tags 0 to 7 in declaration order and readFrom reads the same tags, so the
 * numbering must stay in step across both methods. Tags 0 and 5 are required on read and the rest
 * are optional. The nested SPFile fields are decoded through static template instances shared by
 * every SSubject.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSubject extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SSubject";
	}

	public String fullClassName() {
		return "KP.SSubject";
	}

	public SSubject() {
	}

	/**
	 * Keeps the passed SPFile references directly, so the new object shares them with the caller.
	 */
	public SSubject(long uID, int eType, String sTitle,
			String sImage, String sIntro, long uStamp,
			SPFile sLogo, SPFile sPic) {
		this.uID = uID;
		this.eType = eType;
		this.sTitle = sTitle;
		this.sImage = sImage;
		this.sIntro = sIntro;
		this.uStamp = uStamp;
		this.sLogo = sLogo;
		this.sPic = sPic;
	}

	public long uID = 0;

	public long getUID() {
		return this.uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public int eType = 0;

	public int getEType() {
		return this.eType;
	}

	public void setEType(int eType) {
		this.eType = eType;
	}

	public String sTitle = "";

	public String getSTitle() {
		return this.sTitle;
	}

	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public String sImage = "";

	public String getSImage() {
		return this.sImage;
	}

	public void setSImage(String sImage) {
		this.sImage = sImage;
	}

	public String sIntro = "";

	public String getSIntro() {
		return this.sIntro;
	}

	public void setSIntro(String sIntro) {
		this.sIntro = sIntro;
	}

	public long uStamp = 0;

	public long getUStamp() {
		return this.uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	/**
	 * Starts null, and writeTo skips tag 6 while it stays null; sPic and tag 7 behave the same
	 * way.
	 */
	public SPFile sLogo = null;

	public SPFile getSLogo() {
		return this.sLogo;
	}

	public void setSLogo(SPFile sLogo) {
		this.sLogo = sLogo;
	}

	public SPFile sPic = null;

	public SPFile getSPic() {
		return this.sPic;
	}

	public void setSPic(SPFile sPic) {
		this.sPic = sPic;
	}

	/**
	 * Compares all eight fields in order with JceUtil.equals, including the two nested SPFile
	 * values; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SSubject t = (SSubject) o;
		return (
				JceUtil.equals(this.uID, t.uID)
				&& JceUtil.equals(this.eType, t.eType)
				&& JceUtil.equals(this.sTitle, t.sTitle)
				&& JceUtil.equals(this.sImage, t.sImage)
				&& JceUtil.equals(this.sIntro, t.sIntro)
				&& JceUtil.equals(this.uStamp, t.uStamp)
				&& JceUtil.equals(this.sLogo, t.sLogo)
				&& JceUtil.equals(this.sPic, t.sPic));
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
	 * The id, type and stamp are always written. Strings and SPFile values are written only when
	 * they are non-null.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uID, 0);
		_os.write(this.eType, 1);
		if (this.sTitle != null) {
			_os.write(this.sTitle, 2);
		}
		if (this.sImage != null) {
			_os.write(this.sImage, 3);
		}
		if (this.sIntro != null) {
			_os.write(this.sIntro, 4);
		}
		// The stamp is always written, which matches readFrom treating tag 5 as required.
		_os.write(this.uStamp, 5);
		if (this.sLogo != null) {
			_os.write(this.sLogo, 6);
		}
		if (this.sPic != null) {
			_os.write(this.sPic, 7);
		}
	}

	static int cache_eType = 0;

	/**
	 * Passed to the stream as a type template when tag 6 is decoded; readFrom casts the result
	 * back to SPFile.
	 */
	static SPFile cache_sLogo = new SPFile();

	static SPFile cache_sPic = new SPFile();

	public void readFrom(JceInputStream _is) {
		this.uID = _is.read(this.uID, 0, true);
		this.eType = _is.read(this.eType, 1, false);
		this.sTitle = _is.readString(2, false);
		this.sImage = _is.readString(3, false);
		this.sIntro = _is.readString(4, false);
		// Unlike tags 1 to 4, tag 5 is required, so a stream that has an id but no stamp fails to
		// decode.
		this.uStamp = _is.read(this.uStamp, 5, true);
		this.sLogo = (SPFile) _is
				.read(SSubject.cache_sLogo, 6, false);
		this.sPic = (SPFile) _is
				.read(SSubject.cache_sPic, 7, false);
	}

	/**
	 * Labels each value with its field name; the nested SPFile values are handed to the displayer
	 * as whole objects.
	 */
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uID, "uID");
		_ds.display(this.eType, "eType");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sImage, "sImage");
		_ds.display(this.sIntro, "sIntro");
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.sLogo, "sLogo");
		_ds.display(this.sPic, "sPic");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uID, true);
		_ds.displaySimple(this.eType, true);
		_ds.displaySimple(this.sTitle, true);
		_ds.displaySimple(this.sImage, true);
		_ds.displaySimple(this.sIntro, true);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.sLogo, true);
		// Only the last field passes false, so no separator follows it.
		_ds.displaySimple(this.sPic, false);
	}

}
