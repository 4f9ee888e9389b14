/*
 * Describes a request for result items: a device string, a scene code, a resource id and a limit,
 * carried in the JCE tagged format under tags 0 to 3. writeTo leaves out tag 0 when the device
 * string is null and always writes the three numbers. readFrom treats every tag as optional.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STJResultReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.STJResultReq";
	}

	public String fullClassName() {
		return "KP.STJResultReq";
	}

	public STJResultReq() {
	}

	public STJResultReq(String strDevice, int eScenes, long uResID,
			long uLimit) {
		this.strDevice = strDevice;
		this.eScenes = eScenes;
		this.uResID = uResID;
		this.uLimit = uLimit;
	}

	public String strDevice = "";

	public String getStrDevice() {
		return this.strDevice;
	}

	public void setStrDevice(String strDevice) {
		this.strDevice = strDevice;
	}

	public int eScenes = 0;

	public int getEScenes() {
		return this.eScenes;
	}

	public void setEScenes(int eScenes) {
		this.eScenes = eScenes;
	}

	public long uResID = 0;

	public long getUResID() {
		return this.uResID;
	}

	public void setUResID(long uResID) {
		this.uResID = uResID;
	}

	/**
	 * Zero by default. A zero is still written as tag 3, because numeric fields are never skipped.
	 */
	public long uLimit = 0;

	public long getULimit() {
		return this.uLimit;
	}

	public void setULimit(long uLimit) {
		this.uLimit = uLimit;
	}

	/**
	 * Compares all four fields with JceUtil.equals; a null argument gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		STJResultReq t = (STJResultReq) o;
		return (
				JceUtil.equals(this.strDevice, t.strDevice)
				&& JceUtil.equals(this.eScenes, t.eScenes)
				&& JceUtil.equals(this.uResID, t.uResID)
				&& JceUtil.equals(this.uLimit, t.uLimit));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
			return 0;
		}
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
		if (this.strDevice != null) {
			_os.write(this.strDevice, 0);
		}
		_os.write(this.eScenes, 1);
		_os.write(this.uResID, 2);
		_os.write(this.uLimit, 3);
	}

	static int cache_eScenes = 0;

	/**
	 * The numeric reads keep the current value when their tag is absent. The device string instead
	 * takes whatever readString returns for tag 0, since no current value is passed in.
	 */
	public void readFrom(JceInputStream _is) {
		this.strDevice = _is.readString(0, false);
		this.eScenes = _is.read(this.eScenes, 1, false);
		this.uResID = _is.read(this.uResID, 2, false);
		this.uLimit = _is.read(this.uLimit, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.strDevice, "strDevice");
		_ds.display(this.eScenes, "eScenes");
		_ds.display(this.uResID, "uResID");
		_ds.display(this.uLimit, "uLimit");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.strDevice, true);
		_ds.displaySimple(this.eScenes, true);
		_ds.displaySimple(this.uResID, true);
		// The limit, written last, is the only value without a trailing separator.
		_ds.displaySimple(this.uLimit, false);
	}

}
