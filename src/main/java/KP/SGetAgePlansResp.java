/*
 * Holds a response made of a long stamp and a list of SAgePlan records, and converts it to and
 * from the JCE tagged binary form. The stamp under tag 0 is required. The list under tag 1 is
 * optional on both sides: writeTo skips it when it is null, and readFrom accepts a stream that
 * lacks it. The static sample list, built once at class load, is what lets readFrom decode the
 * list's elements as SAgePlan.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetAgePlansResp extends JceStruct implements Cloneable {

	public long uStamp = 0;
	public ArrayList<SAgePlan> vecAgePlans = null;

	public String className() {
		return "KP.SGetAgePlansResp";
	}

	public String fullClassName() {
		return "KP.SGetAgePlansResp";
	}

	public SGetAgePlansResp() {
	}

	public SGetAgePlansResp(long uStamp, ArrayList<SAgePlan> vecAgePlans) {
		this.uStamp = uStamp;
		this.vecAgePlans = vecAgePlans;
	}

	public long getUStamp() {
		return uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	public ArrayList<SAgePlan> getVecAgePlans() {
		return vecAgePlans;
	}

	public void setVecAgePlans(ArrayList<SAgePlan> vecAgePlans) {
		this.vecAgePlans = vecAgePlans;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetAgePlansResp other = (SGetAgePlansResp) o;
		return JceUtil.equals(uStamp, other.uStamp)
				&& JceUtil.equals(vecAgePlans, other.vecAgePlans);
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
		_os.write(uStamp, 0);
		// Leaving out a null list keeps tag 1 absent from the stream, which readFrom tolerates
		// because it reads that tag as optional.
		if (null != vecAgePlans) {
			_os.write(vecAgePlans, 1);
		}
	}

	static ArrayList<SAgePlan> cache_vecAgePlans;
	// A sample element tells the decoder the list's element type.
	static {
		if (null == cache_vecAgePlans) {
			cache_vecAgePlans = new ArrayList<SAgePlan>();
			SAgePlan plan = new SAgePlan();
			cache_vecAgePlans.add(plan);
		}
	}

	public void readFrom(JceInputStream _is) {
		uStamp = _is.read(uStamp, 0, true);
		// The cast is unchecked: the element type comes from the SAgePlan sample in
		// cache_vecAgePlans, not from the generic parameter.
		vecAgePlans = (ArrayList<SAgePlan>) _is.read(cache_vecAgePlans, 1,
				false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uStamp, "uStamp");
		_ds.display(vecAgePlans, "vecAgePlans");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uStamp, true);
		_ds.displaySimple(vecAgePlans, false);
	}

}
