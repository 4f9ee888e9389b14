package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Huawei order reply to SGetHwOrderReq; RequestGetOrder_HW copies every field into HuaweiPayStruct.
 */
public final class SGetHwOrderRsp extends JceStruct implements Cloneable {
    /**
     * Every field starts as "", so a default-built object has a value for each of the four fields
     * that writeTo writes without a null check. The constructor and setters can still store null.
     */
    public String requestId = "";
    public String sign = "";
    public String notifyUrl = "";
    public String amount = "";
    public String userName = "";
    public String userID = "";
    public String applicationID = "";
    public String productName = "";
    public String productDesc = "";
    public String merchantId = "";
    public String merchantName = "";

    public String className() {
        return "KP.SGetHwOrderRsp";
    }

    public String fullClassName() {
        return "KP.SGetHwOrderRsp";
    }

    public SGetHwOrderRsp() {
    }

    /**
     * The parameters follow tag order 0 to 10.
     */
    public SGetHwOrderRsp(String requestId, String sign, String notifyUrl, String amount, String userName, String userID, String applicationID, String productName, String productDesc, String merchantId, String merchantName) {
        this.requestId = requestId;
        this.sign = sign;
        this.notifyUrl = notifyUrl;
        this.amount = amount;
        this.userName = userName;
        this.userID = userID;
        this.applicationID = applicationID;
        this.productName = productName;
        this.productDesc = productDesc;
        this.merchantId = merchantId;
        this.merchantName = merchantName;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetHwOrderRsp t = (SGetHwOrderRsp) o;
        // Equality covers all eleven fields, in tag order.
        return (JceUtil.equals(this.requestId, t.requestId))
                && (JceUtil.equals(this.sign, t.sign))
                && (JceUtil.equals(this.notifyUrl, t.notifyUrl))
                && (JceUtil.equals(this.amount, t.amount))
                && (JceUtil.equals(this.userName, t.userName))
                && (JceUtil.equals(this.userID, t.userID))
                && (JceUtil.equals(this.applicationID, t.applicationID))
                && (JceUtil.equals(this.productName, t.productName))
                && (JceUtil.equals(this.productDesc, t.productDesc))
                && (JceUtil.equals(this.merchantId, t.merchantId))
                && (JceUtil.equals(this.merchantName, t.merchantName));
    }

    @Override
    public int hashCode() {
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
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags 0 to 3 are required in readFrom, so they are always written.
        _os.write(requestId, 0);
        _os.write(sign, 1);
        _os.write(notifyUrl, 2);
        _os.write(amount, 3);
        // Tags 4 to 10 are optional. A null field is left out of the stream, and the reader then
        // sees that tag as absent.
        if (null != userName) {
            _os.write(userName, 4);
        }
        if (null != userID) {
            _os.write(userID, 5);
        }
        if (null != applicationID) {
            _os.write(applicationID, 6);
        }
        if (null != productName) {
            _os.write(productName, 7);
        }
        if (null != productDesc) {
            _os.write(productDesc, 8);
        }
        if (null != merchantId) {
            _os.write(merchantId, 9);
        }
        if (null != merchantName) {
            _os.write(merchantName, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No current value is passed in, so a field's earlier value is not the fallback for an
        // absent tag. Only tags 0 to 3 must be present.
        requestId = _is.readString(0, true);
        sign = _is.readString(1, true);
        notifyUrl = _is.readString(2, true);
        amount = _is.readString(3, true);
        userName = _is.readString(4, false);
        userID = _is.readString(5, false);
        applicationID = _is.readString(6, false);
        productName = _is.readString(7, false);
        productDesc = _is.readString(8, false);
        merchantId = _is.readString(9, false);
        merchantName = _is.readString(10, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(requestId, "requestId");
        _ds.display(sign, "sign");
        _ds.display(notifyUrl, "notifyUrl");
        _ds.display(amount, "amount");
        _ds.display(userName, "userName");
        _ds.display(userID, "userID");
        _ds.display(applicationID, "applicationID");
        _ds.display(productName, "productName");
        _ds.display(productDesc, "productDesc");
        _ds.display(merchantId, "merchantId");
        _ds.display(merchantName, "merchantName");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Only the final field passes false. A field appended later must take false, and
        // merchantName must then pass true.
        _ds.displaySimple(requestId, true);
        _ds.displaySimple(sign, true);
        _ds.displaySimple(notifyUrl, true);
        _ds.displaySimple(amount, true);
        _ds.displaySimple(userName, true);
        _ds.displaySimple(userID, true);
        _ds.displaySimple(applicationID, true);
        _ds.displaySimple(productName, true);
        _ds.displaySimple(productDesc, true);
        _ds.displaySimple(merchantId, true);
        _ds.displaySimple(merchantName, false);
    }
}
