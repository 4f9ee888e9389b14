/*
 * Holds a division entry with a numeric ID, a title, an image string and a stamp, encoded as JCE
 * tags 0 to 3. Both longs are always written and are required on read. The two strings are written
 * only when non-null and are read as optional. display and displaySimple print the four fields in
 * the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SDivision extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SDivision";
	}

	public String fullClassName() {
		return "KP.SDivision";
	}

	public SDivision() {
	}

	public long		uID			= 0L;

	public String	sTitle		= "";

	public String	sImage		= "";

	/**
	 * Required on read at tag 3, so incoming data must carry it even when the strings before it
	 * are absent.
	 */
	public long		uStamp		= 0L;

	public SDivision(long uID, String sTitle, String sImage, long uStamp) {
		this.uID = uID;
		this.sTitle = sTitle;
		this.sImage = sImage;
		this.uStamp = uStamp;
	}

	public long getUID() {
		return uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public String getSTitle() {
		return sTitle;
	}

	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public String getSImage() {
		return sImage;
	}

	public void setSImage(String sImage) {
		this.sImage = sImage;
	}

	public long getUStamp() {
		return uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	/**
	 * All four fields must match for two instances to be equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SDivision t = (SDivision) o;
		return (
		    JceUtil.equals(this.uID, t.uID)) && 
		    (JceUtil.equals(this.sTitle, t.sTitle)) && 
		    (JceUtil.equals(this.sImage, t.sImage)) && 
		    (JceUtil.equals(this.uStamp, t.uStamp));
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
		if (this.sTitle != null) {
			_os.write(this.sTitle, 1);
		}
		if (this.sImage != null) {
			_os.write(this.sImage, 2);
		}
		_os.write(this.uStamp, 3);
	}

	/**
	 * The reads mirror the tags in writeTo. Tags 0 and 3 are required and tags 1 and 2 are not, so
	 * a message holding only the ID and the stamp still decodes.
	 */
	public void readFrom(JceInputStream _is) {
		this.uID = (_is.read(this.uID, 0, true));

		this.sTitle = (_is.readString(1, false));

		this.sImage = (_is.readString(2, false));

		this.uStamp = (_is.read(this.uStamp, 3, true));

	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uID, "uID");
		_ds.display(sTitle, "sTitle");
		_ds.display(sImage, "sImage");
		_ds.display(uStamp, "uStamp");
	}

	/**
	 * Each field except the last passes true, so a separator follows it.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uID, true);
		_ds.displaySimple(sTitle, true);
		_ds.displaySimple(sImage, true);
		_ds.displaySimple(uStamp, false);
	}

}
