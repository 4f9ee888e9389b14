/*
 * Builds the request for discovery banners: an SComm1 value plus the two longs uScreen_height and
 * uScreen_width, serialized under tags 0, 1 and 2. writeTo and readFrom must agree on those tags.
 * readFrom decodes the nested SComm1 using the static cache_sComm instance as its template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SBannerDiscoverReq extends JceStruct implements Cloneable {

    public String className() {
        return "KP.SBannerDiscoverReq";
    }

    public String fullClassName() {
        return "KP.SBannerDiscoverReq";
    }

    public SBannerDiscoverReq() {
    }

    /**
     * Stores the given SComm1 reference itself rather than a copy, so later changes to that object
     * show through this request.
     */
    public SBannerDiscoverReq(SComm1 sComm, long uScreen_height, long uScreen_width) {
        this.sComm = sComm;
        this.uScreen_height = uScreen_height;
        this.uScreen_width = uScreen_width;
    }

    public SComm1 getSComm() {
        return sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public long getUScreen_height() {
        return uScreen_height;
    }

    public void setUScreen_height(long uScreen_height) {
        this.uScreen_height = uScreen_height;
    }

    public long getUScreen_width() {
        return uScreen_width;
    }

    public void setUScreen_width(long uScreen_width) {
        this.uScreen_width = uScreen_width;
    }

    /**
     * Equal when the SComm1 values and both screen dimensions match through JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SBannerDiscoverReq t = (SBannerDiscoverReq) o;
        return (JceUtil.equals(this.sComm, t.sComm)) && (JceUtil.equals(this.uScreen_height, t.uScreen_height)) && (JceUtil.equals(this.uScreen_width, t.uScreen_width));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy via Object.clone: the clone and the original share one SComm1 object, so
     * mutating it through either affects both.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(sComm, 0);
        _os.write(uScreen_height, 1);
        _os.write(uScreen_width, 2);
    }

    /**
     * Shared by all instances and used only as the template for decoding tag 0. It is created when
     * the class loads.
     */
    static SComm1 cache_sComm = new SComm1();
    /**
     * Null until set or read, unlike the two longs, which start at zero.
     */
    public SComm1 sComm = null;
    public long uScreen_height = 0L;
    public long uScreen_width = 0L;

    public void readFrom(JceInputStream _is) {
        // Decodes tag 0 with cache_sComm as the template and casts the result back to SComm1. All
        // three tags are read as required.
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.uScreen_height = _is.read(this.uScreen_height, 1, true);
        this.uScreen_width = _is.read(this.uScreen_width, 2, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.uScreen_height, "uScreen_height");
        _ds.display(this.uScreen_width, "uScreen_width");
    }

    /**
     * uScreen_width passes false as the final field; any new trailing field would take over that
     * role.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.uScreen_height, true);
        _ds.displaySimple(this.uScreen_width, false);
    }
}
