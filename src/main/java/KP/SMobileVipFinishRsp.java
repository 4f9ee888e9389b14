/*
 * Holds three numeric result values, uPraise, uStat and uReDay, encoded as Jce tags 0, 1 and 2.
 * writeTo always emits all three, while readFrom reads each one as optional and falls back to the
 * field's current value when its tag is missing. Because all the fields are longs, clone gives a
 * copy that shares nothing with the original.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SMobileVipFinishRsp extends JceStruct implements Cloneable {

    public long uPraise = 0L;
    public long uStat = 0L;
    public long uReDay = 0L;

    public SMobileVipFinishRsp() {
    }

    public SMobileVipFinishRsp(long uPraise, long uStat, long uReDay) {
        this.uPraise = uPraise;
        this.uStat = uStat;
        this.uReDay = uReDay;
    }

    public String className() {
        return "KP.SMobileVipFinishRsp";
    }

    public String fullClassName() {
        return "KP.SMobileVipFinishRsp";
    }

    public long getUPraise() {
        return this.uPraise;
    }

    public void setUPraise(long uPraise) {
        this.uPraise = uPraise;
    }

    public long getUStat() {
        return this.uStat;
    }

    public void setUStat(long uStat) {
        this.uStat = uStat;
    }

    public long getUReDay() {
        return this.uReDay;
    }

    public void setUReDay(long uReDay) {
        this.uReDay = uReDay;
    }

    /**
     * Compares the three longs one by one; they must all match for the responses to be equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SMobileVipFinishRsp mvf = (SMobileVipFinishRsp) o;
            return JceUtil.equals(this.uPraise, mvf.uPraise)
                    && JceUtil.equals(this.uStat, mvf.uStat)
                    && JceUtil.equals(this.uReDay, mvf.uReDay);
        }
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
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
    public void writeTo(JceOutputStream outputStream) {
        // All three tags are written unconditionally, whatever their values, including zero.
        outputStream.write(this.uPraise, 0);
        outputStream.write(this.uStat, 1);
        outputStream.write(this.uReDay, 2);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // Each read passes the field itself as the fallback. On a fresh instance a missing tag
        // leaves 0L, but on a reused instance it keeps the previous value. Example: decoding bytes
        // with only tag 1 into a new object sets uStat and leaves uPraise and uReDay at 0.
        this.uPraise = inputStream.read(this.uPraise, 0, false);
        this.uStat = inputStream.read(this.uStat, 1, false);
        this.uReDay = inputStream.read(this.uReDay, 2, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        // Writes each value labelled with its field name, in tag order.
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.uPraise, "uPraise");
        jd.display(this.uStat, "uStat");
        jd.display(this.uReDay, "uReDay");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.uPraise, true);
        jd.displaySimple(this.uStat, true);
        jd.displaySimple(this.uReDay, false);
    }
}
