/*
 * Pairs a resource id with a weight and moves the pair through the JCE tagged format under tags 0
 * and 1. Both values are always written, and both are optional on read.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STJResultItem extends JceStruct implements Cloneable {

	public String className() {
		return "KP.STJResultItem";
	}

	public String fullClassName() {
		return "KP.STJResultItem";
	}

	public STJResultItem() {
	}

	public STJResultItem(long uResID, long uWeight) {
		this.uResID = uResID;
		this.uWeight = uWeight;
	}

	public long uResID = 0;

	public long getUResID() {
		return this.uResID;
	}

	public void setUResID(long uResID) {
		this.uResID = uResID;
	}

	public long uWeight = 0;

	public long getUWeight() {
		return this.uWeight;
	}

	public void setUWeight(long uWeight) {
		this.uWeight = uWeight;
	}

	/**
	 * Equal only when both the id and the weight match; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		STJResultItem t = (STJResultItem) o;
		return (
				JceUtil.equals(this.uResID, t.uResID)
				&& JceUtil.equals(this.uWeight, t.uWeight));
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
		_os.write(this.uResID, 0);
		_os.write(this.uWeight, 1);
	}

	/**
	 * The current values are passed as defaults, so a missing tag leaves that field as it was,
	 * which is zero on a fresh item.
	 */
	public void readFrom(JceInputStream _is) {
		this.uResID = _is.read(this.uResID, 0, false);
		this.uWeight = _is.read(this.uWeight, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uResID, "uResID");
		_ds.display(this.uWeight, "uWeight");
	}

	/**
	 * Writes bare values without the field names that display adds.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uResID, true);
		// Only the weight, the last field, is written without a trailing separator.
		_ds.displaySimple(this.uWeight, false);
	}

}
