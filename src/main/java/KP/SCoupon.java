/*
 * Describes one coupon as a twelve-field JCE struct on tags 0 to 11. The fields are an id, two
 * texts, nested base, range and picture structs, a list of code strings, a status and three long
 * times. Only uID at tag 0 is required on read; every other tag is optional, and writeTo omits any
 * reference field whose value is null. Static templates, built once at class load, tell readFrom
 * how to decode each nested struct and the string list. equals compares all twelve fields, and
 * both display methods list them in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SCoupon extends JceStruct implements Cloneable {
    static int cache_eStat = 0;
    static SCouponBase cache_sBase;
    static SPicFile cache_sLogo;
    static SPicFile cache_sPic;
    static SCouponRange cache_sRange;
    /**
     * A template list holding one empty string, set up in the static block. It tells the decoder
     * that tag 7 holds strings.
     */
    static ArrayList<String> cache_vCodes;
    /**
     * The no-argument constructor leaves this at CouponStat.Coupon_Enable.value(). The full
     * constructor replaces it with its eStat argument.
     */
    public int eStat;
    public SCouponBase sBase;
    public String sDesc;
    public SPicFile sLogo;
    public String sName;
    public SPicFile sPic;
    public SCouponRange sRange;
    public ArrayList<String> vCodes;
    public long uBegin;
    public long uEnd;
    public long uID;
    public long uUseTime;

    public String className() {
        return "KP.SCoupon";
    }

    public String fullClassName() {
        return "KP.SCoupon";
    }

    /**
     * Defaults are zero numbers, empty strings, null nested structs and list, and the enabled
     * status. Traced through writeTo, a fresh instance writes tags 0, 1, 2 and 8 to 11 and skips
     * tags 3 to 7.
     */
    public SCoupon() {
        this.uID = 0;
        this.sName = "";
        this.sDesc = "";
        this.sBase = null;
        this.sRange = null;
        this.sLogo = null;
        this.sPic = null;
        this.vCodes = null;
        this.eStat = CouponStat.Coupon_Enable.value();
        this.uBegin = 0;
        this.uEnd = 0;
        this.uUseTime = 0;
    }

    /**
     * Arguments are stored as given, and the references are not copied. A null string or struct
     * argument makes writeTo skip that tag.
     */
    public SCoupon(long uID, String sName, String sDesc, SCouponBase sBase, SCouponRange sRange, SPicFile sLogo, SPicFile sPic, ArrayList<String> vCodes, int eStat, long uBegin, long uEnd, long uUseTime) {
        this.uID = 0;
        this.sName = "";
        this.sDesc = "";
        this.sBase = null;
        this.sRange = null;
        this.sLogo = null;
        this.sPic = null;
        this.vCodes = null;
        this.eStat = CouponStat.Coupon_Enable.value();
        this.uBegin = 0;
        this.uEnd = 0;
        this.uUseTime = 0;
        this.uID = uID;
        this.sName = sName;
        this.sDesc = sDesc;
        this.sBase = sBase;
        this.sRange = sRange;
        this.sLogo = sLogo;
        this.sPic = sPic;
        this.vCodes = vCodes;
        this.eStat = eStat;
        this.uBegin = uBegin;
        this.uEnd = uEnd;
        this.uUseTime = uUseTime;
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public String getSName() {
        return this.sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public String getSDesc() {
        return this.sDesc;
    }

    public void setSDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public SCouponBase getSBase() {
        return this.sBase;
    }

    public void setSBase(SCouponBase sBase) {
        this.sBase = sBase;
    }

    public SCouponRange getSRange() {
        return this.sRange;
    }

    public void setSRange(SCouponRange sRange) {
        this.sRange = sRange;
    }

    public SPicFile getSLogo() {
        return this.sLogo;
    }

    public void setSLogo(SPicFile sLogo) {
        this.sLogo = sLogo;
    }

    public SPicFile getSPic() {
        return this.sPic;
    }

    public void setSPic(SPicFile sPic) {
        this.sPic = sPic;
    }

    public ArrayList<String> getVCodes() {
        return this.vCodes;
    }

    public void setVCodes(ArrayList<String> vCodes) {
        this.vCodes = vCodes;
    }

    public int getEStat() {
        return this.eStat;
    }

    public void setEStat(int eStat) {
        this.eStat = eStat;
    }

    public long getUBegin() {
        return this.uBegin;
    }

    public void setUBegin(long uBegin) {
        this.uBegin = uBegin;
    }

    public long getUEnd() {
        return this.uEnd;
    }

    public void setUEnd(long uEnd) {
        this.uEnd = uEnd;
    }

    public long getUUseTime() {
        return this.uUseTime;
    }

    public void setUUseTime(long uUseTime) {
        this.uUseTime = uUseTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCoupon t = (SCoupon) o;
        return JceUtil.equals(this.uID, t.uID) && JceUtil.equals(this.sName, t.sName) && JceUtil.equals(this.sDesc, t.sDesc) && JceUtil.equals(this.sBase, t.sBase) && JceUtil.equals(this.sRange, t.sRange) && JceUtil.equals(this.sLogo, t.sLogo) && JceUtil.equals(this.sPic, t.sPic) && JceUtil.equals(this.vCodes, t.vCodes) && JceUtil.equals(this.eStat, t.eStat) && JceUtil.equals(this.uBegin, t.uBegin) && JceUtil.equals(this.uEnd, t.uEnd) && JceUtil.equals(this.uUseTime, t.uUseTime);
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
        _os.write(this.uID, 0);
        // Null reference fields are left out of the stream. The primitives at tags 0 and 8 to 11
        // are always written.
        if (this.sName != null) {
            _os.write(this.sName, 1);
        }
        if (this.sDesc != null) {
            _os.write(this.sDesc, 2);
        }
        if (this.sBase != null) {
            _os.write(this.sBase, 3);
        }
        if (this.sRange != null) {
            _os.write(this.sRange, 4);
        }
        if (this.sLogo != null) {
            _os.write(this.sLogo, 5);
        }
        if (this.sPic != null) {
            _os.write(this.sPic, 6);
        }
        if (this.vCodes != null) {
            _os.write(this.vCodes, 7);
        }
        _os.write(this.eStat, 8);
        _os.write(this.uBegin, 9);
        _os.write(this.uEnd, 10);
        _os.write(this.uUseTime, 11);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Only tag 0 is required, so a stream that carries just tag 0 still decodes.
        this.uID = _is.read(this.uID, 0, true);
        this.sName = _is.readString(1, false);
        this.sDesc = _is.readString(2, false);
        // Each nested struct is decoded using its own static template object as the type
        // prototype.
        this.sBase = (SCouponBase) _is.read(cache_sBase, 3, false);
        this.sRange = (SCouponRange) _is.read(cache_sRange, 4, false);
        this.sLogo = (SPicFile) _is.read(cache_sLogo, 5, false);
        this.sPic = (SPicFile) _is.read(cache_sPic, 6, false);
        this.vCodes = (ArrayList) _is.read(cache_vCodes, 7, false);
        // For optional primitives the current value is passed as the default, so a missing tag
        // leaves the field unchanged. On a new instance, a missing tag 8 keeps the Coupon_Enable
        // value and missing tags 9 to 11 keep 0.
        this.eStat = _is.read(this.eStat, 8, false);
        this.uBegin = _is.read(this.uBegin, 9, false);
        this.uEnd = _is.read(this.uEnd, 10, false);
        this.uUseTime = _is.read(this.uUseTime, 11, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.sName, "sName");
        _ds.display(this.sDesc, "sDesc");
        _ds.display(this.sBase, "sBase");
        _ds.display(this.sRange, "sRange");
        _ds.display(this.sLogo, "sLogo");
        _ds.display(this.sPic, "sPic");
        _ds.display(this.vCodes, "vCodes");
        _ds.display(this.eStat, "eStat");
        _ds.display(this.uBegin, "uBegin");
        _ds.display(this.uEnd, "uEnd");
        _ds.display(this.uUseTime, "uUseTime");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field except uUseTime passes true; only the last field passes false.
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.sName, true);
        _ds.displaySimple(this.sDesc, true);
        _ds.displaySimple(this.sBase, true);
        _ds.displaySimple(this.sRange, true);
        _ds.displaySimple(this.sLogo, true);
        _ds.displaySimple(this.sPic, true);
        _ds.displaySimple(this.vCodes, true);
        _ds.displaySimple(this.eStat, true);
        _ds.displaySimple(this.uBegin, true);
        _ds.displaySimple(this.uEnd, true);
        _ds.displaySimple(this.uUseTime, false);
    }

    static {
        // Builds the decode templates once per class load. The empty string only marks the list's
        // element type. sLogo and sPic each get their own SPicFile template.
        String str = "";
        cache_vCodes = new ArrayList<>();
        cache_vCodes.add(str);
        cache_sBase = new SCouponBase();
        cache_sRange = new SCouponRange();
        cache_sLogo = new SPicFile();
        cache_sPic = new SPicFile();
    }
}
