/*
 * Holds five flat fields as a JCE struct under tags 1 to 5, with no tag 0. writeTo and readFrom
 * must keep the same tag for each field so that a written struct reads back into the same fields.
 * Every field is optional on read, so a partial stream still decodes. display writes each field
 * with its name, and displaySimple joins the bare values on one line.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSpecialPriceAreaInfo extends JceStruct implements Cloneable {
	public int cargoid = 0;

	public boolean isSpecialPriceCargo = false;

	public int nSpecialPrice = 0;

	public long uSpecialPriceEndTIme = 0L;

	public boolean bSpecialPriceEnable = false;

	public String className() {
		return "KP.SSpecialPriceAreaInfo";
	}

	public String fullClassName() {
		return "KP.SSpecialPriceAreaInfo";
	}

	public SSpecialPriceAreaInfo() {
	}

	public SSpecialPriceAreaInfo(int cargoid, boolean isSpecialPriceCargo, int nSpecialPrice, long uSpecialPriceEndTIme,
			boolean bSpecialPriceEnable) {
		this.cargoid = cargoid;
		this.isSpecialPriceCargo = isSpecialPriceCargo;
		this.nSpecialPrice = nSpecialPrice;
		this.uSpecialPriceEndTIme = uSpecialPriceEndTIme;
		this.bSpecialPriceEnable = bSpecialPriceEnable;
	}

	public int getCargoid() {
		return this.cargoid;
	}

	public void setCargoid(int cargoid) {
		this.cargoid = cargoid;
	}

	public boolean getIsSpecialPriceCargo() {
		return this.isSpecialPriceCargo;
	}

	public void setIsSpecialPriceCargo(boolean isSpecialPriceCargo) {
		this.isSpecialPriceCargo = isSpecialPriceCargo;
	}

	public int getNSpecialPrice() {
		return this.nSpecialPrice;
	}

	public void setNSpecialPrice(int nSpecialPrice) {
		this.nSpecialPrice = nSpecialPrice;
	}

	public long getUSpecialPriceEndTIme() {
		return this.uSpecialPriceEndTIme;
	}

	public void setUSpecialPriceEndTIme(long uSpecialPriceEndTIme) {
		this.uSpecialPriceEndTIme = uSpecialPriceEndTIme;
	}

	public boolean getBSpecialPriceEnable() {
		return this.bSpecialPriceEnable;
	}

	public void setBSpecialPriceEnable(boolean bSpecialPriceEnable) {
		this.bSpecialPriceEnable = bSpecialPriceEnable;
	}

	/**
	 * All five fields must match through JceUtil.equals. A null argument yields false, and an
	 * argument that is not an SSpecialPriceAreaInfo fails at the cast with ClassCastException.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SSpecialPriceAreaInfo t = (SSpecialPriceAreaInfo) o;

		return ((JceUtil.equals(this.cargoid, t.cargoid))
				&& (JceUtil.equals(this.isSpecialPriceCargo, t.isSpecialPriceCargo))
				&& (JceUtil.equals(this.nSpecialPrice, t.nSpecialPrice))
				&& (JceUtil.equals(this.uSpecialPriceEndTIme, t.uSpecialPriceEndTIme))
				&& (JceUtil.equals(this.bSpecialPriceEnable, t.bSpecialPriceEnable)));
	}

	/**
	 * Every call prints a stack trace and returns 0, so all instances share one hash value in
	 * hash-based collections.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns null only if super.clone throws CloneNotSupportedException, which the empty catch
	 * swallows.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	/**
	 * These tag numbers are the wire contract. Changing one here without the same change in
	 * readFrom stops that field from decoding.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.cargoid, 1);
		_os.write(this.isSpecialPriceCargo, 2);
		_os.write(this.nSpecialPrice, 3);
		_os.write(this.uSpecialPriceEndTIme, 4);
		_os.write(this.bSpecialPriceEnable, 5);
	}

	/**
	 * With isRequire false, the stream returns the first argument when a tag is absent, so a
	 * missing field keeps its current value. For example, a stream carrying only tags 1 and 3
	 * leaves isSpecialPriceCargo, uSpecialPriceEndTIme and bSpecialPriceEnable unchanged.
	 */
	public void readFrom(JceInputStream _is) {
		this.cargoid = _is.read(this.cargoid, 1, false);

		this.isSpecialPriceCargo = _is.read(this.isSpecialPriceCargo, 2, false);

		this.nSpecialPrice = _is.read(this.nSpecialPrice, 3, false);

		this.uSpecialPriceEndTIme = _is.read(this.uSpecialPriceEndTIme, 4, false);

		this.bSpecialPriceEnable = _is.read(this.bSpecialPriceEnable, 5, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.cargoid, "cargoid");
		_ds.display(this.isSpecialPriceCargo, "isSpecialPriceCargo");
		_ds.display(this.nSpecialPrice, "nSpecialPrice");
		_ds.display(this.uSpecialPriceEndTIme, "uSpecialPriceEndTIme");
		_ds.display(this.bSpecialPriceEnable, "bSpecialPriceEnable");
	}

	/**
	 * Each value except the last is followed by a separator, and the final false leaves none after
	 * bSpecialPriceEnable.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.cargoid, true);
		_ds.displaySimple(this.isSpecialPriceCargo, true);
		_ds.displaySimple(this.nSpecialPrice, true);
		_ds.displaySimple(this.uSpecialPriceEndTIme, true);
		_ds.displaySimple(this.bSpecialPriceEnable, false);
	}
}
