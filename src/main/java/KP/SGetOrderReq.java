/*
 * Carries an order request as a JCE struct made of a nested SComm1 block, a product id, a count, a
 * platform number and a type string. writeTo and readFrom encode and decode the five fields under
 * tags 0 to 4. Both methods must keep the same tag for each field, or encoded data will land in
 * the wrong fields. display and displaySimple print the same fields in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetOrderReq extends JceStruct implements Cloneable {

    /**
     * Static template handed to the stream so it knows which struct type to decode at tag 0; one
     * object is shared by every instance of this class.
     */
    static SComm1 cache_sComm = new SComm1();

    /**
     * Stays null until it is set or decoded; the no-argument constructor leaves it null.
     */
    public SComm1 sComm = null;
    public String productid = "";
    public long count = 0;
    public long platForm = 0;
    public String strType = "";

    public String className() {
        return "KP.SGetOrderReq";
    }

    public String fullClassName() {
        return "KP.SGetOrderReq";
    }

    public SGetOrderReq() {
    }

    /**
     * Stores the arguments as given; sComm is kept by reference, so the caller and this struct
     * share that object.
     */
    public SGetOrderReq(SComm1 sComm, String productid, long count, long platForm, String strType) {
        this.sComm = sComm;
        this.productid = productid;
        this.count = count;
        this.platForm = platForm;
        this.strType = strType;
    }

    public SComm1 getSComm() {
        return sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getPlatForm() {
        return platForm;
    }

    public void setPlatForm(long platForm) {
        this.platForm = platForm;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetOrderReq t = (SGetOrderReq) o;
        // Two requests are equal when all five fields match pairwise through JceUtil.equals; the
        // && chain stops at the first mismatch.
        return (JceUtil.equals(this.sComm, t.sComm)) && (JceUtil.equals(this.productid, t.productid)) && (JceUtil.equals(this.count, t.count)) && (JceUtil.equals(this.platForm, t.platForm)) && (JceUtil.equals(this.strType, t.strType));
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
            // Object.clone makes a shallow copy, so the copy and the original share the same sComm
            // object.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // These tags are the wire contract that readFrom mirrors; renumbering one makes data
        // encoded earlier decode into the wrong field.
        _os.write(sComm, 0);
        _os.write(productid, 1);
        _os.write(count, 2);
        _os.write(platForm, 3);
        _os.write(strType, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every field here is read with the required flag set to true, so a missing tag is a
        // decode error rather than a kept default.
        sComm = (SComm1) _is.read(cache_sComm, 0, true);
        productid = _is.readString(1, true);
        // The current count is passed as the default argument, which also selects the long
        // overload of read.
        count = _is.read(count, 2, true);
        platForm = _is.read(platForm, 3, true);
        strType = _is.readString(4, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
        _ds.display(productid, "productid");
        _ds.display(count, "count");
        _ds.display(platForm, "platForm");
        _ds.display(strType, "strType");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Each field but the last is passed true, so the delimiter is written only between fields
        // and none follows strType.
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(productid, true);
        _ds.displaySimple(count, true);
        _ds.displaySimple(platForm, true);
        _ds.displaySimple(strType, false);
    }
}
