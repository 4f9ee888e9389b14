/*
 * Holds a delete request as two longs, a user number and an ID, serialized as JCE tags 0 and 1.
 * writeTo always writes both, and readFrom reads both as required, so the two ends must agree that
 * every message carries both tags.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 删除请求参数
 */
public final class SDelReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SDelReq";
	}

	public String fullClassName() {
		return "KP.SDelReq";
	}

	public SDelReq() {
	}

	public long	lUser		= 0L;

	public long	lID			= 0L;

	public SDelReq(long lUser, long lID) {
		this.lUser = lUser;
		this.lID = lID;
	}

	public long getLUser() {
		return lUser;
	}

	public void setLUser(long lUser) {
		this.lUser = lUser;
	}

	public long getLID() {
		return lID;
	}

	public void setLID(long lID) {
		this.lID = lID;
	}

	/**
	 * Compares lUser and lID only; no other state takes part.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SDelReq t = (SDelReq) o;
		return (
		    JceUtil.equals(this.lUser, t.lUser)) && 
		    (JceUtil.equals(this.lID, t.lID));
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
		_os.write(this.lUser, 0);
		_os.write(this.lID, 1);
	}

	/**
	 * The tag numbers here must match writeTo. Both reads pass true as the required flag, unlike
	 * the optional reads in SDelCommentReq.
	 */
	public void readFrom(JceInputStream _is) {
		this.lUser = (_is.read(this.lUser, 0, true));

		this.lID = (_is.read(this.lID, 1, true));

	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lUser, "lUser");
		_ds.display(lID, "lID");
	}

	/**
	 * The first call passes true and the last passes false, marking whether another field follows
	 * in the one-line output.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(lUser, true);
		_ds.displaySimple(lID, false);
	}

}
