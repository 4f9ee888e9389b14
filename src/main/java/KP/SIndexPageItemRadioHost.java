/*
 * Pairs a page item with a radio host record as a Jce struct that can be written to and read from
 * a Jce stream. writeTo puts the item under tag 0 and the host under tag 1, and skips the host
 * when it is null. readFrom reads the same tags back, using the static cache instances as type
 * templates. display and displaySimple render both fields into a StringBuilder at the given indent
 * level.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemRadioHost extends JceStruct implements Cloneable
{
	/**
	 * Built once in the static block below and handed to the input stream in readFrom as the
	 * template for each field's struct type.
	 */
	static SIndexPageItem cache_item;
	static SRadioHost cache_sRadioHost;

	public SIndexPageItemRadioHost()
	{
		this.item = null;
		this.sRadioHost = null;
	}
	public SIndexPageItemRadioHost(SIndexPageItem item, SRadioHost sRadioHost)
	{
		this.item = null;
		this.sRadioHost = null;
		this.item = item;
		this.sRadioHost = sRadioHost;
		
	}
	public String className() {
		return "KP.SIndexPageItemRadioHost";
	}

	public String fullClassName() {
		return "KP.SIndexPageItemRadioHost";
	}

	public SIndexPageItem getItem() {
		return this.item;
	}
	public void setItem(SIndexPageItem item) {
		this.item = item;
	}

	public SRadioHost getSRadioHost() {
		return this.sRadioHost;
	}
	public void setSRadioHost(SRadioHost sRadioHost) {
		this.sRadioHost = sRadioHost;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SIndexPageItemRadioHost t = (SIndexPageItemRadioHost)o;
		return (JceUtil.equals(this.item, t.item)) && 
		(JceUtil.equals(this.sRadioHost, t.sRadioHost)); 
	}
	/**
	 * Returns 0 for every instance, printing a stack trace on each call; equal objects therefore
	 * always share a hash code.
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
	 * Object.clone makes a shallow copy, so the copy shares the same item and host objects;
	 * returns null if cloning is refused.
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
		if (this.sRadioHost != null)
		{
			_os.write(this.sRadioHost, 1);
		}
	}
 
	static
	{
		cache_item = new SIndexPageItem();
		cache_sRadioHost = new SRadioHost();
	}
	public void readFrom(JceInputStream _is)
	{
		// Tags and required flags must stay in step with writeTo: a stream without tag 0 is
		// rejected, while tag 1 may be absent because writeTo leaves out a null host.
		this.item = ((SIndexPageItem)_is.read(cache_item, 0, true));
		this.sRadioHost = ((SRadioHost)_is.read(cache_sRadioHost, 1, false));
	}
 
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.item, "item");
		_ds.display(this.sRadioHost, "sRadioHost");
	}
 
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The flag is true for the first field and false for the last, so only the last field is
		// written without a trailing separator.
		_ds.displaySimple(this.item, true);
		_ds.displaySimple(this.sRadioHost, false);
	}


	public SIndexPageItem item;

	public SRadioHost sRadioHost;
 
}
