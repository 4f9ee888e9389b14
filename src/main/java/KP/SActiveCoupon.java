/*
 * Holds one coupon offer, encoded under tags 0 to 5: its id, participation state, count, two
 * nested SAcitonContent dialogs and face value. writeTo always writes the four numeric fields and
 * writes each nested dialog only when it is not null. readFrom reads the same tags, requires only
 * the coupon id and decodes the nested dialogs through static SAcitonContent templates that all
 * instances share.
 */
package KP;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 优惠
 */
public final class SActiveCoupon extends JceStruct implements Cloneable{

	/**
	 * 优惠券ID
	 */
	public long uCouponID = 0;

	/**
	 * 0:无参与，1：可参与， 2：已经参与  3：已经完成
	 */
	public int eActiveType = 0;

	/**
	 * 次数
	 */
	public long uTimes = 0;

	/**
	 * 点击动作
	 */
	public SAcitonContent sInform = null;

	/**
	 * 完成任务时的对话框配置
	 */
	public SAcitonContent sFinish = null;

	/**
	 * 优惠券面值
	 */
	public long uPrice = 0;
	
	public SActiveCoupon() {
	}

	/**
	 * Nested dialogs are stored as given, not copied, so the caller and this object hold the same
	 * SAcitonContent instances.
	 */
	public SActiveCoupon(long uCouponID, int eActiveType, long uTimes, SAcitonContent sInform, SAcitonContent sFinish, long uPrice) {
		this.uCouponID = uCouponID;
		this.eActiveType = eActiveType;
		this.uTimes = uTimes;
		this.sInform = sInform;
		this.sFinish = sFinish;
		this.uPrice = uPrice;
	}
	
	public String className() {
		return "KP.SActiveCoupon";
	}
	
	public String fullClassName() {
		return "KP.SActiveCoupon";
	}
	
	public long getUCouponID() {
		return uCouponID;
	}
	
	public void setUCouponID(long uCouponID) {
		this.uCouponID = uCouponID;
	}

	public int getEActiveType() {
		return eActiveType;
	}
	
	public void setEActiveType(int eActiveType) {
		this.eActiveType = eActiveType;
	}

	public long getUTimes() {
		return uTimes;
	}
	
	public void setUTimes(long uTimes) {
		this.uTimes = uTimes;
	}

	public SAcitonContent getSInform() {
		return sInform;
	}
	
	public void setSInform(SAcitonContent sInform) {
		this.sInform = sInform;
	}

	public SAcitonContent getSFinish() {
		return sFinish;
	}
	
	public void setSFinish(SAcitonContent sFinish) {
		this.sFinish = sFinish;
	}

	public long getUPrice() {
		return uPrice;
	}
	
	public void setUPrice(long uPrice) {
		this.uPrice = uPrice;
	}


	/**
	 * Compares the six fields in tag order, the two nested dialogs included, and stops at the
	 * first mismatch.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SActiveCoupon t = (SActiveCoupon) o;
		return (
				JceUtil.equals(this.uCouponID, t.uCouponID) && 
				JceUtil.equals(this.eActiveType, t.eActiveType) && 
				JceUtil.equals(this.uTimes, t.uTimes) && 
				JceUtil.equals(this.sInform, t.sInform) && 
				JceUtil.equals(this.sFinish, t.sFinish) && 
				JceUtil.equals(this.uPrice, t.uPrice) 
		);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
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
	
	/**
	 * With sInform null and sFinish set, tags 0, 1, 2, 4 and 5 are written and tag 3 is skipped.
	 * uPrice follows the dialogs, which keeps the tags in ascending order as in every other
	 * writeTo here.
	 */
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(this.uCouponID, 0);
		_os.write(this.eActiveType, 1);
		_os.write(this.uTimes, 2);
		if (null != this.sInform) {
			_os.write(this.sInform, 3);
		}
		if (null != this.sFinish) {
			_os.write(this.sFinish, 4);
		}
		_os.write(this.uPrice, 5);
	}

	static int cache_eActiveType = 0;
	static SAcitonContent cache_sInform = new SAcitonContent();
	static SAcitonContent cache_sFinish = new SAcitonContent();
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		// uCouponID is the only field read with true, which marks tag 0 as required; all later
		// tags are read as optional.
		this.uCouponID = _is.read(this.uCouponID, 0, true);
		this.eActiveType = _is.read(this.eActiveType, 1, false);
		this.uTimes = _is.read(this.uTimes, 2, false);
		// The static cache_sInform and cache_sFinish act as type templates, telling the stream to
		// decode tags 3 and 4 as SAcitonContent; each result is cast back to that type.
		this.sInform = (SAcitonContent) _is.read(cache_sInform, 3, false);
		this.sFinish = (SAcitonContent) _is.read(cache_sFinish, 4, false);
		this.uPrice = _is.read(this.uPrice, 5, false);
	}

	public void display(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.uCouponID, "uCouponID");
		_ds.display(this.eActiveType, "eActiveType");
		_ds.display(this.uTimes, "uTimes");
		_ds.display(this.sInform, "sInform");
		_ds.display(this.sFinish, "sFinish");
		_ds.display(this.uPrice, "uPrice");
	}

	/**
	 * Only uPrice passes false. Any field added after it must take false, and uPrice must then
	 * switch to true.
	 */
	public void displaySimple(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.uCouponID, true);
		_ds.displaySimple(this.eActiveType, true);
		_ds.displaySimple(this.uTimes, true);
		_ds.displaySimple(this.sInform, true);
		_ds.displaySimple(this.sFinish, true);
		_ds.displaySimple(this.uPrice, false);
	}
}
