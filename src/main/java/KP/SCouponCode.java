/*
 * Describes one coupon code as a five-field JCE struct on tags 0 to 4: a code string, a URL string
 * and three long counters. The two strings are always written and are required on read. The three
 * longs are always written but are optional on read. Field initializers give both strings an empty
 * value, so a no-argument instance already has something to write at tags 0 and 1.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCouponCode extends JceStruct implements Cloneable {
    public long uBals;
    public long uRanks;
    public long uTimes;
    /**
     * Set to the empty string before any constructor body runs. The five-argument constructor then
     * assigns its argument, whatever that is.
     */
    public String strCode = "";
    public String strCodeUrl = "";

    public String className() {
        return "KP.SCouponCode";
    }

    public String fullClassName() {
        return "KP.SCouponCode";
    }

    /**
     * The strings keep their empty initial values; only the counters are reset here.
     */
    public SCouponCode() {
        this.uTimes = 0;
        this.uRanks = 0;
        this.uBals = 0;
    }

    public SCouponCode(String strCode, String strCodeUrl, long uTimes, long uRanks, long uBals) {
        this.uTimes = 0;
        this.uRanks = 0;
        this.uBals = 0;
        this.strCode = strCode;
        this.strCodeUrl = strCodeUrl;
        this.uTimes = uTimes;
        this.uRanks = uRanks;
        this.uBals = uBals;
    }

    public String getStrCode() {
        return this.strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }

    public String getStrCodeUrl() {
        return this.strCodeUrl;
    }

    public void setStrCodeUrl(String strCodeUrl) {
        this.strCodeUrl = strCodeUrl;
    }

    public long getUTimes() {
        return this.uTimes;
    }

    public void setUTimes(long uTimes) {
        this.uTimes = uTimes;
    }

    public long getURanks() {
        return this.uRanks;
    }

    public void setURanks(long uRanks) {
        this.uRanks = uRanks;
    }

    public long getUBals() {
        return this.uBals;
    }

    public void setUBals(long uBals) {
        this.uBals = uBals;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCouponCode t = (SCouponCode) o;
        return JceUtil.equals(this.strCode, t.strCode) && JceUtil.equals(this.strCodeUrl, t.strCodeUrl) && JceUtil.equals(this.uTimes, t.uTimes) && JceUtil.equals(this.uRanks, t.uRanks) && JceUtil.equals(this.uBals, t.uBals);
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
        // Tags 0 and 1 are always written, matching the required reads in readFrom.
        _os.write(this.strCode, 0);
        _os.write(this.strCodeUrl, 1);
        _os.write(this.uTimes, 2);
        _os.write(this.uRanks, 3);
        _os.write(this.uBals, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both strings are required, so a stream lacking tag 0 or tag 1 fails to decode. The
        // counters after them fall back to their current values when their tags are absent.
        this.strCode = _is.readString(0, true);
        this.strCodeUrl = _is.readString(1, true);
        this.uTimes = _is.read(this.uTimes, 2, false);
        this.uRanks = _is.read(this.uRanks, 3, false);
        this.uBals = _is.read(this.uBals, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strCode, "strCode");
        _ds.display(this.strCodeUrl, "strCodeUrl");
        _ds.display(this.uTimes, "uTimes");
        _ds.display(this.uRanks, "uRanks");
        _ds.display(this.uBals, "uBals");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flags stay true until uBals, the last field.
        _ds.displaySimple(this.strCode, true);
        _ds.displaySimple(this.strCodeUrl, true);
        _ds.displaySimple(this.uTimes, true);
        _ds.displaySimple(this.uRanks, true);
        _ds.displaySimple(this.uBals, false);
    }
}
