/*
 * Tagged wire record for one search hit: an int type code at tag 0 plus six optional payload
 * structs at tags 1 through 6. writeTo always sends the type and then only the payloads that are
 * non-null, in tag order. readFrom decodes them back, using class-wide prototype instances that
 * name each struct type. equals compares all seven fields through JceUtil, and display and
 * displaySimple print them in the same order for debugging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SNewSearchItem extends JceStruct implements Cloneable
{
	/**
	 * Type code, required when decoding; nothing in this class ties its value to which payload
	 * fields are set.
	 */
	public int eType = 0;
	public SStoryx storyx = null;
	public SRadioStory radioStory = null;
	public SAlbum album = null;
	public SRadioAlbum radioAlbum = null;
	public SRadioHost radioHost = null;
	public SNetStory netStory = null;

	public SNewSearchItem() { }
	/**
	 * Stores the given references as they are; null payloads are allowed and are left off the wire
	 * by writeTo.
	 */
	public SNewSearchItem(int eType, SStoryx storyx, SRadioStory radioStory, SAlbum album, SRadioAlbum radioAlbum, SRadioHost radioHost, SNetStory netStory) { this.eType = eType; this.storyx = storyx; this.radioStory = radioStory; this.album = album; this.radioAlbum = radioAlbum; this.radioHost = radioHost; this.netStory = netStory; }

	public String className() { return "KP.SNewSearchItem"; }
	public String fullClassName() { return "KP.SNewSearchItem"; }

	public int getEType() { return eType; }
	public void    setEType(int eType) { this.eType = eType; }

	public SStoryx getStoryx() { return storyx; }
	public void    setStoryx(SStoryx storyx) { this.storyx = storyx; }

	public SRadioStory getRadioStory() { return radioStory; }
	public void        setRadioStory(SRadioStory radioStory) { this.radioStory = radioStory; }

	public SAlbum getAlbum() { return album; }
	public void   setAlbum(SAlbum album) { this.album = album; }

	public SRadioAlbum getRadioAlbum() { return radioAlbum; }
	public void        setRadioAlbum(SRadioAlbum radioAlbum) { this.radioAlbum = radioAlbum; }

	public SRadioHost getRadioHost() { return radioHost; }
	public void       setRadioHost(SRadioHost radioHost) { this.radioHost = radioHost; }

	public SNetStory getNetStory() { return netStory; }
	public void      setNetStory(SNetStory netStory) { this.netStory = netStory; }

	public boolean equals(Object o)
	{
		if (o == null) return false;
		SNewSearchItem t = (SNewSearchItem) o;
		return (JceUtil.equals(eType, t.eType)) && 
			(JceUtil.equals(storyx, t.storyx)) && 
			(JceUtil.equals(radioStory, t.radioStory)) && 
			(JceUtil.equals(album, t.album)) && 
			(JceUtil.equals(radioAlbum, t.radioAlbum)) && 
			(JceUtil.equals(radioHost, t.radioHost)) && 
			(JceUtil.equals(netStory, t.netStory));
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
		// Object.clone makes a shallow copy, so the clone shares its payload structs with the
		// original.
		try { o = super.clone(); }
		catch (CloneNotSupportedException localCloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Tag numbers must stay in step with readFrom; renumbering or reusing one breaks decoding
		// of existing messages.
		_os.write(eType, 0);
		// Each payload is guarded by a null check, so unset fields add nothing to the output; only
		// eType is written unconditionally.
		if (storyx != null) _os.write(storyx, 1);
		if (radioStory != null) _os.write(radioStory, 2);
		if (album != null) _os.write(album, 3);
		if (radioAlbum != null) _os.write(radioAlbum, 4);
		if (radioHost != null) _os.write(radioHost, 5);
		if (netStory != null) _os.write(netStory, 6);
	}

	static int cache_eType = 0;
	/**
	 * Shared prototypes, built once when the class loads, that tell the reader which struct type
	 * each tag holds.
	 */
	static SStoryx cache_storyx = new SStoryx();
	static SRadioStory cache_radioStory = new SRadioStory();
	static SAlbum cache_album = new SAlbum();
	static SRadioAlbum cache_radioAlbum = new SRadioAlbum();
	static SRadioHost cache_radioHost = new SRadioHost();
	static SNetStory cache_netStory = new SNetStory();
	public void readFrom(JceInputStream _is)
	{
		// Only eType is read as required; tags 1 to 6 pass false, so a message carrying any subset
		// of payloads is accepted.
		eType = _is.read(eType, 0, true);
		storyx = ((SStoryx)_is.read(cache_storyx, 1, false));
		radioStory = ((SRadioStory)_is.read(cache_radioStory, 2, false));
		album = ((SAlbum)_is.read(cache_album, 3, false));
		radioAlbum = ((SRadioAlbum)_is.read(cache_radioAlbum, 4, false));
		radioHost = ((SRadioHost)_is.read(cache_radioHost, 5, false));
		netStory = ((SNetStory)_is.read(cache_netStory, 6, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(eType, "eType");
		_ds.display(storyx, "storyx");
		_ds.display(radioStory, "radioStory");
		_ds.display(album, "album");
		_ds.display(radioAlbum, "radioAlbum");
		_ds.display(radioHost, "radioHost");
		_ds.display(netStory, "netStory");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(eType, true);
		_ds.displaySimple(storyx, true);
		_ds.displaySimple(radioStory, true);
		_ds.displaySimple(album, true);
		_ds.displaySimple(radioAlbum, true);
		_ds.displaySimple(radioHost, true);
		// The false flag on the last field ends the output without a trailing separator, while
		// every earlier field passes true.
		_ds.displaySimple(netStory, false);
	}
}
