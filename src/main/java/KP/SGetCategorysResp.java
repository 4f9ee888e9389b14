/*
 * Response of uStamp, uTotal and a list of SCategory, coded as JCE tags 0, 1 and 2. Only uStamp is
 * required on read; uTotal and the list are optional. writeTo writes tag 2 only when vecCategorys
 * is not null. The static one-element list built in the static block gives readFrom the element
 * type for tag 2.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCategorysResp extends JceStruct implements Cloneable {

	/**
	 * Built with a raw ArrayList constructor. It still holds only SCategory, because the static
	 * block adds just one blank SCategory.
	 */
	static ArrayList<SCategory> cache_vecCategorys = new ArrayList();
	public long uStamp = 0L;
	public long uTotal = 0L;
	public ArrayList<SCategory> vecCategorys = null;

	public String className() {
		return "KP.SGetCategorysResp";
	}

	public String fullClassName() {
		return "KP.SGetCategorysResp";
	}

	public SGetCategorysResp() {
	}

	public SGetCategorysResp(long uStamp, long uTotal, ArrayList<SCategory> vecCategorys) {
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.vecCategorys = vecCategorys;
	}

	public long getUStamp() {
		return this.uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	public long getUTotal() {
		return this.uTotal;
	}

	public void setUTotal(long uTotal) {
		this.uTotal = uTotal;
	}

	public ArrayList<SCategory> getVecCategorys() {
		return this.vecCategorys;
	}

	public void setVecCategorys(ArrayList<SCategory> vecCategorys) {
		this.vecCategorys = vecCategorys;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCategorysResp t = (SGetCategorysResp) o;
		return (JceUtil.equals(this.uStamp, t.uStamp)) && (JceUtil.equals(this.uTotal, t.uTotal)) && (JceUtil.equals(this.vecCategorys, t.vecCategorys));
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
	 * This is a shallow copy, so the vecCategorys list is shared with the original.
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
		_os.write(this.uStamp, 0);
		_os.write(this.uTotal, 1);
		if (this.vecCategorys != null)
			_os.write(this.vecCategorys, 2);
	}

	public void readFrom(JceInputStream _is) {
		this.uStamp = _is.read(this.uStamp, 0, true);
		// This is an optional read: if tag 1 is absent, the passed default, the current uTotal, is
		// kept. For a fresh object that is 0.
		this.uTotal = _is.read(this.uTotal, 1, false);
		// An empty list written by writeTo still goes out under tag 2, since only null is skipped
		// there.
		this.vecCategorys = ((ArrayList) _is.read(cache_vecCategorys, 2, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.uTotal, "uTotal");
		_ds.display(this.vecCategorys, "vecCategorys");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.uTotal, true);
		_ds.displaySimple(this.vecCategorys, false);
	}

	static {
		// Runs once at class load, and no instance ever sends this element.
		SCategory cache_vecCategorys_elem0 = new SCategory();
		cache_vecCategorys.add(cache_vecCategorys_elem0);
	}
}
