/*
 * Carries a request with SComm1, SPage and uID fields and turns it into JCE bytes and back.
 * writeTo puts the three fields under tags 0, 1 and 2, and readFrom reads the same tags in the
 * same order, so the tag numbers must stay matched on both sides. The static cache objects serve
 * only as type prototypes for decoding. display and displaySimple render the same three fields as
 * text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCargosReq extends JceStruct implements Cloneable {

	/**
	 * Prototype handed to the stream in readFrom so it knows to decode tag 0 as an SComm1. It is
	 * shared by every instance and is not kept as data.
	 */
	static SComm1 cache_sComm = new SComm1();
	static SPage cache_sPage = new SPage();

	public SComm1 sComm = null;
	public SPage sPage = null;
	public long uID = 0L;

	public String className() {
		return "KP.SGetCargosReq";
	}

	public String fullClassName() {
		return "KP.SGetCargosReq";
	}

	public SGetCargosReq() {
	}

	public SGetCargosReq(SComm1 sComm, SPage sPage, long uID) {
		this.sComm = sComm;
		this.sPage = sPage;
		this.uID = uID;
	}

	public SComm1 getSComm() {
		return this.sComm;
	}

	public void setSComm(SComm1 sComm) {
		this.sComm = sComm;
	}

	public SPage getSPage() {
		return this.sPage;
	}

	public void setSPage(SPage sPage) {
		this.sPage = sPage;
	}

	public long getUID() {
		return this.uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCargosReq t = (SGetCargosReq) o;
		return JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.sPage, t.sPage) && JceUtil.equals(this.uID, t.uID);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * super.clone makes a shallow copy, so sComm and sPage stay shared between the copy and the
	 * original.
	 */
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
		_os.write(this.sPage, 1);
		_os.write(this.uID, 2);
	}

	public void readFrom(JceInputStream _is) {
		// The true flag marks each of the three tags as required on decode.
		this.sComm = ((SComm1) _is.read(cache_sComm, 0, true));
		this.sPage = ((SPage) _is.read(cache_sPage, 1, true));
		this.uID = _is.read(this.uID, 2, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sComm, "sComm");
		_ds.display(this.sPage, "sPage");
		_ds.display(this.uID, "uID");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sComm, true);
		_ds.displaySimple(this.sPage, true);
		// The two true calls add a separator after sComm and sPage, and false on uID ends the line
		// without one.
		_ds.displaySimple(this.uID, false);
	}
}
