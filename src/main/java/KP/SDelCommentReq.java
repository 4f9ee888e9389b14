/*
 * Carries a delete-comment request made of a user number, a target ID and an optional SOurComm
 * block, encoded as JCE tagged fields. writeTo emits tags 0, 1 and 2 in that order, and readFrom
 * reads the same tags back, so the tag numbers in the two methods must stay paired. display and
 * displaySimple render the same three fields for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 删除评论请求参数
 */
public final class SDelCommentReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SDelCommentReq";
	}

	public String fullClassName() {
		return "KP.SDelCommentReq";
	}

	public SDelCommentReq() {
	}

	public long	lUser		= 0L;

	public long	lID			= 0L;

	public SOurComm	Comm		= null;

	public SDelCommentReq(long lUser, long lID, SOurComm Comm) {
		this.lUser = lUser;
		this.lID = lID;
		this.Comm = Comm;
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

	public SOurComm getComm() {
		return Comm;
	}

	public void setComm(SOurComm Comm) {
		this.Comm = Comm;
	}

	/**
	 * Two requests are equal only when all three fields match under JceUtil.equals, including the
	 * nested Comm.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SDelCommentReq t = (SDelCommentReq) o;
		return (
		    JceUtil.equals(this.lUser, t.lUser)) && 
		    (JceUtil.equals(this.lID, t.lID)) && 
		    (JceUtil.equals(this.Comm, t.Comm));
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
		// When Comm is null it is skipped entirely, so the reader sees no tag 2.
		if (this.Comm != null) {
			_os.write(this.Comm, 2);
		}
	}

	/**
	 * Shared static template handed to the reader so it knows which struct type tag 2 holds.
	 */
	static SOurComm cache_Comm = new SOurComm();

	public void readFrom(JceInputStream _is) {
		// All three reads are optional. For lUser and lID the current value is passed as the
		// fallback, so a message missing tag 0 or 1 leaves that field unchanged.
		this.lUser = (_is.read(this.lUser, 0, false));

		this.lID = (_is.read(this.lID, 1, false));

		this.Comm = ((SOurComm) _is.read(cache_Comm, 2, false));

	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(lUser, "lUser");
		_ds.display(lID, "lID");
		_ds.display(Comm, "Comm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(lUser, true);
		_ds.displaySimple(lID, true);
		_ds.displaySimple(Comm, false);
	}

}
