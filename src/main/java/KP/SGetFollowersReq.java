/*
 * Carries a followers query of three long values, an anchor ID, a start and a limit, as a JCE
 * struct. writeTo puts them at tags 0, 1 and 2, and readFrom takes them back from the same tags
 * with all three required, so both sides must agree on that numbering. display and displaySimple
 * print the same three fields in tag order for debugging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * <p>
 * 关注请求
 * </p>
 * 
 */
public final class SGetFollowersReq extends JceStruct implements Cloneable {

	//主播ID
	public long iAnchorID = 0;

	//开始
	public long iStart = 0;

	//限制
	public long iLimit = 0;

	public SGetFollowersReq() {
	}

	/**
	 * Stores the three values as given with no range check, so a zero limit or a negative start
	 * passes through unchanged.
	 */
	public SGetFollowersReq(long iAnchorID, long iStart, long iLimit) {
		this.iAnchorID = iAnchorID;
		this.iStart = iStart;
		this.iLimit = iLimit;
	}

	public String className() {
		return "KP.SGetFollowersReq";
	}

	public long getIAnchorID() {
		return iAnchorID;
	}

	public void setIAnchorID(long iAnchorID) {
		this.iAnchorID = iAnchorID;
	}

	public long getIStart() {
		return iStart;
	}

	public void setIStart(long iStart) {
		this.iStart = iStart;
	}

	public long getILimit() {
		return iLimit;
	}

	public void setILimit(long iLimit) {
		this.iLimit = iLimit;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetFollowersReq t = (SGetFollowersReq) o;
		// Compares field by field through JceUtil; two requests match only when all three values
		// are equal.
		return (JceUtil.equals(this.iAnchorID, t.iAnchorID))
				&& (JceUtil.equals(this.iStart, t.iStart))
				&& (JceUtil.equals(this.iLimit, t.iLimit));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.iAnchorID, 0);
		_os.write(this.iStart, 1);
		_os.write(this.iLimit, 2);
	}

	public String fullClassName() {
		return "KP.SGetFollowersReq";
	}

	public void readFrom(JceInputStream _is) {
		// Each read passes the current value as a fallback, but with the required flag set a
		// missing tag makes reading fail instead of keeping that value.
		this.iAnchorID = _is.read(this.iAnchorID, 0, true);
		this.iStart = _is.read(this.iStart, 1, true);
		this.iLimit = _is.read(this.iLimit, 2, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.iAnchorID, "iAnchorID");
		_ds.display(this.iStart, "iStart");
		_ds.display(this.iLimit, "iLimit");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.iAnchorID, true);
		_ds.displaySimple(this.iStart, true);
		_ds.displaySimple(this.iLimit, false);
	}

}
