/*
 * Holds a description record of a numeric id, a text description, an order value and a stamp,
 * carried as JCE tags 0 to 3. writeTo always emits the three longs but emits sDesc only when it is
 * non-null. readFrom requires tag 0 and treats the other tags as optional. Keep the tag numbers in
 * writeTo and readFrom paired, and give any new field tag 4 or higher.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 描述信息
 */
public final class SDesInfo extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SDesInfo";
	}

	public String fullClassName() {
		return "KP.SDesInfo";
	}

	public SDesInfo() {
	}

	public long		uId			= 0L;

	/**
	 * Starts as the empty string, so a default-constructed instance always writes tag 1; only an
	 * explicit null suppresses it.
	 */
	public String	sDesc		= "";

	public long		uOrder		= 0L;

	public long		uStamp		= 0L;

	public SDesInfo(long uId, String sDesc, long uOrder, long uStamp) {
		this.uId = uId;
		this.sDesc = sDesc;
		this.uOrder = uOrder;
		this.uStamp = uStamp;
	}

	public long getUId() {
		return uId;
	}

	public void setUId(long uId) {
		this.uId = uId;
	}

	public String getSDesc() {
		return sDesc;
	}

	public void setSDesc(String sDesc) {
		this.sDesc = sDesc;
	}

	public long getUOrder() {
		return uOrder;
	}

	public void setUOrder(long uOrder) {
		this.uOrder = uOrder;
	}

	public long getUStamp() {
		return uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SDesInfo t = (SDesInfo) o;
		return (
		    JceUtil.equals(this.uId, t.uId)) && 
		    (JceUtil.equals(this.sDesc, t.sDesc)) && 
		    (JceUtil.equals(this.uOrder, t.uOrder)) && 
		    (JceUtil.equals(this.uStamp, t.uStamp));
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
		_os.write(this.uId, 0);
		if (this.sDesc != null) {
			_os.write(this.sDesc, 1);
		}
		_os.write(this.uOrder, 2);
		_os.write(this.uStamp, 3);
	}

	public void readFrom(JceInputStream _is) {
		this.uId = (_is.read(this.uId, 0, true));

		// Unlike the long reads, sDesc gets no fallback argument, so its value after reading comes
		// from readString alone.
		this.sDesc = (_is.readString(1, false));

		// uOrder and uStamp fall back to their current values when tags 2 and 3 are absent, which
		// is 0 on a freshly constructed instance.
		this.uOrder = (_is.read(this.uOrder, 2, false));

		this.uStamp = (_is.read(this.uStamp, 3, false));

	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uId, "uId");
		_ds.display(sDesc, "sDesc");
		_ds.display(uOrder, "uOrder");
		_ds.display(uStamp, "uStamp");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uId, true);
		_ds.displaySimple(sDesc, true);
		_ds.displaySimple(uOrder, true);
		_ds.displaySimple(uStamp, false);
	}

}
