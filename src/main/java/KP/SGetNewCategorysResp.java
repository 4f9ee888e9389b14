/*
 * Carries the response list of SCategoryBase entries under Jce tag 0. writeTo always emits the
 * list and readFrom treats tag 0 as required, so both sides expect newCategorys to be present.
 * readFrom rebuilds the list using the one-element static cache_newCategorys to learn the element
 * type. display prints the list with its field name, and displaySimple prints only its contents.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetNewCategorysResp extends JceStruct
		implements Cloneable {

	/**
	 * Static and shared by all instances, so its one sample element is built once when the class
	 * loads.
	 */
	static ArrayList<SCategoryBase> cache_newCategorys = new ArrayList<SCategoryBase>();
	static {
		// element prototype that tells readFrom the list's item type
		SCategoryBase sampleCategory = new SCategoryBase();
		cache_newCategorys.add(sampleCategory);
	}

	public ArrayList<SCategoryBase> newCategorys = null;

	public SGetNewCategorysResp() {

	}

	public SGetNewCategorysResp(
			ArrayList<SCategoryBase> newCategorys) {
		this.newCategorys = newCategorys;
	}

	public String className() {
		return "KP.SGetNewCategorysResp";
	}

	public String fullClassName() {
		return "KP.SGetNewCategorysResp";
	}

	public ArrayList<SCategoryBase> getNewCategorys() {
		return newCategorys;
	}

	public void setNewCategorys(ArrayList<SCategoryBase> newCategorys) {
		this.newCategorys = newCategorys;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SGetNewCategorysResp t = (SGetNewCategorysResp) o;
		return (JceUtil.equals(this.newCategorys,
				t.newCategorys));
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
		// There is no null guard here, unlike the optional fields elsewhere, because readFrom
		// treats tag 0 as mandatory.
		_os.write(newCategorys, 0);
	}

	public void readFrom(JceInputStream _is) {
		// The unchecked cast is needed because read returns Object, and a missing tag 0 makes this
		// read fail.
		this.newCategorys = (ArrayList<SCategoryBase>) _is
				.read(cache_newCategorys, 0, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(newCategorys, "newCategorys");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.newCategorys, false);
	}
}
