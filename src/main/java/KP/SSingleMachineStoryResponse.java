/*
 * Carries one nested MaSStory struct as a JCE message at tag 0. writeTo puts it on the stream, and
 * readFrom requires it back, building it from a shared template. display and displaySimple render
 * it into a StringBuilder.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSingleMachineStoryResponse extends JceStruct implements Cloneable {
	public MaSStory stStory = null;

	public String className() {
		return "KP.SSingleMachineStoryResponse";
	}

	public String fullClassName() {
		return "KP.SSingleMachineStoryResponse";
	}

	public SSingleMachineStoryResponse() {
	}

	public SSingleMachineStoryResponse(MaSStory stStory) {
		this.stStory = stStory;
	}

	public MaSStory getStStory() {
		return this.stStory;
	}

	public void setStStory(MaSStory stStory) {
		this.stStory = stStory;
	}

	/**
	 * Compares only stStory through JceUtil.equals. A null argument gives false, and an argument
	 * of any other class makes the cast throw ClassCastException.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SSingleMachineStoryResponse t = (SSingleMachineStoryResponse) o;

		return (JceUtil.equals(this.stStory, t.stStory));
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
		_os.write(this.stStory, 0);
	}

	/**
	 * Shared by all instances and created on the first readFrom call. It is passed to the stream
	 * as the type template for the struct at tag 0.
	 */
	static MaSStory cache_stStory;

	public void readFrom(JceInputStream _is) {
		if (cache_stStory == null) {
			cache_stStory = new MaSStory();
		}
		this.stStory = ((MaSStory) _is.read(cache_stStory, 0, true));
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.stStory, "stStory");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.stStory, false);
	}
}
