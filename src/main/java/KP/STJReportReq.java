/*
 * Bundles a device string, a user number, a device number and a list of STJReportInfo entries into
 * one JCE request body. writeTo writes tags 0 to 3 and skips the string and the list when they are
 * null. readFrom reads all four tags as optional. The list is decoded against a shared static
 * template list that is built on the first read.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class STJReportReq extends JceStruct implements Cloneable {

	public String className() {
		return "KP.STJReportReq";
	}

	public String fullClassName() {
		return "KP.STJReportReq";
	}

	public STJReportReq() {
	}

	public STJReportReq(String strDevice, long lUser,
			long uDevice, ArrayList<STJReportInfo> vData) {
		this.strDevice = strDevice;
		this.lUser = lUser;
		this.uDevice = uDevice;
		this.vData = vData;
	}

	public String strDevice = "";

	public String getStrDevice() {
		return this.strDevice;
	}

	public void setStrDevice(String strDevice) {
		this.strDevice = strDevice;
	}

	public long lUser = 0;

	public long getLUser() {
		return this.lUser;
	}

	public void setLUser(long lUser) {
		this.lUser = lUser;
	}

	public long uDevice = 0;

	public long getUDevice() {
		return this.uDevice;
	}

	public void setUDevice(long uDevice) {
		this.uDevice = uDevice;
	}

	/**
	 * Starts null, so a request built with the no-argument constructor sends no tag 3 until a list
	 * is set.
	 */
	public ArrayList<STJReportInfo> vData = null;

	public ArrayList<STJReportInfo> getVData() {
		return this.vData;
	}

	public void setVData(ArrayList<STJReportInfo> vData) {
		this.vData = vData;
	}

	/**
	 * Compares the list with JceUtil.equals along with the three scalar fields; a null argument
	 * gives false.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		STJReportReq t = (STJReportReq) o;
		return (
				JceUtil.equals(this.strDevice, t.strDevice)
				&& JceUtil.equals(this.lUser, t.lUser)
				&& JceUtil.equals(this.uDevice, t.uDevice)
				&& JceUtil.equals(this.vData, t.vData));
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
		_os.write(this.lUser, 1);
		_os.write(this.uDevice, 2);
		if (this.vData != null) {
			_os.write(this.vData, 3);
		}
	}

	/**
	 * Left null until the first readFrom. It then holds one empty STJReportInfo, which tells the
	 * stream what element type to decode for tag 3.
	 */
	static ArrayList<STJReportInfo> cache_vData;

	public void readFrom(JceInputStream _is) {
		this.strDevice = _is.readString(0, false);
		this.lUser = _is.read(this.lUser, 1, false);
		this.uDevice = _is.read(this.uDevice, 2, false);
		// Built once, then reused by every later read from any instance.
		if (STJReportReq.cache_vData == null) {
			STJReportReq.cache_vData = new ArrayList<STJReportInfo>();
			STJReportInfo templateItem = new STJReportInfo();
			STJReportReq.cache_vData.add(templateItem);
		}
		// The list returned by the stream replaces vData; the unchecked cast relies on the
		// template's element type.
		this.vData = (ArrayList<STJReportInfo>) _is
				.read(STJReportReq.cache_vData, 3, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.strDevice, "strDevice");
		_ds.display(this.lUser, "lUser");
		_ds.display(this.uDevice, "uDevice");
		_ds.display(this.vData, "vData");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.strDevice, true);
		_ds.displaySimple(this.lUser, true);
		_ds.displaySimple(this.uDevice, true);
		// Passing false on the last field leaves no trailing separator.
		_ds.displaySimple(this.vData, false);
	}

}
