/*
 * Response carrying a single prompt string, encoded as required tag 0. writeTo and readFrom use
 * that one tag, equals compares only sInfo, and display prints it under its field name.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SShareTaskFinishedRsp extends JceStruct implements
		Cloneable {
	/**
	 * 返回的提示信息
	 */
	public String sInfo;

	public String className() {
		return "KP.SShareTaskFinishedRsp";
	}

	public String fullClassName() {
		return "KP.SShareTaskFinishedRsp";
	}

	/**
	 * A fresh instance starts with an empty string rather than null.
	 */
	public SShareTaskFinishedRsp() {
		this.sInfo = "";
	}

	public SShareTaskFinishedRsp(String sInfo) {
		this.sInfo = sInfo;
	}

	public String getSInfo() {
		return this.sInfo;
	}

	public void setSInfo(String sInfo) {
		this.sInfo = sInfo;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SShareTaskFinishedRsp t = (SShareTaskFinishedRsp) o;
		return JceUtil.equals(this.sInfo, t.sInfo);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Shallow copy made by Object.clone; returns null if cloning is refused.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.sInfo, 0);
	}

	public void readFrom(JceInputStream _is) {
		// The tag is read as required, so the input must contain tag 0.
		this.sInfo = _is.readString(0, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sInfo, "sInfo");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The false flag marks sInfo as the last and only field in the compact display.
		_ds.displaySimple(this.sInfo, false);
	}
}
