/*
 * Holds a response of eight string fields and converts it to and from the JCE tagged binary
 * format. writeTo emits sAppID through sOrderID under tags 0 to 7 in declaration order, and
 * readFrom reads each of those tags back as a required string, so the two lists must stay aligned
 * tag for tag. equals compares all eight fields, and display and displaySimple print them in the
 * same tag order for logs.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWeChatContractInfoResp extends JceStruct implements Cloneable
{
	/**
	 * Each string field starts as the empty string rather than null, though the eight-argument
	 * constructor and the setters can still store null.
	 */
	public String sAppID = "";

	public String sPartnerID = "";

	public String sPrepayID = "";

	public String sPackageWx = "";

	public String sNonceStr = "";

	public String sTimeStamp = "";

	public String sSign = "";

	public String sOrderID = "";

	public String className()
	{
		return "KP.SGetWeChatContractInfoResp";
	}

	public String fullClassName()
	{
		return "KP.SGetWeChatContractInfoResp";
	}

	public SGetWeChatContractInfoResp()
	{
	}

	/**
	 * Arguments follow tag order 0 to 7, the same order writeTo and readFrom use.
	 */
	public SGetWeChatContractInfoResp(String sAppID, String sPartnerID, String sPrepayID, String sPackageWx, String sNonceStr, String sTimeStamp, String sSign, String sOrderID)
	{
		this.sAppID = sAppID;
		this.sPartnerID = sPartnerID;
		this.sPrepayID = sPrepayID;
		this.sPackageWx = sPackageWx;
		this.sNonceStr = sNonceStr;
		this.sTimeStamp = sTimeStamp;
		this.sSign = sSign;
		this.sOrderID = sOrderID;
	}

	public String getSAppID()
	{
		return this.sAppID;
	}
	public void setSAppID(String sAppID) {
		this.sAppID = sAppID;
	}

	public String getSPartnerID()
	{
		return this.sPartnerID;
	}
	public void setSPartnerID(String sPartnerID) {
		this.sPartnerID = sPartnerID;
	}

	public String getSPrepayID()
	{
		return this.sPrepayID;
	}
	public void setSPrepayID(String sPrepayID) {
		this.sPrepayID = sPrepayID;
	}

	public String getSPackageWx()
	{
		return this.sPackageWx;
	}
	public void setSPackageWx(String sPackageWx) {
		this.sPackageWx = sPackageWx;
	}

	public String getSNonceStr()
	{
		return this.sNonceStr;
	}
	public void setSNonceStr(String sNonceStr) {
		this.sNonceStr = sNonceStr;
	}

	public String getSTimeStamp()
	{
		return this.sTimeStamp;
	}
	public void setSTimeStamp(String sTimeStamp) {
		this.sTimeStamp = sTimeStamp;
	}

	public String getSSign()
	{
		return this.sSign;
	}
	public void setSSign(String sSign) {
		this.sSign = sSign;
	}

	public String getSOrderID()
	{
		return this.sOrderID;
	}
	public void setSOrderID(String sOrderID) {
		this.sOrderID = sOrderID;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}

		SGetWeChatContractInfoResp o = (SGetWeChatContractInfoResp)other;
		// Fields are compared in tag order with JceUtil.equals, and the && chain stops at the
		// first mismatch.
		return (JceUtil.equals(this.sAppID, o.sAppID)) &&
			(JceUtil.equals(this.sPartnerID, o.sPartnerID)) &&
			(JceUtil.equals(this.sPrepayID, o.sPrepayID)) &&
			(JceUtil.equals(this.sPackageWx, o.sPackageWx)) &&
			(JceUtil.equals(this.sNonceStr, o.sNonceStr)) &&
			(JceUtil.equals(this.sTimeStamp, o.sTimeStamp)) &&
			(JceUtil.equals(this.sSign, o.sSign)) &&
			(JceUtil.equals(this.sOrderID, o.sOrderID));
	}

	@Override
	public int hashCode() {
		// Every instance hashes to 0 and each call prints a stack trace, so all these objects
		// share one hash code whatever their contents.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// The shallow copy from Object.clone is complete here because every field is an
			// immutable String.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream jos) {
		jos.write(this.sAppID, 0);

		jos.write(this.sPartnerID, 1);

		jos.write(this.sPrepayID, 2);

		jos.write(this.sPackageWx, 3);

		jos.write(this.sNonceStr, 4);

		jos.write(this.sTimeStamp, 5);

		jos.write(this.sSign, 6);

		jos.write(this.sOrderID, 7);
	}

	@Override
	public void readFrom(JceInputStream jis) {
		// Every tag is read as required, so a payload missing any of tags 0 to 7 fails to decode
		// instead of leaving a default value.
		this.sAppID = jis.readString(0, true);

		this.sPartnerID = jis.readString(1, true);

		this.sPrepayID = jis.readString(2, true);

		this.sPackageWx = jis.readString(3, true);

		this.sNonceStr = jis.readString(4, true);

		this.sTimeStamp = jis.readString(5, true);

		this.sSign = jis.readString(6, true);

		this.sOrderID = jis.readString(7, true);
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.display(this.sAppID, "sAppID");
		jd.display(this.sPartnerID, "sPartnerID");
		jd.display(this.sPrepayID, "sPrepayID");
		jd.display(this.sPackageWx, "sPackageWx");
		jd.display(this.sNonceStr, "sNonceStr");
		jd.display(this.sTimeStamp, "sTimeStamp");
		jd.display(this.sSign, "sSign");
		jd.display(this.sOrderID, "sOrderID");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		// Every field but the last passes true, so a separator follows each value except sOrderID.
		jd.displaySimple(this.sAppID, true);
		jd.displaySimple(this.sPartnerID, true);
		jd.displaySimple(this.sPrepayID, true);
		jd.displaySimple(this.sPackageWx, true);
		jd.displaySimple(this.sNonceStr, true);
		jd.displaySimple(this.sTimeStamp, true);
		jd.displaySimple(this.sSign, true);
		jd.displaySimple(this.sOrderID, false);
	}
}
