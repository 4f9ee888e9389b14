/*
 * Carries one optional SFirstT struct, sAlertMesssage, as JCE tag 0. writeTo omits the tag when
 * the field is null, and readFrom reads it as optional, so a message with no fields is valid in
 * both directions.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 第一次登录返回请求
 */
public final class SFirstLogin extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SFirstLogin";
	}

	public String fullClassName() {
		return "KP.SFirstLogin";
	}

	public SFirstLogin() {
	}

	/**
	 * Defaults to null, so a default-constructed instance serializes to no fields at all.
	 */
	public SFirstT	sAlertMesssage	= null;

	public SFirstLogin(SFirstT sAlertMesssage) {
		this.sAlertMesssage = sAlertMesssage;
	}

	public SFirstT getSAlertMesssage() {
		return sAlertMesssage;
	}

	public void setSAlertMesssage(SFirstT sAlertMesssage) {
		this.sAlertMesssage = sAlertMesssage;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SFirstLogin t = (SFirstLogin) o;
		return (
		    JceUtil.equals(this.sAlertMesssage, t.sAlertMesssage));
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
		if (this.sAlertMesssage != null) {
			_os.write(this.sAlertMesssage, 0);
		}
	}

	/**
	 * Static template that tells the reader to decode tag 0 as an SFirstT before the cast.
	 */
	static SFirstT cache_sAlertMesssage = new SFirstT();

	public void readFrom(JceInputStream _is) {
		this.sAlertMesssage = ((SFirstT) _is.read(cache_sAlertMesssage, 0, false));

	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sAlertMesssage, "sAlertMesssage");
	}

	/**
	 * With only one field, false is passed, so no separator follows it.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sAlertMesssage, false);
	}

}
