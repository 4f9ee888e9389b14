/*
 * Describes one device activity entry made of an id, title, info text, amount, coin value, picture
 * string and type, carried as JCE tags 0 through 6 in field order. writeTo emits every long
 * unconditionally and each of the three strings only when non-null, and readFrom requires only tag
 * 0. display prints each field with its name, while displaySimple joins the values on one line.
 * The constructor, equals, writeTo, readFrom and both display methods all list the seven fields in
 * the same order, so a new field must be added to each of them.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 设备活动摘要
 */
public final class SDeviceActive extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SDeviceActive";
	}

	public String fullClassName() {
		return "KP.SDeviceActive";
	}

	public SDeviceActive() {
	}

	public long		id			= 0L;

	/**
	 * title, info and pic default to "" rather than null, so they are written unless a caller sets
	 * them to null.
	 */
	public String	title		= "";

	public String	info		= "";

	public long		amt			= 0L;

	public long		uCoin		= 0L;

	public String	pic			= "";

	public long		type		= 0L;

	public SDeviceActive(long id, String title, String info, long amt, long uCoin, String pic, long type) {
		this.id = id;
		this.title = title;
		this.info = info;
		this.amt = amt;
		this.uCoin = uCoin;
		this.pic = pic;
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public long getAmt() {
		return amt;
	}

	public void setAmt(long amt) {
		this.amt = amt;
	}

	public long getUCoin() {
		return uCoin;
	}

	public void setUCoin(long uCoin) {
		this.uCoin = uCoin;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		// Fields are compared in declaration order, and the check stops at the first mismatch.
		SDeviceActive t = (SDeviceActive) o;
		return (
		    JceUtil.equals(this.id, t.id)) && 
		    (JceUtil.equals(this.title, t.title)) && 
		    (JceUtil.equals(this.info, t.info)) && 
		    (JceUtil.equals(this.amt, t.amt)) && 
		    (JceUtil.equals(this.uCoin, t.uCoin)) && 
		    (JceUtil.equals(this.pic, t.pic)) && 
		    (JceUtil.equals(this.type, t.type));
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

	/**
	 * Tags follow the field order: id 0, title 1, info 2, amt 3, uCoin 4, pic 5 and type 6.
	 * readFrom uses the same mapping.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.id, 0);
		if (this.title != null) {
			_os.write(this.title, 1);
		}
		if (this.info != null) {
			_os.write(this.info, 2);
		}
		_os.write(this.amt, 3);
		_os.write(this.uCoin, 4);
		if (this.pic != null) {
			_os.write(this.pic, 5);
		}
		_os.write(this.type, 6);
	}

	public void readFrom(JceInputStream _is) {
		this.id = (_is.read(this.id, 0, true));

		this.title = (_is.readString(1, false));

		this.info = (_is.readString(2, false));

		// For the optional longs the current value is the fallback, so a message lacking tag 3, 4
		// or 6 keeps what the object already held, for example 0 on a fresh instance.
		this.amt = (_is.read(this.amt, 3, false));

		this.uCoin = (_is.read(this.uCoin, 4, false));

		this.pic = (_is.readString(5, false));

		this.type = (_is.read(this.type, 6, false));

	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(id, "id");
		_ds.display(title, "title");
		_ds.display(info, "info");
		_ds.display(amt, "amt");
		_ds.display(uCoin, "uCoin");
		_ds.display(pic, "pic");
		_ds.display(type, "type");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(id, true);
		_ds.displaySimple(title, true);
		_ds.displaySimple(info, true);
		_ds.displaySimple(amt, true);
		_ds.displaySimple(uCoin, true);
		_ds.displaySimple(pic, true);
		_ds.displaySimple(type, false);
	}

}
