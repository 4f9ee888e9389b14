/*
 * Response to the newly listed items request, holding uStamp at tag 0, uTotal at tag 1 and a list
 * of SAlbum entries at tag 2. writeTo always writes the two numbers and writes the list only when
 * it is non-null. readFrom insists on tag 0 while treating tags 1 and 2 as optional. The static
 * one-element cache_vecCargos tells the decoder the list's item type. Equality compares all three
 * fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetNewUpCargosRsp extends JceStruct
		implements Cloneable {

	/**
	 * Shared template, filled once at class load and used only by readFrom.
	 */
	static ArrayList<SAlbum> cache_vecCargos = new ArrayList<SAlbum>();
	static {
		// element prototype that tells readFrom the list's item type
		SAlbum sampleAlbum = new SAlbum();
		cache_vecCargos.add(sampleAlbum);
	}

	public long uStamp = 0L;

	public long uTotal = 0L;

	public ArrayList<SAlbum> vecCargos = null;

	public SGetNewUpCargosRsp() {

	}

	public SGetNewUpCargosRsp(long uStamp, long uTotal,
			ArrayList<SAlbum> vecCargos) {
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.vecCargos = vecCargos;
	}

	public String className() {
		return "KP.SGetNewUpCargosRsp";
	}

	public String fullClassName() {
		return "KP.SGetNewUpCargosRsp";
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

	public ArrayList<SAlbum> getVecCargos() {
		return vecCargos;
	}

	public void setVecCargos(ArrayList<SAlbum> vecCargos) {
		this.vecCargos = vecCargos;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SGetNewUpCargosRsp t = (SGetNewUpCargosRsp) o;
		return (JceUtil.equals(this.uStamp, t.uStamp))
				&& (JceUtil.equals(this.uTotal, t.uTotal))
				&& (JceUtil.equals(this.vecCargos, t.vecCargos));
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
		_os.write(uStamp, 0);
		_os.write(uTotal, 1);
		// A null list is left out entirely, which readFrom tolerates because tag 2 is optional.
		if (null != this.vecCargos) {
			_os.write(vecCargos, 2);
		}
	}

	public void readFrom(JceInputStream _is) {
		// Tag 0 is required, so a stream without it fails here before uTotal or the list is read.
		this.uStamp = _is.read(uStamp, 0, true);
		// On this optional read, when tag 1 is absent uTotal keeps its current value, because that
		// value is passed as the default.
		this.uTotal = _is.read(uTotal, 1, false);
		this.vecCargos = (ArrayList<SAlbum>) _is
				.read(cache_vecCargos, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uStamp, "uStamp");
		_ds.display(uTotal, "uTotal");
		_ds.display(vecCargos, "vecCargos");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every field except the last passes true, so separators fall only between values.
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.uTotal, true);
		_ds.displaySimple(this.vecCargos, false);
	}
}
