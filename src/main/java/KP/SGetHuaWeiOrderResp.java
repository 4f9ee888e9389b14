/*
 * Carries nine string fields of an order response and serializes them in the JCE tagged format,
 * with tags 0 to 8 following the order in which the fields are declared. The first four fields
 * (tags 0 to 3) are always written and are read as required. The other five are written only when
 * non-null and are read as optional, so writeTo and readFrom must keep the same tag-to-field
 * mapping. equals compares all nine fields, and display and displaySimple print them in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetHuaWeiOrderResp extends JceStruct implements Cloneable {
	
	/**
	 * Every field starts as an empty string, so a default-constructed instance has non-null values
	 * for the required tags 0 to 3.
	 */
	public String sOrderID = "";
	public String sSign = "";
	public String sUrl = "";
	public String sAmount = "";
	public String sApplicationID = "";
	public String sProductName = "";
	public String sProductDesc = "";
	public String sMerchantId = "";
	public String sMerchantName = "";

	public String className() {
		return "KP.SGetHuaWeiOrderResp";
	}

	public String fullClassName() {
		return "KP.SGetHuaWeiOrderResp";
	}

	public SGetHuaWeiOrderResp() {
	}

	/**
	 * Assigns the arguments in declaration order. If null is passed for any of the first four,
	 * that field is still handed to writeTo's unconditional writes.
	 */
	public SGetHuaWeiOrderResp(String sOrderID,
			String sSign, String sUrl, String sAmount,
			String sApplicationID,String sProductName,String sProductDesc,String sMerchantId,String sMerchantName) {

		this.sOrderID = sOrderID;

		this.sSign = sSign;

		this.sUrl = sUrl;

		this.sAmount = sAmount;
		
		this.sApplicationID = sApplicationID;
		this.sProductName = sProductName;
		this.sProductDesc = sProductDesc;
		this.sMerchantId = sMerchantId;
		this.sMerchantName = sMerchantName;
	}

	public String getSOrderID() {
		return sOrderID;
	}

	public void setSOrderID(String sOrderID) {
		this.sOrderID = sOrderID;
	}

	public String getSSign() {
		return sSign;
	}

	public void setSSign(String sSign) {
		this.sSign = sSign;
	}

	public String getSUrl() {
		return sUrl;
	}

	public void setSUrl(String sUrl) {
		this.sUrl = sUrl;
	}

	public String getSAmount() {
		return sAmount;
	}

	public void setSAmount(String sAmount) {
		this.sAmount = sAmount;
	}
	
	public String getSApplicationID() {
		return sApplicationID;
	}

	public void setSApplicationID(String sApplicationID) {
		this.sApplicationID = sApplicationID;
	}
	
	public String getSProductName() {
		return sProductName;
	}

	public void setSProductName(String sProductName) {
		this.sProductName = sProductName;
	}
	
	public String getSProductDesc() {
		return sProductDesc;
	}

	public void setSProductDesc(String sProductDesc) {
		this.sProductDesc = sProductDesc;
	}
	
	public String getSMerchantId() {
		return sMerchantId;
	}

	public void setSMerchantId(String sMerchantId) {
		this.sMerchantId = sMerchantId;
	}
	
	public String getSMerchantName() {
		return sMerchantName;
	}

	public void setSMerchantName(String sMerchantName) {
		this.sMerchantName = sMerchantName;
	}

	/**
	 * Compares all nine strings through JceUtil.equals. A non-null argument of another class makes
	 * the cast throw ClassCastException.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SGetHuaWeiOrderResp t = (SGetHuaWeiOrderResp) o;
		return (JceUtil.equals(this.sOrderID, t.sOrderID))
				&& (JceUtil.equals(this.sSign, t.sSign))
				&& (JceUtil.equals(this.sUrl, t.sUrl))
				&& (JceUtil.equals(this.sAmount, t.sAmount))
				&& (JceUtil.equals(this.sApplicationID, t.sApplicationID))
				&& (JceUtil.equals(this.sProductName, t.sProductName))
				&& (JceUtil.equals(this.sProductDesc, t.sProductDesc))
				&& (JceUtil.equals(this.sMerchantId, t.sMerchantId))
				&& (JceUtil.equals(this.sMerchantName, t.sMerchantName));
	}

	/**
	 * Prints the stack trace of a locally thrown exception and returns 0, giving every instance
	 * the same hash code.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the superclass clone, or null if that call throws CloneNotSupportedException.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// Tags 0 to 3 are written unconditionally, which matches the required reads of the same
		// tags in readFrom.
		_os.write(sOrderID, 0);
		_os.write(sSign, 1);
		_os.write(sUrl, 2);
		_os.write(sAmount, 3);
		// Tags 4 to 8 are left out when null. readFrom reads them as optional, so their absence is
		// allowed.
		if(sApplicationID != null) {
			_os.write(sApplicationID, 4);
		}
		if(sProductName != null) {
			_os.write(sProductName, 5);
		}
		if(sProductDesc != null) {
			_os.write(sProductDesc, 6);
		}
		if(sMerchantId != null) {
			_os.write(sMerchantId, 7);
		}
		if(sMerchantName != null) {
			_os.write(sMerchantName, 8);
		}
	}

	public void readFrom(JceInputStream _is) {
		// Reads the tags in ascending order from 0 to 8, the same order in which writeTo emits
		// them.
		sOrderID = _is.readString(0, true);
		sSign = _is.readString(1, true);
		sUrl = _is.readString(2, true);
		sAmount = _is.readString(3, true);
		sApplicationID = _is.readString(4, false);
		sProductName = _is.readString(5, false);
		sProductDesc = _is.readString(6, false);
		sMerchantId = _is.readString(7, false);
		sMerchantName = _is.readString(8, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sOrderID, "sOrderID");
		_ds.display(sSign, "sSign");
		_ds.display(sUrl, "sUrl");
		_ds.display(sAmount, "sAmount");
		_ds.display(sApplicationID, "sApplicationID");
		_ds.display(sProductName, "sProductName");
		_ds.display(sProductDesc, "sProductDesc");
		_ds.display(sMerchantId, "sMerchantId");
		_ds.display(sMerchantName, "sMerchantName");
	}

	/**
	 * Prints the values without names in tag order. Only the last field, sMerchantName, passes
	 * false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sOrderID, true);
		_ds.displaySimple(sSign, true);
		_ds.displaySimple(sUrl, true);
		_ds.displaySimple(sAmount, true);
		_ds.displaySimple(sApplicationID, true);
		_ds.displaySimple(sProductName, true);
		_ds.displaySimple(sProductDesc, true);
		_ds.displaySimple(sMerchantId, true);
		_ds.displaySimple(sMerchantName, false);
	}

}
