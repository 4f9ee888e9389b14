// Stand-in for Huawei Mobile Services (com.huawei.hms, com.huawei.android.hms.agent), which can't be had here: HMS
// is absent, so connecting fails, sign-in is declined and payment stays unpaid. A payment request.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {

    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public String url;
    public int sdkChannel;
    public String sign;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
}
