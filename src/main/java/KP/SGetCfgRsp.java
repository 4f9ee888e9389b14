/*
 * Response pairing an int type at tag 0 with an SAcivityInviteActivityCfg at tag 1, moved to and
 * from Jce streams by writeTo and readFrom in that tag order. Both tags are optional on read.
 * writeTo always emits type but leaves out the config when it is null.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCfgRsp extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SGetCfgRsp";
	}

	public String fullClassName() {
		return "KP.SGetCfgRsp";
	}

	public SGetCfgRsp() {
	}

	public SGetCfgRsp(int type, SAcivityInviteActivityCfg InviteCfg) {
		this.type = type;
		this.InviteCfg = InviteCfg;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public SAcivityInviteActivityCfg getInviteCfg() {
		return InviteCfg;
	}

	public void setInviteCfg(SAcivityInviteActivityCfg InviteCfg) {
		this.InviteCfg = InviteCfg;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCfgRsp t = (SGetCfgRsp) o;
		return (JceUtil.equals(this.type, t.type))
				&& (JceUtil.equals(this.InviteCfg, t.InviteCfg));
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
	 * Yields null only if super.clone throws CloneNotSupportedException; the class declares
	 * Cloneable so that Object.clone permits the copy.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.type, 0);
		// Tag 1 is left out for a null config, and readFrom accepts the gap because tag 1 is read
		// as optional.
		if (this.InviteCfg != null) {
			_os.write(this.InviteCfg, 1);
		}
	}

	/**
	 * Static template shared by all instances so the reader knows which struct type tag 1 holds.
	 */
	static SAcivityInviteActivityCfg cache_InviteCfg = new SAcivityInviteActivityCfg();

	public void readFrom(JceInputStream _is) {
		this.type = _is.read(this.type, 0, false);

		this.InviteCfg = ((SAcivityInviteActivityCfg) _is.read(
				cache_InviteCfg, 1, false));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.type, "type");
		_ds.display(this.InviteCfg, "InviteCfg");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.type, true);
		_ds.displaySimple(this.InviteCfg, false);
	}

	public int type = 0;
	public SAcivityInviteActivityCfg InviteCfg = null;
}
