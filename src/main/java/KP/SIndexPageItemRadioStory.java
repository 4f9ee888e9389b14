/*
 * Wraps a page item together with a radio story record so both travel as one Jce struct.
 * Serialization writes the item at tag 0 every time, and the story at tag 1 only when it is set.
 * Deserialization reads tag 0 as required and tag 1 as optional, and decodes each field against a
 * shared static template instance. The two display methods print the fields by name or in compact
 * form.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemRadioStory extends JceStruct implements Cloneable
{
	/**
	 * Shared templates created once when the class loads; readFrom passes them to the stream so it
	 * knows which struct type each tag holds.
	 */
	static SIndexPageItem cache_item;
	static SRadioStory cache_sRadioStory;

	public SIndexPageItemRadioStory()
	{
		this.item = null;
		this.sRadioStory = null;
	}
	public SIndexPageItemRadioStory(SIndexPageItem item, SRadioStory sRadioStory)
	{
		this.item = null;
		this.sRadioStory = null;
		this.item = item;
		this.sRadioStory = sRadioStory;
		
	}
	public String className() {
		return "KP.SIndexPageItemRadioStory";
	}

	public String fullClassName() {
		return "KP.SIndexPageItemRadioStory";
	}

	public SIndexPageItem getItem() {
		return this.item;
	}
	public void setItem(SIndexPageItem item) {
		this.item = item;
	}

	public SRadioStory getSRadioStory() {
		return this.sRadioStory;
	}
	public void setSRadioStory(SRadioStory sRadioStory) {
		this.sRadioStory = sRadioStory;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SIndexPageItemRadioStory t = (SIndexPageItemRadioStory)o;
		return (JceUtil.equals(this.item, t.item)) && 
		(JceUtil.equals(this.sRadioStory, t.sRadioStory)); 
	}
	/**
	 * Every call prints a stack trace and yields 0, which keeps equal objects on the same hash
	 * code.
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
	 * The copy is shallow: item and sRadioStory are the same objects in both. A refused clone
	 * yields null.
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
		// A null story is skipped rather than written, which is why readFrom reads tag 1 with the
		// required flag false.
		if (this.sRadioStory != null)
		{
			_os.write(this.sRadioStory, 1);
		}
	}
 
	static
	{
		cache_item = new SIndexPageItem();
		cache_sRadioStory = new SRadioStory();
	}
	public void readFrom(JceInputStream _is)
	{
		// Tag 0 is read with the required flag set, matching writeTo, which always writes the
		// item; keep tag numbers identical on both sides or old data will decode into the wrong
		// field.
		this.item = ((SIndexPageItem)_is.read(cache_item, 0, true));
		this.sRadioStory = ((SRadioStory)_is.read(cache_sRadioStory, 1, false));
	}
 
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.item, "item");
		_ds.display(this.sRadioStory, "sRadioStory");
	}
 
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.item, true);
		_ds.displaySimple(this.sRadioStory, false);
	}


	public SIndexPageItem item;

	public SRadioStory sRadioStory;
 
}
