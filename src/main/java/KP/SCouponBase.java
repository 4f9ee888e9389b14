/*
 * Holds a coupon base as a five-field JCE struct on tags 0 to 4: an id, a type code and three long
 * values. writeTo always writes every field. readFrom requires only tag 0 and treats tags 1 to 4
 * as optional. All fields are primitives, so readFrom passes each field's current value to the
 * decoder instead of a static template object.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCouponBase extends JceStruct implements Cloneable {
    static int cache_eType = 0;
    public int eType;
    public long uBaseLine;
    public long uDays;
    public long uID;
    public long uValue;

    public String className() {
        return "KP.SCouponBase";
    }

    public String fullClassName() {
        return "KP.SCouponBase";
    }

    /**
     * All fields start at 0, so any value never read from a stream stays 0.
     */
    public SCouponBase() {
        this.uID = 0;
        this.eType = 0;
        this.uValue = 0;
        this.uBaseLine = 0;
        this.uDays = 0;
    }

    public SCouponBase(long uID, int eType, long uValue, long uBaseLine, long uDays) {
        this.uID = 0;
        this.eType = 0;
        this.uValue = 0;
        this.uBaseLine = 0;
        this.uDays = 0;
        this.uID = uID;
        this.eType = eType;
        this.uValue = uValue;
        this.uBaseLine = uBaseLine;
        this.uDays = uDays;
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public int getEType() {
        return this.eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public long getUValue() {
        return this.uValue;
    }

    public void setUValue(long uValue) {
        this.uValue = uValue;
    }

    public long getUBaseLine() {
        return this.uBaseLine;
    }

    public void setUBaseLine(long uBaseLine) {
        this.uBaseLine = uBaseLine;
    }

    public long getUDays() {
        return this.uDays;
    }

    public void setUDays(long uDays) {
        this.uDays = uDays;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCouponBase t = (SCouponBase) o;
        // Equality is checked field by field over all five values, in tag order.
        return JceUtil.equals(this.uID, t.uID) && JceUtil.equals(this.eType, t.eType) && JceUtil.equals(this.uValue, t.uValue) && JceUtil.equals(this.uBaseLine, t.uBaseLine) && JceUtil.equals(this.uDays, t.uDays);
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
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Every tag is written even when its value is zero, so a round trip restores all five
        // fields.
        _os.write(this.uID, 0);
        _os.write(this.eType, 1);
        _os.write(this.uValue, 2);
        _os.write(this.uBaseLine, 3);
        _os.write(this.uDays, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.uID = _is.read(this.uID, 0, true);
        // An optional read returns the value passed in when its tag is absent. For example,
        // decoding into a fresh instance a stream that carries only tags 0 and 2, say uID 7 and
        // uValue 50, leaves eType, uBaseLine and uDays at 0.
        this.eType = _is.read(this.eType, 1, false);
        this.uValue = _is.read(this.uValue, 2, false);
        this.uBaseLine = _is.read(this.uBaseLine, 3, false);
        this.uDays = _is.read(this.uDays, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.eType, "eType");
        _ds.display(this.uValue, "uValue");
        _ds.display(this.uBaseLine, "uBaseLine");
        _ds.display(this.uDays, "uDays");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.uValue, true);
        _ds.displaySimple(this.uBaseLine, true);
        // Only the final field passes false.
        _ds.displaySimple(this.uDays, false);
    }
}
