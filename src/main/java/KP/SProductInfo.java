/*
 * Carries a long identifier, a product id string and four long values as a JCE struct, encoded at
 * tags 0 to 5 by writeTo and decoded in the same tag order by readFrom. Only uID and productid
 * must be present when decoding. The other four are optional and keep their current values if
 * missing. display renders the six fields through JceDisplayer with their names, and displaySimple
 * renders them without.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SProductInfo extends JceStruct implements Cloneable
{
	public long uID = 0;
	public String productid = "";
	public long price = 0;
	public long type = 0;
	public long praise = 0;
	public long bean = 0;

	public String className()
	{
		return "KP.SProductInfo";
	}

	public String fullClassName()
	{
		return "KP.SProductInfo";
	}

	public SProductInfo()
	{
	}

	public SProductInfo(long uID, String productid, long price, long type, long praise, long bean)
	{
		this.uID = uID;
		this.productid = productid;
		this.price = price;
		this.type = type;
		this.praise = praise;
		this.bean = bean;
	}

	public long getUID()
	{
		return uID;
	}

	public void setUID(long uID)
	{
		this.uID = uID;
	}

	public String getProductid()
	{
		return productid;
	}

	public void setProductid(String productid)
	{
		this.productid = productid;
	}

	public long getPrice()
	{
		return price;
	}

	public void setPrice(long price)
	{
		this.price = price;
	}

	public long getType()
	{
		return type;
	}

	public void setType(long type)
	{
		this.type = type;
	}

	public long getPraise()
	{
		return praise;
	}

	public void setPraise(long praise)
	{
		this.praise = praise;
	}

	public long getBean()
	{
		return bean;
	}

	public void setBean(long bean)
	{
		this.bean = bean;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		// A null argument returns false before this cast. A non-null argument that is not an
		// SProductInfo throws ClassCastException here.
		SProductInfo t = (SProductInfo) o;
		return ( JceUtil.equals(this.uID, t.uID) ) && ( JceUtil.equals(this.productid, t.productid) ) && ( JceUtil.equals(this.price, t.price) ) && ( JceUtil.equals(this.type, t.type) ) && ( JceUtil.equals(this.praise, t.praise) ) && ( JceUtil.equals(this.bean, t.bean) );
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uID, 0);
		// productid is a reference written with no null check, and readFrom also requires it at
		// tag 1, so both sides treat it as always present.
		_os.write(productid, 1);
		_os.write(price, 2);
		_os.write(type, 3);
		_os.write(praise, 4);
		_os.write(bean, 5);
	}

	public void readFrom(JceInputStream _is)
	{
		this.uID = _is.read(uID, 0, true);
		this.productid = _is.readString(1, true);
		// price, type, praise and bean are optional reads. An absent tag leaves the field at the
		// value passed in, which is 0 for a freshly built object.
		this.price = _is.read(price, 2, false);
		this.type = _is.read(type, 3, false);
		this.praise = _is.read(praise, 4, false);
		this.bean = _is.read(bean, 5, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uID, "uID");
		_ds.display(productid, "productid");
		_ds.display(price, "price");
		_ds.display(type, "type");
		_ds.display(praise, "praise");
		_ds.display(bean, "bean");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uID, true);
		_ds.displaySimple(productid, true);
		_ds.displaySimple(price, true);
		_ds.displaySimple(type, true);
		_ds.displaySimple(praise, true);
		// The flag is false only on the last field, so no separator is appended after bean.
		_ds.displaySimple(bean, false);
	}

}
