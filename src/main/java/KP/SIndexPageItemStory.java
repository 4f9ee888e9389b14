/*
 * Bundles a page item with a story record, held in the field sStoryx, as one Jce struct for stream
 * encoding. writeTo always emits the item at tag 0 and emits sStoryx at tag 1 only when it is
 * non-null. readFrom mirrors this: tag 0 is required, tag 1 is optional, and each is decoded using
 * a static template object. equals compares both fields through JceUtil, and the display methods
 * dump them for inspection.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemStory extends JceStruct implements Cloneable
{
	/**
	 * Template objects made once in the static block and passed to the stream's read calls as the
	 * struct type to decode.
	 */
	static SIndexPageItem cache_item;
	static SStoryx cache_sStoryx;

	public SIndexPageItemStory()
	{
		this.item = null;
		this.sStoryx = null;
	}
	public SIndexPageItemStory(SIndexPageItem item, SStoryx sStoryx)
	{
		this.item = null;
		this.sStoryx = null;
		this.item = item;
		this.sStoryx = sStoryx;
		
	}
	public String className() {
		return "KP.SIndexPageItemStory";
	}

	public String fullClassName() {
		return "KP.SIndexPageItemStory";
	}

	public SIndexPageItem getItem() {
		return this.item;
	}
	public void setItem(SIndexPageItem item) {
		this.item = item;
	}

	public SStoryx getSStoryx() {
		return this.sStoryx;
	}
	public void setSStoryx(SStoryx sStoryx) {
		this.sStoryx = sStoryx;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SIndexPageItemStory t = (SIndexPageItemStory)o;
		return (JceUtil.equals(this.item, t.item)) && 
		(JceUtil.equals(this.sStoryx, t.sStoryx)); 
	}
	/**
	 * Returns the constant 0 after printing a stack trace, so the result never depends on the
	 * field values.
	 */
	public int hashCode(){
		
		try{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return 0;
	}
	/**
	 * Shallow copy: both fields point at the same objects as in the original. Returns null if
	 * super.clone refuses.
	 */
	public Object clone()
	{
		Object o = null;
		try{
			o = super.clone();
		}
		catch(CloneNotSupportedException e){
		}
		return o;
	}
 
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.item, 0);
		// The null check makes tag 1 optional on the wire; readFrom reads it with required set to
		// false to match.
		if (this.sStoryx != null)
		{
			_os.write(this.sStoryx, 1);
		}
	}
 
	static
	{
		cache_item = new SIndexPageItem();
		cache_sStoryx = new SStoryx();
	}
	public void readFrom(JceInputStream _is)
	{
		// The item must be present under tag 0, since its read passes true for required; sStoryx
		// under tag 1 may be missing.
		this.item = ((SIndexPageItem)_is.read(cache_item, 0, true));
		this.sStoryx = ((SStoryx)_is.read(cache_sStoryx, 1, false));
	}
 
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.item, "item");
		_ds.display(this.sStoryx, "sStoryx");
	}
 
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.item, true);
		_ds.displaySimple(this.sStoryx, false);
	}


	public SIndexPageItem item;

	public SStoryx sStoryx;
 
}
