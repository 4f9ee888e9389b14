/*
 * Request for a story by numeric ID, together with an SComm header, encoded as tag 0 and tag 1 and
 * both required on read. readFrom builds a static SComm template the first time it runs and reuses
 * it for every later decode. writeTo and the display methods follow the same field order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 单机故事
 */
public final class SSingleMachineStoryRequest extends JceStruct implements Cloneable {
	public long uStoryID;
	public SComm sComm;

	public String className() {
		return "KP.SSingleMachineStoryRequest";
	}

	public String fullClassName() {
		return "KP.SSingleMachineStoryRequest";
	}

	public SSingleMachineStoryRequest() {
		this.uStoryID = 0L;

		this.sComm = null;
	}

	public SSingleMachineStoryRequest(long uStoryID, SComm sComm) {
		this.uStoryID = uStoryID;
		this.sComm = sComm;
	}

	public long getUStoryID() {
		return this.uStoryID;
	}

	public void setUStoryID(long uStoryID) {
		this.uStoryID = uStoryID;
	}

	public SComm getSComm() {
		return this.sComm;
	}

	public void setSComm(SComm sComm) {
		this.sComm = sComm;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SSingleMachineStoryRequest t = (SSingleMachineStoryRequest) o;
		return JceUtil.equals(this.uStoryID, t.uStoryID)
				&& JceUtil.equals(this.sComm, t.sComm);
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
		_os.write(this.uStoryID, 0);
		_os.write(this.sComm, 1);
	}

	/**
	 * Template object telling the stream which struct type to decode for tag 1; it is created on
	 * first use and shared by all instances.
	 */
	static SComm cache_sComm;

	public void readFrom(JceInputStream _is) {
		this.uStoryID = _is.read(this.uStoryID, 0, true);

		// Created only while still null, so later calls skip the allocation.
		if (cache_sComm == null) {
			cache_sComm = new SComm();
		}
		// The stream returns a struct typed after the template, which is cast back to SComm.
		this.sComm = ((SComm) _is.read(cache_sComm, 1, true));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStoryID, "uStoryID");
		_ds.display(this.sComm, "sComm");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStoryID, true);
		_ds.displaySimple(this.sComm, false);
	}
}
