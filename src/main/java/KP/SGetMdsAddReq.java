/*
 * Request message carrying two nested structs, an SComm1 and an SPay, plus an amount, a praise
 * count, a product id, a count and an order string, all serialized to JCE tags 0 to 6. Tag order
 * follows the constructor's parameter order rather than field declaration order: sComm 0, sPay 1,
 * amt 2, praise 3, productid 4, count 5, midasorder 6. readFrom decodes the nested structs through
 * the static cache_ prototypes shared by all instances, and only tags 0 and 1 are required.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetMdsAddReq extends JceStruct implements Cloneable {
    /**
     * Static prototypes, shared by every instance, that readFrom hands to the decoder as the
     * struct type to read for tags 0 and 1; the decoded result is cast back to SComm1 or SPay.
     */
    static SComm1 cache_sComm = new SComm1();
    static SPay cache_sPay = new SPay();
    public long amt = 0;
    public long count = 0;
    public String midasorder = "";
    public long praise = 0;
    public String productid = "";
    /**
     * Both nested structs start null, unlike the scalar fields, and writeTo passes them to the
     * stream as they are, whereas the Strings are null-checked first.
     */
    public SComm1 sComm = null;
    public SPay sPay = null;

    public String className() {
        return "KP.SGetMdsAddReq";
    }

    public String fullClassName() {
        return "KP.SGetMdsAddReq";
    }

    public SGetMdsAddReq() {
    }

    /**
     * Parameters come in tag order 0 to 6, not field declaration order, so amt comes before praise
     * and productid before count.
     */
    public SGetMdsAddReq(SComm1 sComm, SPay sPay, long amt, long praise, String productid, long count, String midasorder) {
        this.sComm = sComm;
        this.sPay = sPay;
        this.amt = amt;
        this.praise = praise;
        this.productid = productid;
        this.count = count;
        this.midasorder = midasorder;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public SPay getSPay() {
        return this.sPay;
    }

    public void setSPay(SPay sPay) {
        this.sPay = sPay;
    }

    public long getAmt() {
        return this.amt;
    }

    public void setAmt(long amt) {
        this.amt = amt;
    }

    public long getPraise() {
        return this.praise;
    }

    public void setPraise(long praise) {
        this.praise = praise;
    }

    public String getProductid() {
        return this.productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public long getCount() {
        return this.count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getMidasorder() {
        return this.midasorder;
    }

    public void setMidasorder(String midasorder) {
        this.midasorder = midasorder;
    }

    /**
     * Returns false for null; otherwise casts the argument and compares sComm, sPay, amt, praise,
     * productid, count and midasorder in tag order, returning false at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetMdsAddReq sGetMdsAddReq = (SGetMdsAddReq) obj;
        if (!JceUtil.equals(this.sComm, sGetMdsAddReq.sComm) || !JceUtil.equals(this.sPay, sGetMdsAddReq.sPay) || !JceUtil.equals(this.amt, sGetMdsAddReq.amt) || !JceUtil.equals(this.praise, sGetMdsAddReq.praise) || !JceUtil.equals(this.productid, sGetMdsAddReq.productid) || !JceUtil.equals(this.count, sGetMdsAddReq.count) || !JceUtil.equals(this.midasorder, sGetMdsAddReq.midasorder)) {
            return false;
        }
        return true;
    }

    /**
     * Prints the stack trace of a locally thrown exception and returns 0 for every instance.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the super.clone() copy, or null if CloneNotSupportedException is thrown.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException unused) {
        }
        return obj;
    }

    /**
     * productid and midasorder are skipped when null, dropping tags 4 and 6 from the output; the
     * two nested structs and the three longs are always written.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write((JceStruct) this.sComm, 0);
        jceOutputStream.write((JceStruct) this.sPay, 1);
        jceOutputStream.write(this.amt, 2);
        jceOutputStream.write(this.praise, 3);
        String productid = this.productid;
        if (productid != null) {
            jceOutputStream.write(productid, 4);
        }
        jceOutputStream.write(this.count, 5);
        String midasorder = this.midasorder;
        if (midasorder != null) {
            jceOutputStream.write(midasorder, 6);
        }
    }

    /**
     * Tags 0 and 1 are required; amt, praise and count are optional and are read with their
     * current values passed in; the two Strings come solely from readString.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.sComm = (SComm1) jceInputStream.read((JceStruct) cache_sComm, 0, true);
        this.sPay = (SPay) jceInputStream.read((JceStruct) cache_sPay, 1, true);
        this.amt = jceInputStream.read(this.amt, 2, false);
        this.praise = jceInputStream.read(this.praise, 3, false);
        this.productid = jceInputStream.readString(4, false);
        this.count = jceInputStream.read(this.count, 5, false);
        this.midasorder = jceInputStream.readString(6, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display((JceStruct) this.sComm, "sComm");
        jceDisplayer.display((JceStruct) this.sPay, "sPay");
        jceDisplayer.display(this.amt, "amt");
        jceDisplayer.display(this.praise, "praise");
        jceDisplayer.display(this.productid, "productid");
        jceDisplayer.display(this.count, "count");
        jceDisplayer.display(this.midasorder, "midasorder");
    }

    /**
     * The boolean is true for every field but midasorder, the last one printed.
     */
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple((JceStruct) this.sComm, true);
        jceDisplayer.displaySimple((JceStruct) this.sPay, true);
        jceDisplayer.displaySimple(this.amt, true);
        jceDisplayer.displaySimple(this.praise, true);
        jceDisplayer.displaySimple(this.productid, true);
        jceDisplayer.displaySimple(this.count, true);
        jceDisplayer.displaySimple(this.midasorder, false);
    }
}
