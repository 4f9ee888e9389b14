/*
 * Wire record for one group of search results: an int type code at tag 0, a list of SNewSearchItem
 * entries at tag 1 and a long total at tag 2. writeTo sends all three fields without null checks.
 * readFrom requires the first two and treats the total as optional. SNewSearchResp2 carries a list
 * of these records.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SNewSearchResult extends JceStruct implements Cloneable
{
	public int eType = 0;
	public ArrayList<SNewSearchItem> vecItems = null;
	/**
	 * Stored independently of vecItems, so its value need not equal the list's size.
	 */
	public long uTotal = 0;

	public SNewSearchResult() { }
	public SNewSearchResult(int eType, ArrayList<SNewSearchItem> vecItems, long uTotal) { this.eType = eType; this.vecItems = vecItems; this.uTotal = uTotal; }

	public String className() { return "KP.SNewSearchResult"; }
	public String fullClassName() { return "KP.SNewSearchResult"; }

	public int getEType() { return eType; }
	public void    setEType(int eType) { this.eType = eType; }

	public ArrayList<SNewSearchItem> getVecItems() { return vecItems; }
	public void                      setVecItems(ArrayList<SNewSearchItem> vecItems) { this.vecItems = vecItems; }

	public long getUTotal() { return uTotal; }
	public void setUTotal(long uTotal) { this.uTotal = uTotal; }

	public boolean equals(Object o)
	{
		if (o == null) return false;
		SNewSearchResult t = (SNewSearchResult) o;
		return (JceUtil.equals(eType, t.eType)) && 
			(JceUtil.equals(vecItems, t.vecItems)) && 
			(JceUtil.equals(uTotal, t.uTotal));
	}

	public int hashCode()
	{
		try { throw new Exception("Need define key first!"); }
		catch (Exception ex) { ex.printStackTrace(); }
		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try { o = super.clone(); }
		catch (CloneNotSupportedException localCloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(eType, 0);
		// vecItems is written without a null check, matching readFrom, which requires tag 1.
		_os.write(vecItems, 1);
		_os.write(uTotal, 2);
	}

	static int cache_eType = 0;
	static ArrayList<SNewSearchItem> cache_vecItems;
	static
	{
		// One sample SNewSearchItem gives the reader the element type for the tag 1 list.
		cache_vecItems = new ArrayList<SNewSearchItem>();
		cache_vecItems.add(new SNewSearchItem());
	}

	public void readFrom(JceInputStream _is)
	{
		eType = _is.read(eType, 0, true);
		vecItems = ((ArrayList<SNewSearchItem>)_is.read(cache_vecItems, 1, true));
		// uTotal passes false, so a message without tag 2 still decodes; its current value is
		// passed to the reader as the type to read.
		uTotal = _is.read(uTotal, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(eType, "eType");
		_ds.display(vecItems, "vecItems");
		_ds.display(uTotal, "uTotal");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(eType, true);
		_ds.displaySimple(vecItems, true);
		_ds.displaySimple(uTotal, false);
	}
}
