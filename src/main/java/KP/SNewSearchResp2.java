/*
 * Wire reply carrying grouped search results at tag 0 and an optional list of strings at tag 1.
 * writeTo always sends the result list and adds the strings only when they are set. readFrom
 * requires the first and accepts a message without the second. Class-wide sample lists with one
 * element each tell the reader which element types to decode.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SNewSearchResp2 extends JceStruct implements Cloneable
{
	public ArrayList<SNewSearchResult> vecItems = null;
	/**
	 * Optional; writeTo leaves it off the wire when null.
	 */
	public ArrayList<String> vStrSegments = null;

	public SNewSearchResp2() { }
	public SNewSearchResp2(ArrayList<SNewSearchResult> vecItems, ArrayList<String> vStrSegments) { this.vecItems = vecItems; this.vStrSegments = vStrSegments; }

	public String className() { return "KP.SNewSearchResp2"; }
	public String fullClassName() { return "KP.SNewSearchResp2"; }

	public ArrayList<SNewSearchResult> getVecItems() { return vecItems; }
	public void                        setVecItems(ArrayList<SNewSearchResult> vecItems) { this.vecItems = vecItems; }

	public ArrayList<String> getVStrSegments() { return vStrSegments; }
	public void               setVStrSegments(ArrayList<String> vStrSegments) { this.vStrSegments = vStrSegments; }

	public boolean equals(Object o)
	{
		if (o == null) return false;
		SNewSearchResp2 t = (SNewSearchResp2) o;
		return (JceUtil.equals(vecItems, t.vecItems)) && 
			(JceUtil.equals(vStrSegments, t.vStrSegments));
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
		_os.write(vecItems, 0);
		if (vStrSegments != null) _os.write(vStrSegments, 1);
	}

	static ArrayList<SNewSearchResult> cache_vecItems;
	static ArrayList<String> cache_vStrSegments;
	/**
	 * Each cache list holds exactly one sample element, an SNewSearchResult and a String, so the
	 * reader can tell what type to decode for each entry.
	 */
	static
	{
		cache_vecItems = new ArrayList<SNewSearchResult>();
		cache_vecItems.add(new SNewSearchResult());
		cache_vStrSegments = new ArrayList<String>();
		cache_vStrSegments.add("");
	}

	public void readFrom(JceInputStream _is)
	{
		// Required at tag 0 and optional at tag 1, matching the null check in writeTo.
		vecItems = ((ArrayList<SNewSearchResult>)_is.read(cache_vecItems, 0, true));
		vStrSegments = ((ArrayList<String>)_is.read(cache_vStrSegments, 1, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vecItems, "vecItems");
		_ds.display(vStrSegments, "vStrSegments");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(vecItems, true);
		// Separator flag is true for the first field and false for the last.
		_ds.displaySimple(vStrSegments, false);
	}
}
