/*
 * Carries one optional SComm as the body of a request, encoded in the Jce tagged format under tag
 * 0. writeTo and readFrom mirror each other. A null commpara is skipped on write, and readFrom
 * reads tag 0 as optional, using the static cache_commpara as the type prototype. display and
 * displaySimple render the same single field for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

// 获取新的类目信息
public final class SGetNewCategorysReq extends JceStruct
		implements Cloneable {

	/**
	 * Shared by every instance as the decoding prototype for tag 0.
	 */
	static SComm cache_commpara = new SComm();

	public SComm commpara = null;

	public SGetNewCategorysReq() {

	}

	public SGetNewCategorysReq(
			SComm commpara) {
		this.commpara = commpara;
	}

	public String className() {
		return "KP.SGetNewCategorysReq";
	}

	public String fullClassName() {
		return "KP.SGetNewCategorysReq";
	}

	public SComm getCommpara() {
		return commpara;
	}

	public void setCommpara(SComm commpara) {
		this.commpara = commpara;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SGetNewCategorysReq t = (SGetNewCategorysReq) o;
		return (JceUtil.equals(this.commpara, t.commpara));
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
		// Skipping null keeps the field absent on the wire, which readFrom accepts because it
		// reads tag 0 with required set to false.
		if (null != this.commpara) {
			_os.write(commpara, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.commpara = (SComm) _is.read(cache_commpara,
				0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(commpara, "commpara");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.commpara, false);
	}
}
