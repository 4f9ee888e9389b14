/*
 * Holds three longs (uPoint, uCreateTime, uUseSeconds) and two flags as a JCE structure under tags
 * 0 to 4. Every field is written unconditionally but read as optional, with the field's current
 * value passed in. An instance decoded from a stream that lacks a tag keeps its declared default:
 * 0 for the longs and true for both flags. equals, clone and the display methods cover the same
 * five fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPointInfo extends JceStruct implements Cloneable {

    public long uPoint = 0L;
    public long uCreateTime = 0L;
    public long uUseSeconds = 0L;
    /**
     * Both flags start true, not false, and that is the value a freshly built instance keeps when
     * tag 3 or 4 is missing from the stream.
     */
    public boolean bUsed = true;
    public boolean bInvalied = true;

    public SPointInfo() {
    }

    public SPointInfo(long uPoint, long uCreateTime, long uUseSeconds, boolean bUsed, boolean bInvalied) {
        this.uPoint = uPoint;
        this.uCreateTime = uCreateTime;
        this.uUseSeconds = uUseSeconds;
        this.bUsed = bUsed;
        this.bInvalied = bInvalied;
    }

    public String className() {
        return "KP.SPointInfo";
    }

    public String fullClassName() {
        return "KP.SPointInfo";
    }

    public long getUPoint() {
        return uPoint;
    }

    public void setUPoint(long uPoint) {
        this.uPoint = uPoint;

    }

    public long getUCreateTime() {
        return uCreateTime;
    }

    public void setUCreateTime(long uCreateTime) {
        this.uCreateTime = uCreateTime;

    }

    public long getUUseSeconds() {
        return uUseSeconds;
    }

    public void setUUseSeconds(long uUseSeconds) {
        this.uUseSeconds = uUseSeconds;

    }

    public boolean getBUsed() {
        return bUsed;
    }

    public void setBUsed(boolean bUsed) {
        this.bUsed = bUsed;

    }

    public boolean getBInvalied() {
        return bInvalied;
    }

    public void setBInvalied(boolean bInvalied) {
        this.bInvalied = bInvalied;

    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SPointInfo t = (SPointInfo) o;
        return (JceUtil.equals(this.uPoint, t.uPoint))
                && (JceUtil.equals(this.uCreateTime, t.uCreateTime))
                && (JceUtil.equals(this.uUseSeconds, t.uUseSeconds))
                && (JceUtil.equals(this.bUsed, t.bUsed))
                && (JceUtil.equals(this.bInvalied, t.bInvalied));

    }

    /**
     * Returns 0 for every instance after printing a stack trace.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * All fields are primitives, so the field copy made by Object.clone is fully independent of
     * the original.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // All five writes are unconditional because primitives cannot be null; the tag numbers
        // must match readFrom.
        _os.write(this.uPoint, 0);
        _os.write(this.uCreateTime, 1);
        _os.write(this.uUseSeconds, 2);
        _os.write(this.bUsed, 3);
        _os.write(this.bInvalied, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the current value and false, so a missing tag leaves the field
        // unchanged. For example, decoding an empty stream into a new instance yields uPoint 0 and
        // bUsed true.
        this.uPoint = _is.read(this.uPoint, 0, false);
        this.uCreateTime = _is.read(this.uCreateTime, 1, false);
        this.uUseSeconds = _is.read(this.uUseSeconds, 2, false);
        this.bUsed = _is.read(this.bUsed, 3, false);
        this.bInvalied = _is.read(this.bInvalied, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uPoint, "uPoint");
        _ds.display(this.uCreateTime, "uCreateTime");
        _ds.display(this.uUseSeconds, "uUseSeconds");
        _ds.display(this.bUsed, "bUsed");
        _ds.display(this.bInvalied, "bInvalied");

    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uPoint, true);
        _ds.displaySimple(this.uCreateTime, true);
        _ds.displaySimple(this.uUseSeconds, true);
        _ds.displaySimple(this.bUsed, true);
        // Only the final flag passes false, so no separator follows it.
        _ds.displaySimple(this.bInvalied, false);
    }
}
