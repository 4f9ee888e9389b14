/*
 * Request body pairing an SComm1 header with a share task code, encoded as tag 0 and tag 1.
 * readFrom decodes the header first, using the static cache_sComm instance as the type template,
 * and then the task code. The display methods list both fields in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SShareTaskFinishedReq extends JceStruct implements
		Cloneable {
	/**
	 * Template instance handed to the stream reader so it knows which struct type to build for tag
	 * 0; every instance of this class shares it.
	 */
	static SComm1 cache_sComm = new SComm1();
	public SComm1 sComm = null;
	static int cache_eShareTask;
	/**
	 * 任务类型
	 */
	public int eShareTask = 0;

	public String className() {
		return "KP.SShareTaskFinishedReq";
	}

	public String fullClassName() {
		return "KP.SShareTaskFinishedReq";
	}

	public SShareTaskFinishedReq() {
		this.sComm = null;
		this.eShareTask = 0;
	}

	public SShareTaskFinishedReq(SComm1 sComm, int eShareTask) {
		this.sComm = sComm;
		this.eShareTask = eShareTask;
	}

	public SComm1 getSComm() {
		return this.sComm;
	}

	public void setSComm(SComm1 sComm) {
		this.sComm = sComm;
	}

	public int getEShareTask() {
		return this.eShareTask;
	}

	public void setEShareTask(int eShareTask) {
		this.eShareTask = eShareTask;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SShareTaskFinishedReq t = (SShareTaskFinishedReq) o;
		return JceUtil.equals(this.sComm, t.sComm)
				&& JceUtil.equals(this.eShareTask, t.eShareTask);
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
		_os.write(this.sComm, 0);
		_os.write(this.eShareTask, 1);
	}

	public void readFrom(JceInputStream _is) {
		// Tag 0 is required, and the returned object is cast back to SComm1.
		this.sComm = (SComm1) _is.read(cache_sComm, 0, true);

		// Tag 1 is optional on read, with the current eShareTask value (0 for a fresh instance)
		// passed as the default, even though writeTo always emits it.
		this.eShareTask = _is.read(this.eShareTask, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sComm, "sComm");
		_ds.display(this.eShareTask, "eShareTask");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.sComm, true);
		_ds.displaySimple(this.eShareTask, false);
	}
}
