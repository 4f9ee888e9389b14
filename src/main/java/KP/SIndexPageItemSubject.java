/*
 * Carries a subject record and a page item as a Jce struct, with the subject at tag 0 and the item
 * at tag 1. Both fields are optional in each direction: writeTo leaves out any null field, and
 * readFrom reads both tags with the required flag false. As a result, a default-constructed
 * instance writes no fields at all. Static template instances tell the input stream which struct
 * type to decode for each tag.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemSubject extends JceStruct implements Cloneable
{
	/**
	 * Created once when the class loads and used only as decode templates in readFrom.
	 */
	static SSubject cache_sSubject;
	static SIndexPageItem cache_item;

	public SIndexPageItemSubject()
	{
		this.sSubject = null;
		this.item = null;
	}
	public SIndexPageItemSubject(SSubject sSubject, SIndexPageItem item)
	{
		this.sSubject = null;
		this.item = null;
		this.sSubject = sSubject;
		this.item = item;
		
	}
	public String className() {
		return "KP.SIndexPageItemSubject";
	}

	public String fullClassName() {
		return "KP.SIndexPageItemSubject";
	}

	public SSubject getSSubject() {
		return this.sSubject;
	}
	public void setSSubject(SSubject sSubject) {
		this.sSubject = sSubject;
	}

	public SIndexPageItem getItem() {
		return this.item;
	}
	public void setItem(SIndexPageItem item) {
		this.item = item;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SIndexPageItemSubject t = (SIndexPageItemSubject)o;
		return (JceUtil.equals(this.sSubject, t.sSubject)) && 
		(JceUtil.equals(this.item, t.item)); 
	}
	/**
	 * Always 0 regardless of the fields, with a stack trace printed on every call.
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
	 * Object.clone copies the references, so sSubject and item are shared with the original; null
	 * is returned if cloning is refused.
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
		// Each field is checked on its own, so any mix of present and absent fields can be
		// written. Tag 0 here is the subject, not the item.
		if (this.sSubject != null)
		{
			_os.write(this.sSubject, 0);
		}
		if (this.item != null)
		{
			_os.write(this.item, 1);
		}
	}
 
	static
	{
		cache_sSubject = new SSubject();
		cache_item = new SIndexPageItem();
	}
	public void readFrom(JceInputStream _is)
	{
		// Neither tag is required, so a stream that carries only one of the two fields, or neither
		// of them, is still accepted.
		this.sSubject = ((SSubject)_is.read(cache_sSubject, 0, false));
		this.item = ((SIndexPageItem)_is.read(cache_item, 1, false));
	}
 
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sSubject, "sSubject");
		_ds.display(this.item, "item");
	}
 
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sSubject, true);
		_ds.displaySimple(this.item, false);
	}


	public SSubject sSubject;

	public SIndexPageItem item;
 
}
