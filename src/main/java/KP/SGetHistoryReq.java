/*
 * Requests album history for one home page as a JCE struct holding a home ID at tag 0 and an SComm
 * at tag 1. writeTo emits both in tag order, and readFrom expects both at the same tags as
 * required. SComm is decoded through a static template instance, not through the field itself.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * <p>
 * 获取专辑历史信息
 * </p>
 * 
 */
public final class SGetHistoryReq extends JceStruct implements Cloneable {

	// 主页ID
	public long uHomeID = 0;

	// 通信信息
	public SComm sComm = null;

	public SGetHistoryReq() {
	}

	public SGetHistoryReq(long uHomeID, SComm sComm) {
		this.uHomeID = uHomeID;
		this.sComm = sComm;
	}

	public String className() {
		return "KP.SGetHistoryReq";
	}

	public long getUHomeID() {
		return uHomeID;
	}

	public void setUHomeID(long uHomeID) {
		this.uHomeID = uHomeID;
	}

	public SComm getSComm() {
		return sComm;
	}

	public void setSComm(SComm sComm) {
		this.sComm = sComm;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetHistoryReq t = (SGetHistoryReq) o;
		// The nested SComm is compared through JceUtil, so two requests with different SComm
		// objects match only if those objects compare equal too.
		return (JceUtil.equals(this.uHomeID, t.uHomeID))
				&& (JceUtil.equals(this.sComm, t.sComm));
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

	/**
	 * The field order here matches the tag order that readFrom uses.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uHomeID, 0);
		_os.write(this.sComm, 1);
	}

	public String fullClassName() {
		return "KP.SGetHistoryReq";
	}

	/**
	 * Template that tells the stream reader which struct type to build for tag 1; it is shared
	 * across all instances.
	 */
	static SComm cache_sComm = new SComm();

	public void readFrom(JceInputStream _is) {
		this.uHomeID = _is.read(this.uHomeID, 0, true);
		this.sComm = (SComm) _is.read(cache_sComm, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uHomeID, "uHomeID");
		_ds.display(this.sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uHomeID, true);
		_ds.displaySimple(this.sComm, false);
	}

}
