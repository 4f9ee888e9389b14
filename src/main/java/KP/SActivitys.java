/*
 * Holds one activity definition and converts it to and from JCE tagged binary form under tags 0 to
 * 12. It has an id, three text fields, six numeric fields, and lists of share templates, stuff
 * templates and coupons. Only uID and sTitle are required on read; every other tag is optional.
 * writeTo skips the two description strings and the three lists when they are null. Decoding the
 * lists relies on static one-element sample lists that tell the stream which element type to
 * build.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SActivitys extends JceStruct implements Cloneable {

    public String className() {
        return "KP.SActivitys";
    }

    public String fullClassName() {
        return "KP.SActivitys";
    }

    public SActivitys() {
    }

    /**
     * List arguments are stored by reference, not copied, so later changes to a caller's list show
     * through in this object and in anything written from it.
     */
    public SActivitys(long uID, String sTitle, String sDesc, String sEndDesc, long uBeginTime, long uEndTime,
            int eUserType, long ulimits, long uNotActivId, long uDistrict, ArrayList<SShareTemplate> vShare,
            ArrayList<SStuffTemplate> vStuff, ArrayList<SActiveCoupon> vActiveCoupon) {
        this.uID = uID;
        this.sTitle = sTitle;
        this.sDesc = sDesc;
        this.sEndDesc = sEndDesc;
        this.uBeginTime = uBeginTime;
        this.uEndTime = uEndTime;
        this.eUserType = eUserType;
        this.ulimits = ulimits;
        this.uNotActivId = uNotActivId;
        this.uDistrict = uDistrict;
        this.vShare = vShare;
        this.vStuff = vStuff;
        this.vActiveCoupon = vActiveCoupon;
    }

    public long uID = 0;
    public long getUID() {
        return uID;
    }
    public void setUID(long uID) {
        this.uID = uID;
    }

    public String sTitle = "";
    public String getSTitle() {
        return sTitle;
    }
    public void setSTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String sDesc = "";
    public String getSDesc() {
        return sDesc;
    }
    public void setSDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public String sEndDesc = "";
    public String getSEndDesc() {
        return sEndDesc;
    }
    public void setSEndDesc(String sEndDesc) {
        this.sEndDesc = sEndDesc;
    }

    public long uBeginTime = 0;
    public long getUBeginTime() {
        return uBeginTime;
    }
    public void setUBeginTime(long uBeginTime) {
        this.uBeginTime = uBeginTime;
    }

    public long uEndTime = 0;
    public long getUEndTime() {
        return uEndTime;
    }
    public void setUEndTime(long uEndTime) {
        this.uEndTime = uEndTime;
    }

    public int eUserType = 0;
    public int getEUserType() {
        return eUserType;
    }
    public void setEUserType(int eUserType) {
        this.eUserType = eUserType;
    }

    public long ulimits = 0;
    public long getUlimits() {
        return ulimits;
    }
    public void setUlimits(long ulimits) {
        this.ulimits = ulimits;
    }

    public long uNotActivId = 0;
    public long getUNotActivId() {
        return uNotActivId;
    }
    public void setUNotActivId(long uNotActivId) {
        this.uNotActivId = uNotActivId;
    }

    public long uDistrict = 0;
    public long getUDistrict() {
        return uDistrict;
    }
    public void setUDistrict(long uDistrict) {
        this.uDistrict = uDistrict;
    }

    /**
     * The three lists start null rather than empty, so a default-constructed object writes nothing
     * under tags 10 to 12.
     */
    public ArrayList<SShareTemplate> vShare = null;
    public ArrayList<SShareTemplate> getVShare() {
        return vShare;
    }
    public void setVShare(ArrayList<SShareTemplate> vShare) {
        this.vShare = vShare;
    }

    public ArrayList<SStuffTemplate> vStuff = null;
    public ArrayList<SStuffTemplate> getVStuff() {
        return vStuff;
    }
    public void setVStuff(ArrayList<SStuffTemplate> vStuff) {
        this.vStuff = vStuff;
    }

    public ArrayList<SActiveCoupon> vActiveCoupon = null;
    public ArrayList<SActiveCoupon> getVActiveCoupon() {
        return vActiveCoupon;
    }
    public void setVActiveCoupon(ArrayList<SActiveCoupon> vActiveCoupon) {
        this.vActiveCoupon = vActiveCoupon;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SActivitys t = (SActivitys) o;
        // Equality needs all thirteen fields to match; the list fields go through JceUtil.equals
        // just like the scalar fields.
        return (JceUtil.equals(uID, t.uID))
            && (JceUtil.equals(sTitle, t.sTitle))
            && (JceUtil.equals(sDesc, t.sDesc))
            && (JceUtil.equals(sEndDesc, t.sEndDesc))
            && (JceUtil.equals(uBeginTime, t.uBeginTime))
            && (JceUtil.equals(uEndTime, t.uEndTime))
            && (JceUtil.equals(eUserType, t.eUserType))
            && (JceUtil.equals(ulimits, t.ulimits))
            && (JceUtil.equals(uNotActivId, t.uNotActivId))
            && (JceUtil.equals(uDistrict, t.uDistrict))
            && (JceUtil.equals(vShare, t.vShare))
            && (JceUtil.equals(vStuff, t.vStuff))
            && (JceUtil.equals(vActiveCoupon, t.vActiveCoupon));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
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
    public void writeTo(JceOutputStream _os) {
        // uID and sTitle under tags 0 and 1 are written unconditionally, matching the two tags
        // readFrom treats as required.
        _os.write(uID, 0);
        _os.write(sTitle, 1);
        // Descriptions under tags 2 and 3 are left out when null; readFrom reads both as optional,
        // so the receiving side accepts their absence.
        if (null != sDesc) {
            _os.write(sDesc, 2);
        }
        if (null != sEndDesc) {
            _os.write(sEndDesc, 3);
        }
        // Numeric tags 4 to 9 are always written, including zero values, since these primitive
        // fields cannot be null.
        _os.write(uBeginTime, 4);
        _os.write(uEndTime, 5);
        _os.write(eUserType, 6);
        _os.write(ulimits, 7);
        _os.write(uNotActivId, 8);
        _os.write(uDistrict, 9);
        // Each list goes out as one tagged field under tag 10, 11 or 12, and only when non-null;
        // an empty list is still written.
        if (null != vShare) {
            _os.write(vShare, 10);
        }
        if (null != vStuff) {
            _os.write(vStuff, 11);
        }
        if (null != vActiveCoupon) {
            _os.write(vActiveCoupon, 12);
        }
    }

    static int cache_eUserType = 0;
    /**
     * One-element sample list passed to readFrom for tag 10 so the stream knows to build
     * SShareTemplate elements; it is static, so every instance and every decode shares the same
     * object.
     */
    static ArrayList<SShareTemplate> cache_vShare = new ArrayList<SShareTemplate>();
    static {
        SShareTemplate shareTemplate = new SShareTemplate();
        
        cache_vShare.add(shareTemplate);
    }
    /**
     * Same role as cache_vShare, here for tag 11; it is built in its own static block, so the
     * sample element exists before any readFrom runs.
     */
    static ArrayList<SStuffTemplate> cache_vStuff;
    static {
        cache_vStuff = new ArrayList<SStuffTemplate>();
        SStuffTemplate stuffTemplate = new SStuffTemplate();
        
        cache_vStuff.add(stuffTemplate);
    }
    /**
     * Sample for tag 12, giving readFrom the SActiveCoupon element type.
     */
    static ArrayList<SActiveCoupon> cache_vActiveCoupon;
    static {
        cache_vActiveCoupon = new ArrayList<SActiveCoupon>();
        SActiveCoupon activeCoupon = new SActiveCoupon();
        
        cache_vActiveCoupon.add(activeCoupon);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Only tags 0 and 1 are required; the remaining reads pass required as false, matching the
        // null checks in writeTo.
        this.uID = _is.read(uID, 0, true);
        this.sTitle = _is.readString(1, true);
        this.sDesc = _is.readString(2, false);
        this.sEndDesc = _is.readString(3, false);
        // For optional numeric tags the current field value is passed in as the fallback, so a
        // missing tag leaves the field unchanged; for example, uBeginTime stays 0 on a fresh
        // object.
        this.uBeginTime = _is.read(uBeginTime, 4, false);
        this.uEndTime = _is.read(uEndTime, 5, false);
        this.eUserType = _is.read(eUserType, 6, false);
        this.ulimits = _is.read(ulimits, 7, false);
        this.uNotActivId = _is.read(uNotActivId, 8, false);
        this.uDistrict = _is.read(uDistrict, 9, false);
        // The stream builds the list from the sample's element type; the cast restores the generic
        // type that the read method returns as Object.
        this.vShare = (ArrayList<SShareTemplate>) _is.read(cache_vShare, 10, false);
        this.vStuff = (ArrayList<SStuffTemplate>) _is.read(cache_vStuff, 11, false);
        this.vActiveCoupon = (ArrayList<SActiveCoupon>) _is.read(cache_vActiveCoupon, 12, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Emits all thirteen fields with their names, lists included, at depth _level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(sTitle, "sTitle");
        _ds.display(sDesc, "sDesc");
        _ds.display(sEndDesc, "sEndDesc");
        _ds.display(uBeginTime, "uBeginTime");
        _ds.display(uEndTime, "uEndTime");
        _ds.display(eUserType, "eUserType");
        _ds.display(ulimits, "ulimits");
        _ds.display(uNotActivId, "uNotActivId");
        _ds.display(uDistrict, "uDistrict");
        _ds.display(vShare, "vShare");
        _ds.display(vStuff, "vStuff");
        _ds.display(vActiveCoupon, "vActiveCoupon");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        // Values only; the flag is false only on vActiveCoupon, the last field.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(sTitle, true);
        _ds.displaySimple(sDesc, true);
        _ds.displaySimple(sEndDesc, true);
        _ds.displaySimple(uBeginTime, true);
        _ds.displaySimple(uEndTime, true);
        _ds.displaySimple(eUserType, true);
        _ds.displaySimple(ulimits, true);
        _ds.displaySimple(uNotActivId, true);
        _ds.displaySimple(uDistrict, true);
        _ds.displaySimple(vShare, true);
        _ds.displaySimple(vStuff, true);
        _ds.displaySimple(vActiveCoupon, false);
    }
}
