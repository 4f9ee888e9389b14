/*
 * Holds a request that pairs an SComm1 block with an orderinfo string, encoded as JCE tags 0 and
 * 1. writeTo and readFrom use the same tags, and readFrom requires both. The static cache_sComm
 * instance is built at class load and is the shared template for decoding tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetResultReq extends JceStruct implements Cloneable {
    static KP.SComm1 cache_sComm;
    public KP.SComm1 sComm = null;
    /**
     * Defaults to the empty string rather than null, but the two-argument constructor stores
     * whatever it is given.
     */
    public String orderinfo = "";

    public SGetResultReq() {
    }

    public String className() {
        return "KP.SGetResultReq";
    }

    public String fullClassName() {
        // Unlike className, this returns a name with an extra prefix, so any lookup keyed on the
        // full name has to use this string.
        return "com.qq.KP.SGetResultReq";
    }

    public SGetResultReq(KP.SComm1 sComm, String orderinfo) {
        this.sComm = sComm;
        this.orderinfo = orderinfo;
    }

    public KP.SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(KP.SComm1 sComm) {
        this.sComm = sComm;
    }

    public String getOrderinfo() {
        return this.orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetResultReq sGetResultReq = (SGetResultReq) obj;
        return JceUtil.equals(this.sComm, sGetResultReq.sComm) && JceUtil.equals(this.orderinfo, sGetResultReq.orderinfo);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.sComm, 0);
        jceOutputStream.write(this.orderinfo, 1);
    }

    static {
        cache_sComm = new KP.SComm1();
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sComm = (KP.SComm1) jceInputStream.read(cache_sComm, 0, true);
        // The string is read through readString rather than the generic read, and tag 1 is
        // required.
        this.orderinfo = jceInputStream.readString(1, true);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.sComm, "sComm");
        jceDisplayer.display(this.orderinfo, "orderinfo");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.sComm, true);
        // orderinfo is last, so it passes false.
        jceDisplayer.displaySimple(this.orderinfo, false);
    }
}
