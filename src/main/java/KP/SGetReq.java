/*
 * Holds request parameters: a stamp, a top value with its type code, a last marker and a limit,
 * encoded as JCE tags 0 to 4 in declaration order. writeTo always writes all five fields and
 * readFrom requires every one, so both sides must agree on the full set. The struct holds no
 * nested struct or list, so no decode template object is built; the static block only sets
 * cache_eTopType to 0. equals and both display methods walk the fields in the same tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetReq extends JceStruct implements Cloneable {
    static int cache_eTopType;
    public long uStamp = 0;
    public long lTop = 0;
    public int eTopType = 0;
    public long last = 0;
    public long uLimit = 0;

    public SGetReq() {
    }

    public String className() {
        return "KP.SGetReq";
    }

    public String fullClassName() {
        return "KP.SGetReq";
    }

    /**
     * The arguments go straight into the fields without checks, so a zero or negative limit
     * reaches the encoder unchanged.
     */
    public SGetReq(long uStamp, long lTop, int eTopType, long last, long uLimit) {
        this.uStamp = uStamp;
        this.lTop = lTop;
        this.eTopType = eTopType;
        this.last = last;
        this.uLimit = uLimit;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public long getLTop() {
        return this.lTop;
    }

    public void setLTop(long lTop) {
        this.lTop = lTop;
    }

    public int getETopType() {
        return this.eTopType;
    }

    public void setETopType(int eTopType) {
        this.eTopType = eTopType;
    }

    public long getLast() {
        return this.last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public long getULimit() {
        return this.uLimit;
    }

    public void setULimit(long uLimit) {
        this.uLimit = uLimit;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetReq sGetReq = (SGetReq) obj;
        // Each of the five fields is compared by value in tag order, and the first mismatch ends
        // the check.
        return JceUtil.equals(this.uStamp, sGetReq.uStamp) && JceUtil.equals(this.lTop, sGetReq.lTop) && JceUtil.equals(this.eTopType, sGetReq.eTopType) && JceUtil.equals(this.last, sGetReq.last) && JceUtil.equals(this.uLimit, sGetReq.uLimit);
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
        // The tag numbers here must mirror those in readFrom; for example, uLimit is written and
        // read under tag 4.
        jceOutputStream.write(this.uStamp, 0);
        jceOutputStream.write(this.lTop, 1);
        jceOutputStream.write(this.eTopType, 2);
        jceOutputStream.write(this.last, 3);
        jceOutputStream.write(this.uLimit, 4);
    }

    static {
        cache_eTopType = 0;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Every tag is required, so a message missing any one of tags 0 to 4 fails to decode
        // instead of falling back to the passed-in current value.
        this.uStamp = jceInputStream.read(this.uStamp, 0, true);
        this.lTop = jceInputStream.read(this.lTop, 1, true);
        this.eTopType = jceInputStream.read(this.eTopType, 2, true);
        this.last = jceInputStream.read(this.last, 3, true);
        this.uLimit = jceInputStream.read(this.uLimit, 4, true);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uStamp, "uStamp");
        jceDisplayer.display(this.lTop, "lTop");
        jceDisplayer.display(this.eTopType, "eTopType");
        jceDisplayer.display(this.last, "last");
        jceDisplayer.display(this.uLimit, "uLimit");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.uStamp, true);
        jceDisplayer.displaySimple(this.lTop, true);
        jceDisplayer.displaySimple(this.eTopType, true);
        jceDisplayer.displaySimple(this.last, true);
        // uLimit is last, so it alone passes false.
        jceDisplayer.displaySimple(this.uLimit, false);
    }
}
