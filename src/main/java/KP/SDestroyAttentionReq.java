/*
 * Builds an unfollow request from a shared SComm1 header and the target user number. The header
 * goes out as JCE tag 0 and the target as tag 1, and readFrom marks both as required.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 取消关注
 */
public final class SDestroyAttentionReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SDestroyAttentionReq";
	}

	public String fullClassName() {
		return "KP.SDestroyAttentionReq";
	}

	public SDestroyAttentionReq() {
	}

	/**
	 * Starts null, so set it before calling writeTo. It is written at tag 0 with no null guard,
	 * unlike the optional structs in the sibling types.
	 */
	public SComm1	sComm		= null;

	public long	iToUid		= 0L;

	public SDestroyAttentionReq(SComm1 sComm, long iToUid) {
		this.sComm = sComm;
		this.iToUid = iToUid;
	}

	public SComm1 getSComm() {
		return sComm;
	}

	public void setSComm(SComm1 sComm) {
		this.sComm = sComm;
	}

	public long getIToUid() {
		return iToUid;
	}

	public void setIToUid(long iToUid) {
		this.iToUid = iToUid;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SDestroyAttentionReq t = (SDestroyAttentionReq) o;
		return (
		    JceUtil.equals(this.sComm, t.sComm)) && 
		    (JceUtil.equals(this.iToUid, t.iToUid));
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
		_os.write(this.sComm, 0);
		_os.write(this.iToUid, 1);
	}

	/**
	 * Static template that tells the reader to decode tag 0 as an SComm1; the decoded result is
	 * cast and stored in sComm.
	 */
	static SComm1 cache_sComm = new SComm1();

	public void readFrom(JceInputStream _is) {
		this.sComm = ((SComm1) _is.read(cache_sComm, 0, true));

		this.iToUid = (_is.read(this.iToUid, 1, true));

	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
		_ds.display(iToUid, "iToUid");
	}

	/**
	 * Passing true after the header and false after the last field marks where separators go in
	 * the single-line form.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(iToUid, false);
	}

}
