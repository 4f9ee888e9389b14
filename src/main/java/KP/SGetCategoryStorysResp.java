/*
 * Response of a uStamp and a list of SStoryx, coded as JCE tags 0 and 1. uStamp is required, while
 * the list is optional both ways. writeTo omits tag 1 when vecStorys is null, and readFrom reads
 * tag 1 with required set to false. The static list with one blank SStoryx, filled in the static
 * block, is only the element-type prototype.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCategoryStorysResp extends JceStruct implements Cloneable {

	static ArrayList<SStoryx> cache_vecStorys = new ArrayList<SStoryx>();
	public long uStamp = 0L;
	public ArrayList<SStoryx> vecStorys = null;

	public String className() {
		return "KP.SGetCategoryStorysResp";
	}

	public String fullClassName() {
		return "KP.SGetCategoryStorysResp";
	}

	public SGetCategoryStorysResp() {
	}

	public SGetCategoryStorysResp(long uStamp, ArrayList<SStoryx> vecStorys) {
		this.uStamp = uStamp;
		this.vecStorys = vecStorys;
	}

	public long getUStamp() {
		return this.uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	public ArrayList<SStoryx> getVecStorys() {
		return this.vecStorys;
	}

	public void setVecStorys(ArrayList<SStoryx> vecStorys) {
		this.vecStorys = vecStorys;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCategoryStorysResp t = (SGetCategoryStorysResp) o;
		return (JceUtil.equals(this.uStamp, t.uStamp)) && (JceUtil.equals(this.vecStorys, t.vecStorys));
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
	 * This is a shallow copy, so the vecStorys list is shared with the original.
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
		// With vecStorys null, the message holds only tag 0, which readFrom still accepts.
		if (this.vecStorys != null)
			_os.write(this.vecStorys, 1);
	}

	public void readFrom(JceInputStream _is) {
		this.uStamp = _is.read(this.uStamp, 0, true);
		// Check vecStorys before use: it comes from an optional tag, and a sender may leave it
		// out.
		this.vecStorys = ((ArrayList) _is.read(cache_vecStorys, 1, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.vecStorys, "vecStorys");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStamp, true);
		// false on the last field closes the simple line with no separator.
		_ds.displaySimple(this.vecStorys, false);
	}

	static {
		// Runs once when the class loads, so every decode shares this one prototype element.
		SStoryx cache_vecStorys_elem0 = new SStoryx();
		cache_vecStorys.add(cache_vecStorys_elem0);
	}
}
