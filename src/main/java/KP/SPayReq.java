/*
 * Bundles the data for one request as a JCE struct: a nested SComm1, a nested SPay, a list of IDs,
 * a ticket number, a flag, an optional list of coupons and a coupon ID. writeTo emits them under
 * tags 0, 1 and 6 through 10, with tags 2 to 5 unused, and readFrom decodes the same tags. Static
 * prototype instances, built when the class loads, tell readFrom what type to create for each
 * nested struct and list.
 */
package KP;

import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SPayReq extends com.qq.taf.jce.JceStruct implements
		Cloneable {

	public SPayReq() {
		sComm = null;
		sPay = null;
		IDs = null;
		uTicket = 0;
		// The no-argument constructor leaves both nested structs and both lists null. sComm, sPay
		// and IDs are expected to be set before writeTo, because only uCoupons has a null guard
		// there.
		bEnableOnlyPresent = false;
		uCoupons = null;
		welfareCouponID = 0;
	}

	public SPayReq(SComm1 sComm, SPay sPay, ArrayList<Long> IDs, long uTicket,
			boolean bEnableOnlyPresent, ArrayList<Long> uCoupons,
			long welfareCouponID) {
		this.sComm = sComm;
		this.sPay = sPay;
		this.IDs = IDs;
		this.uTicket = uTicket;
		this.bEnableOnlyPresent = bEnableOnlyPresent;
		this.uCoupons = uCoupons;
		this.welfareCouponID = welfareCouponID;
	}

	public SComm1 getSComm() {
		return sComm;
	}

	public void setSComm(SComm1 s) {
		sComm = s;
	}

	public SPay getSPay() {
		return sPay;
	}

	public void setSPay(SPay s) {
		sPay = s;
	}

	public ArrayList<Long> getIDs() {
		return IDs;
	}

	public void setIDs(ArrayList<Long> list) {
		IDs = list;
	}

	public long getUTicket() {
		return uTicket;
	}

	public void setUTicket(long l) {
		uTicket = l;
	}

	public boolean getBEnableOnlyPresent() {
		return bEnableOnlyPresent;
	}

	public void setBEnableOnlyPresent(boolean b) {
		bEnableOnlyPresent = b;
	}

	public ArrayList<Long> getUCoupons() {
		return uCoupons;
	}

	public void setUCoupons(ArrayList<Long> list) {
		uCoupons = list;
	}

	public long getWelfareCouponID() {
		return welfareCouponID;
	}

	public void setWelfareCouponID(long l) {
		welfareCouponID = l;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		SPayReq t = (SPayReq) obj;
		return JceUtil.equals(sComm, t.sComm) && JceUtil.equals(sPay, t.sPay)
				&& JceUtil.equals(IDs, t.IDs)
				&& JceUtil.equals(uTicket, t.uTicket)
				&& JceUtil.equals(bEnableOnlyPresent, t.bEnableOnlyPresent)
				&& JceUtil.equals(uCoupons, t.uCoupons)
				&& JceUtil.equals(welfareCouponID, t.welfareCouponID);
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

	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(sComm, 0);
		_os.write(sPay, 1);
		_os.write(IDs, 6);
		_os.write(uTicket, 7);
		_os.write(bEnableOnlyPresent, 8);
		// uCoupons is written only when it is non-null, so a request without coupons omits tag 9
		// entirely; readFrom treats tag 9 as optional to match.
		if (null != uCoupons) {
			_os.write(uCoupons, 9);
		}
		_os.write(welfareCouponID, 10);
	}

	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		sComm = (SComm1) _is.read(cache_sComm, 0, true);
		sPay = (SPay) _is.read(cache_sPay, 1, true);
		// Tags 0, 1 and 6 are required, so a stream missing the SComm1, the SPay or the ID list
		// fails to decode. The remaining tags are optional, and a missing numeric or boolean tag
		// keeps that field's current value.
		IDs = (ArrayList<Long>) _is.read(cache_IDs, 6, true);
		uTicket = (long) _is.read(uTicket, 7, false);
		bEnableOnlyPresent = _is.read(bEnableOnlyPresent, 8, false);
		uCoupons = (ArrayList<Long>) _is.read(cache_uCoupons, 9, false);
		welfareCouponID = (long) _is.read(welfareCouponID, 10, false);
	}

	public void display(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.display(sComm, "sComm");
		_ds.display(sPay, "sPay");
		_ds.display(IDs, "IDs");
		_ds.display(uTicket, "uTicket");
		_ds.display(bEnableOnlyPresent, "bEnableOnlyPresent");
		_ds.display(uCoupons, "uCoupons");
		_ds.display(welfareCouponID, "welfareCouponID");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os,
				_level);
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(sPay, true);
		_ds.displaySimple(IDs, true);
		_ds.displaySimple(uTicket, true);
		_ds.displaySimple(bEnableOnlyPresent, true);
		_ds.displaySimple(uCoupons, true);
		_ds.displaySimple(welfareCouponID, false);
	}

	public String className() {
		return "KP.SPayReq";
	}

	public String fullClassName() {
		return "KP.SPayReq";
	}

	static SComm1 cache_sComm;

	public SComm1 sComm;

	static SPay cache_sPay;

	public SPay sPay;

	static ArrayList<Long> cache_IDs;

	public ArrayList<Long> IDs;

	public long uTicket;

	public boolean bEnableOnlyPresent;

	static ArrayList<Long> cache_uCoupons;

	public ArrayList<Long> uCoupons;

	public long welfareCouponID;

	static {
		cache_sComm = new SComm1();
		cache_sPay = new SPay();
		// Each prototype list holds a single 0L element so that the stream can tell the elements
		// are Long values when it decodes tags 6 and 9.
		cache_IDs = new ArrayList<Long>();
		cache_IDs.add(0L);
		cache_uCoupons = new ArrayList<Long>();
		cache_uCoupons.add(0L);
	}
}
