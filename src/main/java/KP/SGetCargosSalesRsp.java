/*
 * Response with uStamp, uTotal and a list of SAlbum in vecCargos, coded as JCE tags 0, 1 and 2.
 * Only tag 0 is required. writeTo leaves out tag 2 when the list is null, and readFrom treats tags
 * 1 and 2 as optional, so a message without the list still decodes. The static one-element list,
 * filled in the static block, gives readFrom the element type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCargosSalesRsp extends JceStruct implements Cloneable {

	static ArrayList<SAlbum> cache_vecCargos = new ArrayList<SAlbum>();
	public long uStamp = 0L;
	public long uTotal = 0L;
	public ArrayList<SAlbum> vecCargos = null;

	public String className() {
		return "KP.SGetCargosSalesRsp";
	}

	public String fullClassName() {
		return "KP.SGetCargosSalesRsp";
	}

	public SGetCargosSalesRsp() {
	}

	public SGetCargosSalesRsp(long uStamp, long uTotal, ArrayList<SAlbum> vecCargos) {
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.vecCargos = vecCargos;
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

	public ArrayList<SAlbum> getVecCargos() {
		return this.vecCargos;
	}

	public void setVecCargos(ArrayList<SAlbum> vecCargos) {
		this.vecCargos = vecCargos;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCargosSalesRsp t = (SGetCargosSalesRsp) o;
		return (JceUtil.equals(this.uStamp, t.uStamp)) && (JceUtil.equals(this.uTotal, t.uTotal)) && (JceUtil.equals(this.vecCargos, t.vecCargos));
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
	 * This is a shallow copy, so the vecCargos list is shared with the original.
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
		if (this.vecCargos != null)
			_os.write(this.vecCargos, 2);
	}

	public void readFrom(JceInputStream _is) {
		this.uStamp = _is.read(this.uStamp, 0, true);
		// With required set to false, a missing tag 1 leaves the value passed in, which is the
		// current uTotal. A fresh object therefore keeps 0.
		this.uTotal = _is.read(this.uTotal, 1, false);
		// Callers should check vecCargos before use, since tag 2 may be absent from the message.
		this.vecCargos = ((ArrayList) _is.read(cache_vecCargos, 2, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.uTotal, "uTotal");
		_ds.display(this.vecCargos, "vecCargos");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.uTotal, true);
		_ds.displaySimple(this.vecCargos, false);
	}

	static {
		// Runs once at class load. The single blank SAlbum is never sent; it only tells the
		// decoder what each list element is.
		SAlbum cache_vecCargos_elem0 = new SAlbum();
		cache_vecCargos.add(cache_vecCargos_elem0);
	}
}
