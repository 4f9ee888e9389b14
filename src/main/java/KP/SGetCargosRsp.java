/*
 * Holds a response of uStamp, uTotal and a list of SCargo, encoded with JCE under tags 0, 1 and 2.
 * writeTo and readFrom keep the same tag order, and readFrom reads all three tags as required. The
 * static one-element list tells readFrom the element type of the cargos list. The static block
 * fills that list once, when the class loads.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCargosRsp extends JceStruct implements Cloneable {

	/**
	 * Type prototype for tag 2. An empty list would carry no element type, so the static block
	 * adds one SCargo to it.
	 */
	static ArrayList<SCargo> cache_cargos = new ArrayList<SCargo>();
	public long uStamp = 0L;
	public long uTotal = 0L;
	public ArrayList<SCargo> cargos = null;

	public String className() {
		return "KP.SGetCargosRsp";
	}

	public String fullClassName() {
		return "KP.SGetCargosRsp";
	}

	public SGetCargosRsp() {
	}

	public SGetCargosRsp(long uStamp, long uTotal, ArrayList<SCargo> cargos) {
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.cargos = cargos;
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

	public ArrayList<SCargo> getCargos() {
		return this.cargos;
	}

	public void setCargos(ArrayList<SCargo> cargos) {
		this.cargos = cargos;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCargosRsp t = (SGetCargosRsp) o;
		return (JceUtil.equals(this.uStamp, t.uStamp)) && (JceUtil.equals(this.uTotal, t.uTotal)) && (JceUtil.equals(this.cargos, t.cargos));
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
	 * This is a shallow copy: the cargos list object is shared with the original, so changing the
	 * list through one object changes it for both.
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
		_os.write(this.cargos, 2);
	}

	public void readFrom(JceInputStream _is) {
		this.uStamp = _is.read(this.uStamp, 0, true);
		this.uTotal = _is.read(this.uTotal, 1, true);
		// The result is cast back to ArrayList, and the element type comes from the cache_cargos
		// prototype.
		this.cargos = ((ArrayList) _is.read(cache_cargos, 2, true));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.uTotal, "uTotal");
		_ds.display(this.cargos, "cargos");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.uTotal, true);
		// false on the last field ends the line without a separator, while the two true calls add
		// one after uStamp and uTotal.
		_ds.displaySimple(this.cargos, false);
	}

	static {
		SCargo cache_cargos_elem0 = new SCargo();
		cache_cargos.add(cache_cargos_elem0);
	}
}
