/*
 * Holds a user number, two further numbers and a ticket string as a JCE struct that can be written
 * to and read from a JCE stream by numbered tags. Callers fill it through the constructor, the
 * setters or the public fields. writeTo then emits tags 0 to 3 in order, and readFrom restores
 * each field from the same tag, so the tag numbers in both methods must stay matched. The display
 * methods render the same four fields for logging.
 */
package KP;

import com.qq.taf.jce.JceUtil;

public final class SOurComm extends com.qq.taf.jce.JceStruct implements Cloneable {

	public SOurComm() {
		lUser = 0;
		uLC = 0;
		strTicket = "";
		uDevice = 0;
	}

	public SOurComm(long lUser, long uLC, String strTicket, long uDevice) {
		this.lUser = lUser;
		this.uLC = uLC;
		this.strTicket = strTicket;
		this.uDevice = uDevice;
	}

	public long getLUser() {
		return lUser;
	}

	public void setLUser(long l) {
		lUser = l;
	}

	public long getULC() {
		return uLC;
	}

	public void setULC(long l) {
		uLC = l;
	}

	public String getStrTicket() {
		return strTicket;
	}

	public void setStrTicket(String str) {
		strTicket = str;
	}

	public long getUDevice() {
		return uDevice;
	}

	public void setUDevice(long l) {
		uDevice = l;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		SOurComm t = (SOurComm) obj;
		return JceUtil.equals(lUser, t.lUser)
				&& JceUtil.equals(uLC, t.uLC)
				&& JceUtil.equals(strTicket, t.strTicket)
				&& JceUtil.equals(uDevice, t.uDevice);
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

	/**
	 * Each tag number identifies its field on the wire, so changing one here without changing
	 * readFrom, or any peer that reads this struct, breaks decoding.
	 */
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(lUser, 0);
		_os.write(uLC, 1);
		_os.write(strTicket, 2);
		_os.write(uDevice, 3);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		lUser = _is.read(lUser, 0, true);
		uLC = _is.read(uLC, 1, true);
		strTicket = _is.readString(2, true);
		// Only uDevice is optional. If tag 3 is absent, the current uDevice passed in is returned
		// and kept, for example 0 on a freshly built instance. A missing tag 0, 1 or 2 makes the
		// read fail.
		uDevice = _is.read(uDevice, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(lUser, "lUser");
		_ds.display(uLC, "uLC");
		_ds.display(strTicket, "strTicket");
		_ds.display(uDevice, "uDevice");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.displaySimple(lUser, true);
		_ds.displaySimple(uLC, true);
		_ds.displaySimple(strTicket, true);
		_ds.displaySimple(uDevice, false);
	}

	public String className() {
		return "KP.SOurComm";
	}

	public String fullClassName() {
		return "KP.SOurComm";
	}

	public long lUser;

	public long uLC;

	public String strTicket;

	public long uDevice;

}
