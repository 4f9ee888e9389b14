/*
 * Holds one Huawei order's payment parameters, filled from the order response and copied into the
 * SDK pay map.
 */
package com.pf.babytingrapidly.share.huawei;

public class HuaweiPayStruct {
	
	public String requestId;
	public String sign;
	/**
	 * The order response mapping never sets this, so this default is what gets sent.
	 */
	public String signType="RSA256";
	public String notifyUrl;
	public String amount;
	public String userName;
	public String userID;

	public String applicationID;
	public String productName;
	public String productDesc;
	public String merchantId;
	public String merchantName;
	public String extReserved;

	@Override
	public String toString()
	{
		return "requestId"+requestId+" sign:"+sign+" notifyUrl:"+notifyUrl+" amount:"+amount
				+" productName:"+productName+" userName:"+userName;


	}
}
