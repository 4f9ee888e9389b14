/*
 * Wire reply that wraps a list of search items at tag 0. writeTo always sends the list, and
 * readFrom requires it and decodes each element as an SNewSearchItem.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SNewSearchResp extends JceStruct implements Cloneable {

	/**
	 * The constructor and setVecItems store the given list reference itself, so later changes to
	 * that list show up here.
	 */
	public ArrayList<SNewSearchItem> vecItems = null;

	public SNewSearchResp() {
	}

	public SNewSearchResp(ArrayList<SNewSearchItem> vecItems) {
		this.vecItems = vecItems;
	}

	public String className() {
		return "KP.SNewSearchResp";
	}

	public String fullClassName() {
		return "KP.SNewSearchResp";
	}

	public ArrayList<SNewSearchItem> getVecItems() {
		return vecItems;
	}

	public void setVecItems(ArrayList<SNewSearchItem> vecItems) {
		this.vecItems = vecItems;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;
		SNewSearchResp t = (SNewSearchResp) o;
		return (JceUtil.equals(vecItems, t.vecItems));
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
		} catch (CloneNotSupportedException localCloneNotSupportedException) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(vecItems, 0);
	}

	static ArrayList<SNewSearchItem> cache_vecItems;
	static {
		// The sample element added here is how the reader learns the element type, since the
		// list's generic type is erased at run time.
		cache_vecItems = new ArrayList<SNewSearchItem>();
		cache_vecItems.add(new SNewSearchItem());
	}

	public void readFrom(JceInputStream _is) {
		// Tag 0 is passed as required, matching writeTo, which writes the list with no null check.
		vecItems = ((ArrayList<SNewSearchItem>) _is.read(cache_vecItems, 0,
				true));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vecItems, "vecItems");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(vecItems, false);
	}
}
