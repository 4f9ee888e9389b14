/*
 * Carries a message type code and its text as a Jce struct: writeTo encodes the two fields under
 * tags 0 and 1, readFrom decodes them from the same tags, and the display methods render them as
 * text. Any peer reading this struct must use the same tag numbers, so tags and field types have
 * to change together on both sides.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 分享消息
 */
public final class SShareMsg extends JceStruct implements Cloneable {
	static int cache_eType;
	/**
	 * 消息类型
	 */
	public int eType;
	/**
	 * 消息内容
	 */
	public String strMsg;

	public String className() {
		return "KP.SShareMsg";
	}

	public String fullClassName() {
		return "KP.SShareMsg";
	}

	public SShareMsg() {
		this.eType = 0;
		this.strMsg = "";
	}

	public SShareMsg(int eType, String strMsg) {
		this.eType = eType;
		this.strMsg = strMsg;
	}

	public int getEType() {
		return this.eType;
	}

	public void setEType(int eType) {
		this.eType = eType;
	}

	public String getStrMsg() {
		return this.strMsg;
	}

	public void setStrMsg(String strMsg) {
		this.strMsg = strMsg;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SShareMsg t = (SShareMsg) o;
		return JceUtil.equals(this.eType, t.eType)
				&& JceUtil.equals(this.strMsg, t.strMsg);
	}

	public int hashCode() {
		// Every instance hashes to 0; the exception is thrown and caught here only so that each
		// call prints a stack trace.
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
		_os.write(this.eType, 0);
		_os.write(this.strMsg, 1);
	}

	public void readFrom(JceInputStream _is) {
		// Reads with the required flag set, so the input must contain both tag 0 and tag 1.
		this.eType = _is.read(this.eType, 0, true);
		this.strMsg = _is.readString(1, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.eType, "eType");
		_ds.display(this.strMsg, "strMsg");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.eType, true);
		_ds.displaySimple(this.strMsg, false);
	}
}
