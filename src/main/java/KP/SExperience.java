/*
 * Records an experience period for a resource, made of a resource ID, an int type code and begin
 * and end values, sent as JCE tags 0 to 3. writeTo writes all four fields every time, but on read
 * only the resource ID at tag 0 is required. equals compares all four fields, and the display
 * methods print them in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 体验信息
 */
public final class SExperience extends JceStruct implements Cloneable {

	static int	cache_eType	= 0;

	public String className() {
		return "KP.SExperience";
	}

	public String fullClassName() {
		return "KP.SExperience";
	}

	public SExperience() {
	}

	public long	uResID		= 0L;

	/**
	 * Held as an int while the other fields are longs, so it travels at tag 1 through the int
	 * overloads of write and read.
	 */
	public int	eType		= 0;

	public long	uBegin		= 0L;

	public long	uEnd		= 0L;

	public SExperience(long uResID, int eType, long uBegin, long uEnd) {
		this.uResID = uResID;
		this.eType = eType;
		this.uBegin = uBegin;
		this.uEnd = uEnd;
	}

	public long getUResID() {
		return uResID;
	}

	public void setUResID(long uResID) {
		this.uResID = uResID;
	}

	public int getEType() {
		return eType;
	}

	public void setEType(int eType) {
		this.eType = eType;
	}

	public long getUBegin() {
		return uBegin;
	}

	public void setUBegin(long uBegin) {
		this.uBegin = uBegin;
	}

	public long getUEnd() {
		return uEnd;
	}

	public void setUEnd(long uEnd) {
		this.uEnd = uEnd;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SExperience t = (SExperience) o;
		return (
		    JceUtil.equals(this.uResID, t.uResID)) && 
		    (JceUtil.equals(this.eType, t.eType)) && 
		    (JceUtil.equals(this.uBegin, t.uBegin)) && 
		    (JceUtil.equals(this.uEnd, t.uEnd));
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

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uResID, 0);
		_os.write(this.eType, 1);
		_os.write(this.uBegin, 2);
		_os.write(this.uEnd, 3);
	}

	/**
	 * eType, uBegin and uEnd fall back to their current values when absent. A partial message
	 * decoded into a fresh instance therefore leaves them at 0.
	 */
	public void readFrom(JceInputStream _is) {
		this.uResID = (_is.read(this.uResID, 0, true));

		this.eType = (_is.read(this.eType, 1, false));

		this.uBegin = (_is.read(this.uBegin, 2, false));

		this.uEnd = (_is.read(this.uEnd, 3, false));

	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uResID, "uResID");
		_ds.display(eType, "eType");
		_ds.display(uBegin, "uBegin");
		_ds.display(uEnd, "uEnd");
	}

	/**
	 * Passing true marks that another field follows; only uEnd, the last field, passes false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uResID, true);
		_ds.displaySimple(eType, true);
		_ds.displaySimple(uBegin, true);
		_ds.displaySimple(uEnd, false);
	}

}
