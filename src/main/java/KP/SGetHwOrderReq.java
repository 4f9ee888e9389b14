/*
 * Holds a request made of a common header, a product id, name and description, a count and two
 * type strings, and converts it to and from the JCE tagged binary form. writeTo emits each field
 * under a fixed tag from 0 to 6, and readFrom reads the same tags back, so the tag numbers are the
 * contract the two methods share and must change together. Tags 0, 1, 4 and 5 are required on read
 * and always written. Tags 2, 3 and 6 are optional and are written only when non-null. display and
 * displaySimple print the same seven fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetHwOrderReq extends JceStruct implements Cloneable {
    /**
     * Static template passed to readFrom so the stream knows which struct type to decode at tag 0.
     * Every instance shares this one object.
     */
    static SComm1 cache_sComm = new SComm1();
    public SComm1 sComm;
    public String productDesc;
    public String productName;
    public String productid;
    public String strType;
    public String tradeType;
    /**
     * Starts at 0, and readFrom passes the current value to the stream as the default for the long
     * at tag 4.
     */
    public long count = 0;

    public String className() {
        return "KP.SGetHwOrderReq";
    }

    public String fullClassName() {
        return "KP.SGetHwOrderReq";
    }

    /**
     * Strings start empty, not null, so writeTo emits the optional tags 2, 3 and 6 unless a setter
     * later stores null. sComm stays null until it is set or read.
     */
    public SGetHwOrderReq() {
        this.sComm = null;
        this.productid = "";
        this.productName = "";
        this.productDesc = "";
        this.count = 0;
        this.strType = "";
        this.tradeType = "";
    }

    /**
     * Every field is first reset to its default and then overwritten with the arguments, so the
     * object ends up holding exactly the arguments, nulls included. A null productName,
     * productDesc or tradeType makes writeTo skip that tag.
     */
    public SGetHwOrderReq(SComm1 sComm, String productid, String productName, String productDesc, long count, String strType, String tradeType) {
        this.sComm = null;
        this.productid = "";
        this.productName = "";
        this.productDesc = "";
        this.count = 0;
        this.strType = "";
        this.tradeType = "";
        this.sComm = sComm;
        this.productid = productid;
        this.productName = productName;
        this.productDesc = productDesc;
        this.count = count;
        this.strType = strType;
        this.tradeType = tradeType;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public String getProductid() {
        return this.productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return this.productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public long getCount() {
        return this.count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getStrType() {
        return this.strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getTradeType() {
        return this.tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetHwOrderReq t = (SGetHwOrderReq) o;
        return JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.productid, t.productid) && JceUtil.equals(this.productName, t.productName) && JceUtil.equals(this.productDesc, t.productDesc) && JceUtil.equals(this.count, t.count) && JceUtil.equals(this.strType, t.strType) && JceUtil.equals(this.tradeType, t.tradeType);
    }

    @Override // java.lang.Object
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override // java.lang.Object
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        // Written without a null check, which matches the required read of tag 0 in readFrom. The
        // same holds for tags 1, 4 and 5 below.
        _os.write(this.sComm, 0);
        _os.write(this.productid, 1);
        // The optional fields are copied to a local and null-checked, so a null productName,
        // productDesc or tradeType leaves its tag out of the stream entirely.
        String productName = this.productName;
        if (productName != null) {
            _os.write(productName, 2);
        }
        String productDesc = this.productDesc;
        if (productDesc != null) {
            _os.write(productDesc, 3);
        }
        _os.write(this.count, 4);
        _os.write(this.strType, 5);
        String tradeType = this.tradeType;
        if (tradeType != null) {
            _os.write(tradeType, 6);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Reads run in the same tag order writeTo used. The boolean marks a tag as required (true)
        // or optional (false), which mirrors which fields writeTo emits unconditionally.
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.productid = _is.readString(1, true);
        this.productName = _is.readString(2, false);
        this.productDesc = _is.readString(3, false);
        // The existing count is handed over as both the type hint and the default for the long at
        // tag 4.
        this.count = _is.read(this.count, 4, true);
        this.strType = _is.readString(5, true);
        this.tradeType = _is.readString(6, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void display(StringBuilder _os, int _level) {
        // Prints each field with its name at the given indent level, in tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.productid, "productid");
        _ds.display(this.productName, "productName");
        _ds.display(this.productDesc, "productDesc");
        _ds.display(this.count, "count");
        _ds.display(this.strType, "strType");
        _ds.display(this.tradeType, "tradeType");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Compact form without names. The boolean is true for every field except the last one,
        // tradeType, which passes false.
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.productid, true);
        _ds.displaySimple(this.productName, true);
        _ds.displaySimple(this.productDesc, true);
        _ds.displaySimple(this.count, true);
        _ds.displaySimple(this.strType, true);
        _ds.displaySimple(this.tradeType, false);
    }
}
