/*
 * Holds the nine string fields of a payment order response and converts them to and from the
 * tagged Jce binary format. writeTo puts each field under a fixed numeric tag (0 to 8) and
 * readFrom reads them back under the same tags, so the two methods must keep the same tag for each
 * field. Tags 0 to 3 are marked required when reading and are always written, while tags 4 to 8
 * are optional on both sides. display and displaySimple render the same fields as text for
 * logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 华为SDK支付时，获取服务器支付验证请求参数 响应包定义
 */
public final class SVipGetHuaWeiOrderResp extends JceStruct
        implements Cloneable {

    /**
     * 支付订单号
     */
    public String sOrderID = "";

    /**
     * 支付的签名
     */
    public String sSign = "";

    /**
     * 支付相关的url
     */
    public String sUrl = "";

    /**
     * 支付金额
     */
    public String sAmount = "";

    /**
     * 华为的appId
     */
    public String sApplicationID = "";

    /**
     * 商品的名称
     */
    public String sProductName = "";
    /**
     * 商品的描述
     */
    public String sProductDesc = "";

    /**
     * 商户ID
     */
    public String sMerchantId = "";

    /**
     * 商户名称
     */
    public String sMerchantName = "";

    /**
     * The returned name is a fixed literal, so it must be edited by hand if the package or class
     * is renamed; fullClassName repeats the same literal.
     */
    public String className() {
        return "KP.SVipGetHuaWeiOrderResp";
    }

    public String fullClassName() {
        return "KP.SVipGetHuaWeiOrderResp";
    }

    /**
     * Leaves every field at its empty-string default, which readFrom or the setters are expected
     * to overwrite.
     */
    public SVipGetHuaWeiOrderResp() {
    }

    /**
     * Stores each argument as given, in tag order 0 to 8. A null passed for one of the last five
     * fields is later skipped by writeTo, not encoded.
     */
    public SVipGetHuaWeiOrderResp(String sOrderID, String sSign, String sUrl,
            String sAmount, String sApplicationID, String sProductName,
            String sProductDesc, String sMerchantId, String sMerchantName) {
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

    /**
     * get method
     * 
     * @return String This sOrderID.
     */
    public String getSOrderID() {
        return sOrderID;
    }

    /**
     * set method
     * 
     * @param sOrderID The sOrderID to set.
     */
    public void setSOrderID(String sOrderID) {
        this.sOrderID = sOrderID;
    }

    /**
     * get method
     * 
     * @return String This sSign.
     */
    public String getSSign() {
        return sSign;
    }

    /**
     * set method
     * 
     * @param sSign The sSign to set.
     */
    public void setSSign(String sSign) {
        this.sSign = sSign;
    }

    /**
     * get method
     * 
     * @return String This sUrl.
     */
    public String getSUrl() {
        return sUrl;
    }

    /**
     * set method
     * 
     * @param sUrl The sUrl to set.
     */
    public void setSUrl(String sUrl) {
        this.sUrl = sUrl;
    }

    /**
     * get method
     * 
     * @return String This sAmount.
     */
    public String getSAmount() {
        return sAmount;
    }

    /**
     * set method
     * 
     * @param sAmount The sAmount to set.
     */
    public void setSAmount(String sAmount) {
        this.sAmount = sAmount;
    }

    /**
     * get method
     * 
     * @return String This sApplicationID.
     */
    public String getSApplicationID() {
        return sApplicationID;
    }

    /**
     * set method
     * 
     * @param sApplicationID The sApplicationID to set.
     */
    public void setSApplicationID(String sApplicationID) {
        this.sApplicationID = sApplicationID;
    }

    /**
     * get method
     * 
     * @return String This sProductName.
     */
    public String getSProductName() {
        return sProductName;
    }

    /**
     * set method
     * 
     * @param sProductName The sProductName to set.
     */
    public void setSProductName(String sProductName) {
        this.sProductName = sProductName;
    }

    /**
     * get method
     * 
     * @return String This sProductDesc.
     */
    public String getSProductDesc() {
        return sProductDesc;
    }

    /**
     * set method
     * 
     * @param sProductDesc The sProductDesc to set.
     */
    public void setSProductDesc(String sProductDesc) {
        this.sProductDesc = sProductDesc;
    }

    /**
     * get method
     * 
     * @return String This sMerchantId.
     */
    public String getSMerchantId() {
        return sMerchantId;
    }

    /**
     * set method
     * 
     * @param sMerchantId The sMerchantId to set.
     */
    public void setSMerchantId(String sMerchantId) {
        this.sMerchantId = sMerchantId;
    }

    /**
     * get method
     * 
     * @return String This sMerchantName.
     */
    public String getSMerchantName() {
        return sMerchantName;
    }

    /**
     * set method
     * 
     * @param sMerchantName The sMerchantName to set.
     */
    public void setSMerchantName(String sMerchantName) {
        this.sMerchantName = sMerchantName;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument is unequal before any cast is attempted.
        if (o == null) {
            return false;
        }
        SVipGetHuaWeiOrderResp p = (SVipGetHuaWeiOrderResp) o;
        // Compares all nine fields in declaration order through JceUtil.equals, and the && chain
        // stops at the first field that differs.
        return (JceUtil.equals(this.sOrderID, p.sOrderID)
                && JceUtil.equals(this.sSign, p.sSign)
                && JceUtil.equals(this.sUrl, p.sUrl)
                && JceUtil.equals(this.sAmount, p.sAmount)
                && JceUtil.equals(this.sApplicationID, p.sApplicationID)
                && JceUtil.equals(this.sProductName, p.sProductName)
                && JceUtil.equals(this.sProductDesc, p.sProductDesc)
                && JceUtil.equals(this.sMerchantId, p.sMerchantId)
                && JceUtil.equals(this.sMerchantName, p.sMerchantName));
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
            // Object.clone makes a field-by-field copy that shares the same String references.
            // Because the class implements Cloneable, this call does not throw, so the empty catch
            // is not reached.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Tags 0 to 3 are written without a null check, matching readFrom, which reads these tags
        // as required.
        _os.write(sOrderID, 0);
        _os.write(sSign, 1);
        _os.write(sUrl, 2);
        _os.write(sAmount, 3);
        // Tags 4 to 8 are written only when non-null, so a null field leaves its tag out of the
        // stream, and readFrom treats these tags as optional.
        if (null != sApplicationID) {
            _os.write(sApplicationID, 4);
        }
        if (null != sProductName) {
            _os.write(sProductName, 5);
        }
        if (null != sProductDesc) {
            _os.write(sProductDesc, 6);
        }
        if (null != sMerchantId) {
            _os.write(sMerchantId, 7);
        }
        if (null != sMerchantName) {
            _os.write(sMerchantName, 8);
        }
    }

    public void readFrom(JceInputStream _is) {
        // The second argument true marks tags 0 to 3 as required; each tag number here must equal
        // the one used in writeTo for the same field.
        this.sOrderID = _is.readString(0, true);
        this.sSign = _is.readString(1, true);
        this.sUrl = _is.readString(2, true);
        this.sAmount = _is.readString(3, true);
        // Tags 4 to 8 are read with the flag false, matching the null checks that let writeTo omit
        // them.
        this.sApplicationID = _is.readString(4, false);
        this.sProductName = _is.readString(5, false);
        this.sProductDesc = _is.readString(6, false);
        this.sMerchantId = _is.readString(7, false);
        this.sMerchantName = _is.readString(8, false);
    }

    public void display(StringBuilder _os, int _level) {
        // Writes each field with its name as a label, in the same order as the tags.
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

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field but the last passes true, and sMerchantName passes false. A field added at
        // the end would take false, and sMerchantName would switch to true to keep that pattern.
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
