/*
 * Response carrying a long uStamp at tag 0, a long uTotal at tag 1 and a list of SCollection items
 * at tag 2. readFrom requires only uStamp, while uTotal and the list are optional. writeTo drops
 * tag 2 when the list is null. The static block at the end builds a one-element list, shared by
 * every instance, whose single SCollection serves only as a type template for the list reader.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCollectionsResp extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SGetCollectionsResp";
	}

	public String fullClassName() {
		return "KP.SGetCollectionsResp";
	}

	public SGetCollectionsResp() {
	}

	public SGetCollectionsResp(long uStamp, long uTotal,
			ArrayList<SCollection> vecCollections) {
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.vecCollections = vecCollections;
	}

	public long getUStamp() {
		return uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	public long getUTotal() {
		return uTotal;
	}

	public void setUTotal(long uTotal) {
		this.uTotal = uTotal;
	}

	/**
	 * Returns the stored list itself, so a caller's edits change what a later writeTo sends.
	 */
	public ArrayList<SCollection> getVecCollections() {
		return vecCollections;
	}

	public void setVecCollections(ArrayList<SCollection> vecCollections) {
		this.vecCollections = vecCollections;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCollectionsResp t = (SGetCollectionsResp) o;
		return (JceUtil.equals(this.uStamp, t.uStamp))
				&& (JceUtil.equals(this.uTotal, t.uTotal))
				&& (JceUtil.equals(this.vecCollections, t.vecCollections));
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
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uStamp, 0);
		_os.write(this.uTotal, 1);
		// A null list writes no tag 2, which readFrom tolerates because tag 2 is read as optional.
		if (this.vecCollections != null) {
			_os.write(this.vecCollections, 2);
		}
	}

	/**
	 * Assigned in the static block at the end of the class, which runs at class initialization,
	 * before any readFrom call can pass it to the reader.
	 */
	static ArrayList<SCollection> cache_vecCollections;

	public void readFrom(JceInputStream _is) {
		this.uStamp = _is.read(this.uStamp, 0, true);

		// uTotal passes its current value as the fallback, so it stays 0 in a fresh object when
		// tag 1 is absent.
		this.uTotal = _is.read(this.uTotal, 1, false);

		this.vecCollections = ((ArrayList<SCollection>) _is.read(
				cache_vecCollections, 2, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.uTotal, "uTotal");
		_ds.display(this.vecCollections, "vecCollections");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.uTotal, true);
		// Only the list passes false, so separators fall after uStamp and uTotal but not after the
		// last field.
		_ds.displaySimple(this.vecCollections, false);
	}

	public long uStamp = 0L;
	public long uTotal = 0L;
	public ArrayList<SCollection> vecCollections = null;

	// The template element tells the Jce reader which type the list holds.
	static {
		cache_vecCollections = new ArrayList<SCollection>();
		SCollection templateItem = new SCollection();
		cache_vecCollections.add(templateItem);
	}
}
