/*
 * Holds an order response as a JCE struct with three strings (orderinfo, url, sign) and a long
 * amount. writeTo and readFrom map these four fields to tags 0 to 3 in the same order, and both
 * sides must agree on those tags for a response to decode into the same fields. The strings start
 * as empty text and amount as 0, so an instance built with the no-argument constructor has no null
 * fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetOrderRsp extends JceStruct implements Cloneable {

    public String orderinfo = "";
    public String url = "";
    public String sign = "";
    public long amount = 0;

    public String className() {
        return "KP.SGetOrderRsp";
    }

    public String fullClassName() {
        return "KP.SGetOrderRsp";
    }

    public SGetOrderRsp() {
    }

    /**
     * Assigns the four values unchanged; passing null for a string replaces its empty default with
     * null.
     */
    public SGetOrderRsp(String orderinfo, String url, String sign, long amount) {
        this.orderinfo = orderinfo;
        this.url = url;
        this.sign = sign;
        this.amount = amount;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetOrderRsp t = (SGetOrderRsp) o;
        // Compares all four encoded fields one by one through JceUtil.equals.
        return (JceUtil.equals(this.orderinfo, t.orderinfo)) && (JceUtil.equals(this.url, t.url)) && (JceUtil.equals(this.sign, t.sign)) && (JceUtil.equals(this.amount, t.amount));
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
            // Object.clone makes a shallow copy; because String is immutable and amount is
            // primitive, the copy has no mutable state shared with the original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The tag order is orderinfo 0, url 1, sign 2, amount 3, and readFrom must use the same
        // numbers.
        _os.write(orderinfo, 0);
        _os.write(url, 1);
        _os.write(sign, 2);
        _os.write(amount, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // All four tags are read as required, so a response missing any of them does not decode.
        orderinfo = _is.readString(0, true);
        url = _is.readString(1, true);
        sign = _is.readString(2, true);
        // Passing the current amount as the default selects the long read overload.
        amount = _is.read(amount, 3, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(orderinfo, "orderinfo");
        _ds.display(url, "url");
        _ds.display(sign, "sign");
        _ds.display(amount, "amount");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(orderinfo, true);
        _ds.displaySimple(url, true);
        _ds.displaySimple(sign, true);
        // false on the last field, so no delimiter is written after amount.
        _ds.displaySimple(amount, false);
    }
}
