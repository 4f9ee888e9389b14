/*
 * Holds one coupon range record of three numeric fields and converts it to and from the tagged Jce
 * binary format. writeTo emits uID, eType and uResId under tags 0, 1 and 2, and readFrom reads
 * them back under the same tags, so the two methods must keep matching tag numbers. display and
 * displaySimple render the same three fields as text, and equals compares them field by field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 优惠券
 */
public final class SCouponRange extends JceStruct implements Cloneable {

    public long uID = 0L;
    public int eType = 0;
    public long uResId = 0L;

    public String className() {
        return "KP.SCouponRange";
    }

    public String fullClassName() {
        return "KP.SCouponRange";
    }

    public SCouponRange() {
    }

    public SCouponRange(long uID, int eType, long uResId) {
        this.uID = uID;
        this.eType = eType;
        this.uResId = uResId;
    }
    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public int getEType() {
        return eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public long getUResId() {
        return uResId;
    }

    public void setUResId(long uResId) {
        this.uResId = uResId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCouponRange t = (SCouponRange) o;
        return (JceUtil.equals(uID, t.uID))
                && (JceUtil.equals(eType, t.eType))
                && (JceUtil.equals(uResId, t.uResId));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = (Object) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Tag numbers are the wire identity of each field, so changing one stops this class from
     * matching peers that still encode with the old number.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        _os.write(eType, 1);
        _os.write(uResId, 2);
    }

    static int cache_eType = 0;
    static {
        cache_eType = 0;
    }
    /**
     * Only tag 0 is required. For tags 1 and 2 the current field value is passed as the default,
     * so when the stream lacks them the field keeps what it held before the call, which is 0 on a
     * fresh instance.
     */
    public void readFrom(JceInputStream _is) {
        this.uID = _is.read(uID, 0, true);
        this.eType = _is.read(eType, 1, false);
        this.uResId = _is.read(uResId, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(eType, "eType");
        _ds.display(uResId, "uResId");
    }

    /**
     * The flag is true for every field but the last, so a separator goes between fields and none
     * follows uResId.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID,  true);
        _ds.displaySimple(eType,  true);
        _ds.displaySimple(uResId,  false);
    }

}
