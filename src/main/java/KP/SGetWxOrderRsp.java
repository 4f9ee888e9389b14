package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * WeChat Pay order reply to SGetWxOrderReq; RequestGetWxOrder copies every field into WxPayInfo.
 */
public final class SGetWxOrderRsp extends JceStruct implements Cloneable {
    /**
     * Every field starts as "", so a default-built object has a value for each of the seven fields
     * that writeTo writes without a null check. timestamp is kept as text, exactly as received.
     */
    public String appid = "";
    public String partnerid = "";
    public String prepayid = "";
    public String packagewx = "";
    public String noncestr = "";
    public String timestamp = "";
    public String sign = "";
    public String orderinfo = "";

    public String className() {
        return "KP.SGetWxOrderRsp";
    }

    public String fullClassName() {
        return "KP.SGetWxOrderRsp";
    }

    public SGetWxOrderRsp() {
    }

    /**
     * The parameters follow tag order 0 to 7.
     */
    public SGetWxOrderRsp(String appid, String partnerid, String prepayid, String packagewx, String noncestr, String timestamp, String sign, String orderinfo) {
        this.appid = appid;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.packagewx = packagewx;
        this.noncestr = noncestr;
        this.timestamp = timestamp;
        this.sign = sign;
        this.orderinfo = orderinfo;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackagewx() {
        return packagewx;
    }

    public void setPackagewx(String packagewx) {
        this.packagewx = packagewx;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetWxOrderRsp t = (SGetWxOrderRsp) o;
        // Equality covers all eight fields, in tag order.
        return (JceUtil.equals(this.appid, t.appid))
                && (JceUtil.equals(this.partnerid, t.partnerid))
                && (JceUtil.equals(this.prepayid, t.prepayid))
                && (JceUtil.equals(this.packagewx, t.packagewx))
                && (JceUtil.equals(this.noncestr, t.noncestr))
                && (JceUtil.equals(this.timestamp, t.timestamp))
                && (JceUtil.equals(this.sign, t.sign))
                && (JceUtil.equals(this.orderinfo, t.orderinfo));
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
        // Tags 0 to 6 are required in readFrom, so they are always written.
        _os.write(appid, 0);
        _os.write(partnerid, 1);
        _os.write(prepayid, 2);
        _os.write(packagewx, 3);
        _os.write(noncestr, 4);
        _os.write(timestamp, 5);
        _os.write(sign, 6);
        // orderinfo is the only optional field. When it is null it is left out, and the reader
        // sees tag 7 as absent.
        if (null != orderinfo) {
            _os.write(orderinfo, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // No current value is passed in as a fallback. The seven required tags must be present,
        // and only orderinfo may be missing.
        appid = _is.readString(0, true);
        partnerid = _is.readString(1, true);
        prepayid = _is.readString(2, true);
        packagewx = _is.readString(3, true);
        noncestr = _is.readString(4, true);
        timestamp = _is.readString(5, true);
        sign = _is.readString(6, true);
        orderinfo = _is.readString(7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(appid, "appid");
        _ds.display(partnerid, "partnerid");
        _ds.display(prepayid, "prepayid");
        _ds.display(packagewx, "packagewx");
        _ds.display(noncestr, "noncestr");
        _ds.display(timestamp, "timestamp");
        _ds.display(sign, "sign");
        _ds.display(orderinfo, "orderinfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(appid, true);
        _ds.displaySimple(partnerid, true);
        _ds.displaySimple(prepayid, true);
        _ds.displaySimple(packagewx, true);
        _ds.displaySimple(noncestr, true);
        _ds.displaySimple(timestamp, true);
        // orderinfo, the final field, alone passes false.
        _ds.displaySimple(sign, true);
        _ds.displaySimple(orderinfo, false);
    }
}
