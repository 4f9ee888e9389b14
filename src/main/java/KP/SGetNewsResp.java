/*
 * Holds a category record with numeric, text and flag fields plus a list of SInfo items, carried
 * under Jce tags 0 through 7 in declaration order. Only uId is required when reading; every other
 * tag is optional. writeTo omits the two strings and the list when they are null, while the
 * numbers and the flag are always written. equals compares all eight fields in order, and the two
 * display methods print them in the same tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 大分类的新闻
 */
public final class SGetNewsResp extends JceStruct
		implements Cloneable {

	/**
	 * Static template whose one sample SInfo lets readFrom build the vInfo list.
	 */
	static ArrayList<SInfo> cache_vInfo = new ArrayList<SInfo>();
	static {
		// element prototype that tells readFrom the list's item type
		SInfo sampleInfo = new SInfo();
		cache_vInfo.add(sampleInfo);
	}

	public long uId = 0L;

	/**
	 * Starts as the empty string, but readFrom replaces it with whatever readString returns for
	 * tag 1.
	 */
	public String sName = "";

	public String sDesc = "";

	public long uCount = 0L;

	/**
	 * Despite its u prefix this field is a boolean, written and read as tag 4.
	 */
	public boolean uActive = false;

	public long uBtime = 0L;

	public long uEtime = 0L;

	public ArrayList<SInfo> vInfo = null;

	public SGetNewsResp() {

	}

	public SGetNewsResp(long uId, String sName,
			String sDesc, long uCount, boolean uActive,
			long uBtime, long uEtime,
			ArrayList<SInfo> vInfo) {
		this.uId = uId;
		this.sName = sName;
		this.sDesc = sDesc;
		this.uCount = uCount;
		this.uActive = uActive;
		this.uBtime = uBtime;
		this.uEtime = uEtime;
		this.vInfo = vInfo;
	}

	public String className() {
		return "KP.SGetNewsResp";
	}

	public String fullClassName() {
		return "KP.SGetNewsResp";
	}

	public long getUId() {
		return uId;
	}

	public void setUId(long uId) {
		this.uId = uId;
	}

	public String getSName() {
		return sName;
	}

	public void setSName(String sName) {
		this.sName = sName;
	}

	public String getSDesc() {
		return sDesc;
	}

	public void setSDesc(String sDesc) {
		this.sDesc = sDesc;
	}

	public long getUCount() {
		return uCount;
	}

	public void setUCount(long uCount) {
		this.uCount = uCount;
	}

	public boolean getUActive() {
		return uActive;
	}

	public void setUActive(boolean uActive) {
		this.uActive = uActive;
	}

	public long getUBtime() {
		return uBtime;
	}

	public void setUBtime(long uBtime) {
		this.uBtime = uBtime;
	}

	public long getUEtime() {
		return uEtime;
	}

	public void setUEtime(long uEtime) {
		this.uEtime = uEtime;
	}

	public ArrayList<SInfo> getVInfo() {
		return vInfo;
	}

	public void setVInfo(ArrayList<SInfo> vInfo) {
		this.vInfo = vInfo;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SGetNewsResp t = (SGetNewsResp) o;
		return (JceUtil.equals(this.uId, t.uId))
				&& (JceUtil.equals(this.sName, t.sName))
				&& (JceUtil.equals(this.sDesc, t.sDesc))
				&& (JceUtil.equals(this.uCount, t.uCount))
				&& (JceUtil.equals(this.uActive, t.uActive))
				&& (JceUtil.equals(this.uBtime, t.uBtime))
				&& (JceUtil.equals(this.uEtime, t.uEtime))
				&& (JceUtil.equals(this.vInfo, t.vInfo));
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
		_os.write(uId, 0);
		// Null strings are skipped on write, while the numbers and the boolean below have no null
		// state and are always written.
		if (null != this.sName) {
			_os.write(sName, 1);
		}
		if (null != this.sDesc) {
			_os.write(sDesc, 2);
		}
		_os.write(uCount, 3);
		_os.write(uActive, 4);
		_os.write(uBtime, 5);
		_os.write(uEtime, 6);
		if (null != this.vInfo) {
			_os.write(vInfo, 7);
		}
	}

	public void readFrom(JceInputStream _is) {
		// uId alone is required, so a stream without tag 0 fails here before any other field is
		// read.
		this.uId = _is.read(uId, 0, true);
		// readString takes no default value, unlike the numeric reads, so the empty-string initial
		// value is not offered as a fallback for a missing tag.
		this.sName = _is.readString(1, false);
		this.sDesc = _is.readString(2, false);
		// Each optional numeric or boolean read passes the field's current value as its default,
		// so an absent tag leaves that value unchanged.
		this.uCount = _is.read(uCount, 3, false);
		this.uActive = _is.read(uActive, 4, false);
		this.uBtime = _is.read(uBtime, 5, false);
		this.uEtime = _is.read(uEtime, 6, false);
		this.vInfo = (ArrayList<SInfo>) _is.read(cache_vInfo,
				7, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uId, "uId");
		_ds.display(sName, "sName");
		_ds.display(sDesc, "sDesc");
		_ds.display(uCount, "uCount");
		_ds.display(uActive, "uActive");
		_ds.display(uBtime, "uBtime");
		_ds.display(uEtime, "uEtime");
		_ds.display(vInfo, "vInfo");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every value except vInfo is followed by a separator flag of true.
		_ds.displaySimple(this.uId, true);
		_ds.displaySimple(this.sName, true);
		_ds.displaySimple(this.sDesc, true);
		_ds.displaySimple(this.uCount, true);
		_ds.displaySimple(this.uActive, true);
		_ds.displaySimple(this.uBtime, true);
		_ds.displaySimple(this.uEtime, true);
		_ds.displaySimple(this.vInfo, false);
	}
}
