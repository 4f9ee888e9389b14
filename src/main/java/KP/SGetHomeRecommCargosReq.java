/*
 * Requests recommended albums for a home page by sending a home ID, an SComm and an age ID at tags
 * 0, 1 and 2 of a JCE stream. All three are written unconditionally and read as required. The
 * no-argument constructor starts uHomeID at 27 and uAgeID at 99, and those defaults are what gets
 * written unless a setter or the full constructor replaces them.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * <p>
 * 获取主页推荐专辑请求
 * </p>
 * 
 */
public final class SGetHomeRecommCargosReq extends JceStruct implements
		Cloneable {

	// 主页ID
	public long uHomeID = 27;

	// 通信信息
	public SComm sComm = null;

	// 年龄ID
	public long uAgeID = 99;

	/**
	 * Leaves sComm null while the two IDs keep their non-zero defaults.
	 */
	public SGetHomeRecommCargosReq() {
	}

	public SGetHomeRecommCargosReq(long uHomeID, SComm sComm, long uAgeID) {
		this.uHomeID = uHomeID;
		this.sComm = sComm;
		this.uAgeID = uAgeID;
	}

	public String className() {
		return "KP.SGetHomeRecommCargosReq";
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

	public long getUAgeID() {
		return uAgeID;
	}

	public void setUAgeID(long uAgeID) {
		this.uAgeID = uAgeID;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetHomeRecommCargosReq t = (SGetHomeRecommCargosReq) o;
		return (JceUtil.equals(this.uHomeID, t.uHomeID))
				&& (JceUtil.equals(this.sComm, t.sComm))
				&& (JceUtil.equals(this.uAgeID, t.uAgeID));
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
		_os.write(this.uHomeID, 0);
		_os.write(this.sComm, 1);
		_os.write(this.uAgeID, 2);
	}

	public String fullClassName() {
		return "KP.SGetHomeRecommCargosReq";
	}

	/**
	 * Shared template telling the reader to decode tag 1 as an SComm.
	 */
	static SComm cache_sComm = new SComm();

	public void readFrom(JceInputStream _is) {
		// Each read passes the current value, which is 27 or 99 on a fresh object, but because
		// every tag is required the result comes from the stream or reading fails.
		this.uHomeID = _is.read(this.uHomeID, 0, true);
		this.sComm = (SComm) _is.read(cache_sComm, 1, true);
		this.uAgeID = _is.read(this.uAgeID, 2, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uHomeID, "uHomeID");
		_ds.display(this.sComm, "sComm");
		_ds.display(this.uAgeID, "uAgeID");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uHomeID, true);
		_ds.displaySimple(this.sComm, true);
		_ds.displaySimple(this.uAgeID, false);
	}

}
