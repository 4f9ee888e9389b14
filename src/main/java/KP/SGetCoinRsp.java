/*
 * Response made of four long counters, uCoin, uFreeCoin, uFirstSave and uSave, at tags 0 to 3.
 * writeTo emits them in tag order and readFrom reads each as required, so a stream must carry all
 * four. display and displaySimple print them in the same order. No field is an object, so no
 * templates or null checks are involved.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCoinRsp extends JceStruct implements Cloneable {

	public String className() {
		return "KP.SGetCoinRsp";
	}

	public String fullClassName() {
		return "KP.SGetCoinRsp";
	}

	public SGetCoinRsp() {
	}

	public SGetCoinRsp(long uCoin, long uFreeCoin, long uFirstSave, long uSave) {
		this.uCoin = uCoin;
		this.uFreeCoin = uFreeCoin;
		this.uFirstSave = uFirstSave;
		this.uSave = uSave;
	}

	public long getUCoin() {
		return uCoin;
	}

	public void setUCoin(long uCoin) {
		this.uCoin = uCoin;
	}

	public long getUFreeCoin() {
		return uFreeCoin;
	}

	public void setUFreeCoin(long uFreeCoin) {
		this.uFreeCoin = uFreeCoin;
	}

	public long getUFirstSave() {
		return uFirstSave;
	}

	public void setUFirstSave(long uFirstSave) {
		this.uFirstSave = uFirstSave;
	}

	public long getUSave() {
		return uSave;
	}

	public void setUSave(long uSave) {
		this.uSave = uSave;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetCoinRsp t = (SGetCoinRsp) o;
		return (JceUtil.equals(this.uCoin, t.uCoin))
				&& (JceUtil.equals(this.uFreeCoin, t.uFreeCoin))
				&& (JceUtil.equals(this.uFirstSave, t.uFirstSave))
				&& (JceUtil.equals(this.uSave, t.uSave));
	}

	/**
	 * Returns 0 for every instance after printing the stack trace of an exception it throws and
	 * catches itself, so equal responses share a hash code.
	 */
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
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uCoin, 0);
		_os.write(this.uFreeCoin, 1);
		_os.write(this.uFirstSave, 2);
		_os.write(this.uSave, 3);
	}

	/**
	 * Each read is required, so tags 0 through 3 must all be present. The order of the reads
	 * follows the tag numbers written in writeTo.
	 */
	public void readFrom(JceInputStream _is) {
		this.uCoin = _is.read(this.uCoin, 0, true);

		this.uFreeCoin = _is.read(this.uFreeCoin, 1, true);

		this.uFirstSave = _is.read(this.uFirstSave, 2, true);

		this.uSave = _is.read(this.uSave, 3, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uCoin, "uCoin");
		_ds.display(this.uFreeCoin, "uFreeCoin");
		_ds.display(this.uFirstSave, "uFirstSave");
		_ds.display(this.uSave, "uSave");
	}

	/**
	 * Only uSave passes false, which leaves no separator after the last counter.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uCoin, true);
		_ds.displaySimple(this.uFreeCoin, true);
		_ds.displaySimple(this.uFirstSave, true);
		_ds.displaySimple(this.uSave, false);
	}

	public long uCoin = 0L;
	public long uFreeCoin = 0L;
	public long uFirstSave = 0L;
	public long uSave = 0L;
}
