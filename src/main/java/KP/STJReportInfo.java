/*
 * Carries one report entry in the JCE tagged binary format: a scene code, a resource id, a source
 * code, an ad-position flag and an action code. writeTo always writes all five fields under tags 0
 * to 4, since none of them is a reference that could be null. readFrom reads every one of them as
 * optional. STJReportReq holds a list of these entries.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STJReportInfo extends JceStruct implements Cloneable {

	public String className() {
		return "KP.STJReportInfo";
	}

	public String fullClassName() {
		return "KP.STJReportInfo";
	}

	public STJReportInfo() {
	}

	public STJReportInfo(int eScenes, long uResID, int eSrc,
			boolean bAdPos, int eAction) {
		this.eScenes = eScenes;
		this.uResID = uResID;
		this.eSrc = eSrc;
		this.bAdPos = bAdPos;
		this.eAction = eAction;
	}

	public int eScenes = 0;

	public int getEScenes() {
		return this.eScenes;
	}

	public void setEScenes(int eScenes) {
		this.eScenes = eScenes;
	}

	public long uResID = 0;

	public long getUResID() {
		return this.uResID;
	}

	public void setUResID(long uResID) {
		this.uResID = uResID;
	}

	public int eSrc = 0;

	public int getESrc() {
		return this.eSrc;
	}

	public void setESrc(int eSrc) {
		this.eSrc = eSrc;
	}

	/**
	 * Defaults to true, while every other field here defaults to zero. A freshly built entry read
	 * from a stream that lacks tag 3 keeps this true.
	 */
	public boolean bAdPos = true;

	public boolean getBAdPos() {
		return this.bAdPos;
	}

	public void setBAdPos(boolean bAdPos) {
		this.bAdPos = bAdPos;
	}

	public int eAction = 0;

	public int getEAction() {
		return this.eAction;
	}

	public void setEAction(int eAction) {
		this.eAction = eAction;
	}

	/**
	 * Compares the five fields with JceUtil.equals in tag order; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		STJReportInfo t = (STJReportInfo) o;
		return (
				JceUtil.equals(this.eScenes, t.eScenes)
				&& JceUtil.equals(this.uResID, t.uResID)
				&& JceUtil.equals(this.eSrc, t.eSrc)
				&& JceUtil.equals(this.bAdPos, t.bAdPos)
				&& JceUtil.equals(this.eAction, t.eAction));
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

	public void writeTo(JceOutputStream _os) {
		_os.write(this.eScenes, 0);
		_os.write(this.uResID, 1);
		_os.write(this.eSrc, 2);
		_os.write(this.bAdPos, 3);
		_os.write(this.eAction, 4);
	}

	static int cache_eScenes = 0;

	static int cache_eSrc = 0;

	static int cache_eAction = 0;

	/**
	 * Each read passes the current field value as its default, so any tag missing from the stream
	 * leaves that field unchanged rather than resetting it.
	 */
	public void readFrom(JceInputStream _is) {
		this.eScenes = _is.read(this.eScenes, 0, false);
		this.uResID = _is.read(this.uResID, 1, false);
		this.eSrc = _is.read(this.eSrc, 2, false);
		this.bAdPos = _is.read(this.bAdPos, 3, false);
		this.eAction = _is.read(this.eAction, 4, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.eScenes, "eScenes");
		_ds.display(this.uResID, "uResID");
		_ds.display(this.eSrc, "eSrc");
		_ds.display(this.bAdPos, "bAdPos");
		_ds.display(this.eAction, "eAction");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.eScenes, true);
		_ds.displaySimple(this.uResID, true);
		_ds.displaySimple(this.eSrc, true);
		_ds.displaySimple(this.bAdPos, true);
		// The final field passes false so no separator trails it.
		_ds.displaySimple(this.eAction, false);
	}

}
