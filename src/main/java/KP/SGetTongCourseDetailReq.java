/*
 * Holds a request made of an SComm block and a numeric ID, encoded under JCE tags 0 and 1 in that
 * order. writeTo always writes both fields, and readFrom reads both as required, decoding tag 0
 * against a static SComm template built at class load. display and displaySimple print the same
 * two fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetTongCourseDetailReq extends JceStruct implements Cloneable
{
    /**
     * Tag 0. It is written with no null check.
     */
    public SComm sComm;
    /**
     * Tag 1, a long that defaults to 0.
     */
    public long uID;
    /**
     * Built once in the static block and used only as the decoding template for tag 0.
     */
    static SComm cache_sComm;
    
    public SGetTongCourseDetailReq() {
        this.sComm = null;
        this.uID = 0L;
    }
    
    /**
     * The defaults come first and are then replaced. sComm is kept by reference.
     */
    public SGetTongCourseDetailReq(final SComm sComm, final long uID) {
        this.sComm = null;
        this.uID = 0L;
        this.sComm = sComm;
        this.uID = uID;
    }
    
    public String className() {
        return "KP.SGetTongCourseDetailReq";
    }
    
    public String fullClassName() {
        return "KP.SGetTongCourseDetailReq";
    }
    
    public SComm getSComm() {
        return this.sComm;
    }
    
    public void setSComm(final SComm sComm) {
        this.sComm = sComm;
    }
    
    public long getUID() {
        return this.uID;
    }
    
    public void setUID(final long uID) {
        this.uID = uID;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final SGetTongCourseDetailReq sGetTongCourseDetailReq = (SGetTongCourseDetailReq)o;
        // Objects are equal when both sComm and uID match through JceUtil.equals.
        return JceUtil.equals(this.sComm, sGetTongCourseDetailReq.sComm) && JceUtil.equals(this.uID, sGetTongCourseDetailReq.uID);
    }
    
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
    
    @Override
    public Object clone() {
        Object clone = null;
        try {
            // The clone is shallow and shares sComm with the original.
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.sComm, 0);
        jceOutputStream.write(this.uID, 1);
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Both tags are required, since writeTo always emits both.
        this.sComm = (SComm)jceInputStream.read(SGetTongCourseDetailReq.cache_sComm, 0, true);
        this.uID = jceInputStream.read(this.uID, 1, true);
    }
    
    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.sComm, "sComm");
        jceDisplayer.display(this.uID, "uID");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.displaySimple(this.sComm, true);
        // uID is the last value, so it passes false while sComm passes true.
        jceDisplayer.displaySimple(this.uID, false);
    }
    
    static {
        SGetTongCourseDetailReq.cache_sComm = new SComm();
    }
}
