/*
 * Describes one share task as a Jce struct with tags 0 through 5: its type, title, reward, total
 * count, times done and extra info. writeTo always emits the numeric fields but emits each string
 * only when it is non-null. readFrom treats every tag as optional, so a message missing some tags
 * still decodes. equals compares all six fields in tag order, and the two display methods print
 * them either labeled or on a single compact line.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 分享任务数据结构
 */
public final class SShareTasks extends JceStruct implements Cloneable {
	static int cache_eTaskType;
	/**
	 * 任务类型
	 */
	public int eTaskType;
	/**
	 * 任务标题文案
	 */
	public String sTitle;
	/**
	 * 奖励
	 */
	public long uPraise;
	/**
	 * 总数
	 */
	public long uTotalCount;
	/**
	 * 做过多少次
	 */
	public long uFinishedCount;
	/**
	 * 不同的任务，对应的附加信息
	 */
	public String sInfo;

	public String className() {
		return "KP.SShareTasks";
	}

	public String fullClassName() {
		return "KP.SShareTasks";
	}

	/**
	 * The defaults are zeros and empty strings, so writeTo emits all six tags for an instance
	 * built by this constructor.
	 */
	public SShareTasks() {
		this.eTaskType = 0;
		this.sTitle = "";

		this.uPraise = 0L;

		this.uTotalCount = 0L;

		this.uFinishedCount = 0L;

		this.sInfo = "";
	}

	public SShareTasks(int eTaskType, String sTitle, long uPraise,
			long uTotalCount, long uFinishedCount, String sInfo) {
		this.eTaskType = eTaskType;
		this.sTitle = sTitle;
		this.uPraise = uPraise;
		this.uTotalCount = uTotalCount;
		this.uFinishedCount = uFinishedCount;
		this.sInfo = sInfo;
	}

	public int getETaskType() {
		return this.eTaskType;
	}

	public void setETaskType(int eTaskType) {
		this.eTaskType = eTaskType;
	}

	public String getSTitle() {
		return this.sTitle;
	}

	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public long getUPraise() {
		return this.uPraise;
	}

	public void setUPraise(long uPraise) {
		this.uPraise = uPraise;
	}

	public long getUTotalCount() {
		return this.uTotalCount;
	}

	public void setUTotalCount(long uTotalCount) {
		this.uTotalCount = uTotalCount;
	}

	public long getUFinishedCount() {
		return this.uFinishedCount;
	}

	public void setUFinishedCount(long uFinishedCount) {
		this.uFinishedCount = uFinishedCount;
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

		SShareTasks t = (SShareTasks) o;
		// Compares field by field in tag order and stops at the first mismatch.
		return JceUtil.equals(this.eTaskType, t.eTaskType)
				&& JceUtil.equals(this.sTitle, t.sTitle)
				&& JceUtil.equals(this.uPraise, t.uPraise)
				&& JceUtil.equals(this.uTotalCount, t.uTotalCount)
				&& JceUtil.equals(this.uFinishedCount, t.uFinishedCount)
				&& JceUtil.equals(this.sInfo, t.sInfo);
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
		_os.write(this.eTaskType, 0);
		// A null title is skipped, so tag 1 is absent from the output; readFrom reads tag 1 as
		// optional and still succeeds.
		if (null != this.sTitle)
			_os.write(this.sTitle, 1);

		// The three counters are longs written under tags 2, 3 and 4, the same tags readFrom uses.
		_os.write(this.uPraise, 2);

		_os.write(this.uTotalCount, 3);

		_os.write(this.uFinishedCount, 4);

		if (null != this.sInfo)
			_os.write(this.sInfo, 5);
	}

	public void readFrom(JceInputStream _is) {
		// Every tag here is optional, and each numeric read passes the field's current value as
		// the default, so a missing tag leaves that value in place.
		this.eTaskType = _is.read(this.eTaskType, 0, false);

		this.sTitle = _is.readString(1, false);

		this.uPraise = _is.read(this.uPraise, 2, false);

		this.uTotalCount = _is.read(this.uTotalCount, 3, false);

		this.uFinishedCount = _is.read(this.uFinishedCount, 4, false);

		this.sInfo = _is.readString(5, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.eTaskType, "eTaskType");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.uPraise, "uPraise");
		_ds.display(this.uTotalCount, "uTotalCount");
		_ds.display(this.uFinishedCount, "uFinishedCount");
		_ds.display(this.sInfo, "sInfo");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every field except sInfo passes true, marking that another value follows on the compact
		// line.
		_ds.displaySimple(this.eTaskType, true);
		_ds.displaySimple(this.sTitle, true);
		_ds.displaySimple(this.uPraise, true);
		_ds.displaySimple(this.uTotalCount, true);
		_ds.displaySimple(this.uFinishedCount, true);
		_ds.displaySimple(this.sInfo, false);
	}
}
