/*
 * Holds a request made of an SComm1 struct and a long uStamp, and converts it to and from the JCE
 * tagged binary form. writeTo emits the fields under tags 0 and 1, and readFrom reads them back
 * under the same tags, both as required. The display methods render the same fields for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAgePlans1Req extends JceStruct implements Cloneable {

	/**
	 * A prototype shared by all instances that readFrom passes to the decoder so it knows which
	 * struct type to build for tag 0.
	 */
	static SComm1 cache_sComm = new SComm1();
	public SComm1 sComm = null;
	public long uStamp = 0;

	public String className() {
		return "KP.SGetAgePlans1Req";
	}

	public String fullClassName() {
		return "KP.SGetAgePlans1Req";
	}

	public SGetAgePlans1Req() {
	}

	public SGetAgePlans1Req(SComm1 sComm, long uStamp) {
		this.sComm = sComm;
		this.uStamp = uStamp;
	}

	public SComm1 getSComm() {
		return sComm;
	}

	public void setSComm(SComm1 sComm) {
		this.sComm = sComm;
	}

	public long getUStamp() {
		return uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetAgePlans1Req other = (SGetAgePlans1Req) o;
		return JceUtil.equals(sComm, other.sComm)
				&& JceUtil.equals(uStamp, other.uStamp);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}

		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(sComm, 0);
		_os.write(uStamp, 1);
	}

	public void readFrom(JceInputStream _is) {
		sComm = (SComm1) _is.read(cache_sComm, 0, true);
		// The true flag makes tag 1 mandatory, so a stream without it fails to decode rather than
		// keeping the current uStamp.
		uStamp = _is.read(uStamp, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
		_ds.display(uStamp, "uStamp");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sComm, true);
		// The boolean says whether a separator follows the value, so only the last field passes
		// false.
		_ds.displaySimple(uStamp, false);
	}

}
