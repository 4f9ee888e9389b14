/*
 * Holds a record of seventeen fields, two of them nested structures (SPrice and SBigCast), and
 * converts it to and from the Jce tagged binary format. writeTo emits each field under a fixed tag
 * from 0 to 16, and readFrom reads the same tags. readFrom requires tags 0 through 5 and treats
 * tags 6 through 16 as optional. Each nested structure is encoded through its own writeTo and
 * readFrom, and static prototype instances tell readFrom which type to build. display and
 * displaySimple render every field in tag order for logs.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCargo extends JceStruct implements Cloneable {

    public long uID = 0;

    /**
     * Tag 1: required on decode, and writeTo emits it with no null check, unlike tag 11, so
     * callers are expected to keep it non-null.
     */
    public String strPage = "";

    /**
     * The default comes from the unknown constant of ClassifyType. The field stores a plain int,
     * not the enum, so any int decoded from tag 2 is kept as it is.
     */
    public int eClassify = ClassifyType.Classify_Unknow.value();

    public long uSubID = 0;

    /**
     * Tag 4: written without a null check and required on decode, so a usable record needs a price
     * structure set.
     */
    public SPrice sPrice = null;

    public long uCount = 0;

    /**
     * Tags 6, 7 and 8 default to true. When one of those tags is missing on decode, the field
     * keeps its current value, which is true on a freshly built object.
     */
    public boolean bEnableShare = true;

    public boolean bEnablePresent = true;

    public boolean bEnableTicket = true;

    /**
     * Optional tag 9. writeTo omits it when null, so a null here travels as a missing tag.
     */
    public SBigCast sBigcast = null;

    public boolean bEnableOnlyPresent = true;

    /**
     * Optional tag 11, written only when non-null.
     */
    public String strSupplier = "";

    /**
     * Tags 12 to 14 are optional longs. This class checks no relation between freeBeginTime and
     * freeEndTime.
     */
    public long freeModel = 0;

    public long freeBeginTime = 0;

    public long freeEndTime = 0;

    public boolean bIsVip = true;

    /**
     * Tag 16 is an optional float, and a fresh object starts at zero.
     */
    public float fVipDisCount = (float) 0;

    public String className() {
        return "KP.SCargo";
    }

    public String fullClassName() {
        return "KP.SCargo";
    }

    public SCargo() {
    }

    /**
     * Assigns every argument directly, so the nested sPrice and sBigcast objects are shared with
     * the caller, not copied.
     */
    public SCargo(long uID, String strPage, int eClassify, long uSubID, SPrice sPrice, long uCount, boolean bEnableShare, boolean bEnablePresent, boolean bEnableTicket, SBigCast sBigcast, boolean bEnableOnlyPresent, String strSupplier, long freeModel, long freeBeginTime, long freeEndTime, boolean bIsVip, float fVipDisCount) {
        this.uID = uID;
        this.strPage = strPage;
        this.eClassify = eClassify;
        this.uSubID = uSubID;
        this.sPrice = sPrice;
        this.uCount = uCount;
        this.bEnableShare = bEnableShare;
        this.bEnablePresent = bEnablePresent;
        this.bEnableTicket = bEnableTicket;
        this.sBigcast = sBigcast;
        this.bEnableOnlyPresent = bEnableOnlyPresent;
        this.strSupplier = strSupplier;
        this.freeModel = freeModel;
        this.freeBeginTime = freeBeginTime;
        this.freeEndTime = freeEndTime;
        this.bIsVip = bIsVip;
        this.fVipDisCount = fVipDisCount;
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public String getStrPage() {
        return strPage;
    }

    public void setStrPage(String strPage) {
        this.strPage = strPage;
    }

    public int getEClassify() {
        return eClassify;
    }

    public void setEClassify(int eClassify) {
        this.eClassify = eClassify;
    }

    public long getUSubID() {
        return uSubID;
    }

    public void setUSubID(long uSubID) {
        this.uSubID = uSubID;
    }

    public SPrice getSPrice() {
        return sPrice;
    }

    public void setSPrice(SPrice sPrice) {
        this.sPrice = sPrice;
    }

    public long getUCount() {
        return uCount;
    }

    public void setUCount(long uCount) {
        this.uCount = uCount;
    }

    public boolean getBEnableShare() {
        return bEnableShare;
    }

    public void setBEnableShare(boolean bEnableShare) {
        this.bEnableShare = bEnableShare;
    }

    public boolean getBEnablePresent() {
        return bEnablePresent;
    }

    public void setBEnablePresent(boolean bEnablePresent) {
        this.bEnablePresent = bEnablePresent;
    }

    public boolean getBEnableTicket() {
        return bEnableTicket;
    }

    public void setBEnableTicket(boolean bEnableTicket) {
        this.bEnableTicket = bEnableTicket;
    }

    public SBigCast getSBigcast() {
        return sBigcast;
    }

    public void setSBigcast(SBigCast sBigcast) {
        this.sBigcast = sBigcast;
    }

    public boolean getBEnableOnlyPresent() {
        return bEnableOnlyPresent;
    }

    public void setBEnableOnlyPresent(boolean bEnableOnlyPresent) {
        this.bEnableOnlyPresent = bEnableOnlyPresent;
    }

    public String getStrSupplier() {
        return strSupplier;
    }

    public void setStrSupplier(String strSupplier) {
        this.strSupplier = strSupplier;
    }

    public long getFreeModel() {
        return freeModel;
    }

    public void setFreeModel(long freeModel) {
        this.freeModel = freeModel;
    }

    public long getFreeBeginTime() {
        return freeBeginTime;
    }

    public void setFreeBeginTime(long freeBeginTime) {
        this.freeBeginTime = freeBeginTime;
    }

    public long getFreeEndTime() {
        return freeEndTime;
    }

    public void setFreeEndTime(long freeEndTime) {
        this.freeEndTime = freeEndTime;
    }

    public boolean getBIsVip() {
        return bIsVip;
    }

    public void setBIsVip(boolean bIsVip) {
        this.bIsVip = bIsVip;
    }

    public float getFVipDisCount() {
        return fVipDisCount;
    }

    public void setFVipDisCount(float fVipDisCount) {
        this.fVipDisCount = fVipDisCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        SCargo t = (SCargo) o;
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.strPage, t.strPage))
                && (JceUtil.equals(this.eClassify, t.eClassify))
                && (JceUtil.equals(this.uSubID, t.uSubID))
                && (JceUtil.equals(this.sPrice, t.sPrice))
                && (JceUtil.equals(this.uCount, t.uCount))
                && (JceUtil.equals(this.bEnableShare, t.bEnableShare))
                && (JceUtil.equals(this.bEnablePresent, t.bEnablePresent))
                && (JceUtil.equals(this.bEnableTicket, t.bEnableTicket))
                && (JceUtil.equals(this.sBigcast, t.sBigcast))
                && (JceUtil.equals(this.bEnableOnlyPresent, t.bEnableOnlyPresent))
                && (JceUtil.equals(this.strSupplier, t.strSupplier))
                && (JceUtil.equals(this.freeModel, t.freeModel))
                && (JceUtil.equals(this.freeBeginTime, t.freeBeginTime))
                && (JceUtil.equals(this.freeEndTime, t.freeEndTime))
                && (JceUtil.equals(this.bIsVip, t.bIsVip))
                && (JceUtil.equals(this.fVipDisCount, t.fVipDisCount));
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

    /**
     * The copy is shallow: the clone and the original share the same SPrice and SBigCast
     * instances, so changing a price through one is visible through the other.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Writes follow tag order from 0 to 16. The null guards on tags 9 and 11 turn a null field
     * into a missing tag, and readFrom accepts that because those two tags are optional.
     * Renumbering any tag breaks decoding of data already encoded.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        _os.write(strPage, 1);
        _os.write(eClassify, 2);
        _os.write(uSubID, 3);
        _os.write(sPrice, 4);
        _os.write(uCount, 5);
        _os.write(bEnableShare, 6);
        _os.write(bEnablePresent, 7);
        _os.write(bEnableTicket, 8);
        if (null != sBigcast) {
            _os.write(sBigcast, 9);
        }
        _os.write(bEnableOnlyPresent, 10);
        if (null != strSupplier) {
            _os.write(strSupplier, 11);
        }
        _os.write(freeModel, 12);
        _os.write(freeBeginTime, 13);
        _os.write(freeEndTime, 14);
        _os.write(bIsVip, 15);
        _os.write(fVipDisCount, 16);
    }

    static int cache_eClassify = 0;
    
    /**
     * Static prototypes are shared by every SCargo instance and are passed to the stream only to
     * tell it which structure type to decode for tags 4 and 9.
     */
    static SPrice cache_sPrice = new SPrice();
    
    static SBigCast cache_sBigcast = new SBigCast();
    @Override
    public void readFrom(JceInputStream _is) {
        // Tags 0 through 5 are required. A stream lacking any of them fails here, before the
        // optional fields are read.
        this.uID = _is.read(uID, 0, true);
        this.strPage = _is.readString(1, true);
        this.eClassify = _is.read(eClassify, 2, true);
        this.uSubID = _is.read(uSubID, 3, true);
        this.sPrice = (SPrice) _is.read(cache_sPrice, 4, true);
        this.uCount = _is.read(uCount, 5, true);
        // For optional primitives the current field value is the fallback. Example: an object that
        // decoded bEnableShare as false and is then reused on a stream without tag 6 keeps false,
        // while a new SCargo in the same case ends with true.
        this.bEnableShare = _is.read(bEnableShare, 6, false);
        this.bEnablePresent = _is.read(bEnablePresent, 7, false);
        this.bEnableTicket = _is.read(bEnableTicket, 8, false);
        // Optional, so a stream written with a null sBigcast, which has no tag 9, still decodes.
        this.sBigcast = (SBigCast) _is.read(cache_sBigcast, 9, false);
        this.bEnableOnlyPresent = _is.read(bEnableOnlyPresent, 10, false);
        // Read as optional to match writeTo, which skips tag 11 when the value is null.
        this.strSupplier = _is.readString(11, false);
        this.freeModel = _is.read(freeModel, 12, false);
        this.freeBeginTime = _is.read(freeBeginTime, 13, false);
        this.freeEndTime = _is.read(freeEndTime, 14, false);
        this.bIsVip = _is.read(bIsVip, 15, false);
        this.fVipDisCount = _is.read(fVipDisCount, 16, false);
    }

    /**
     * Each field is labelled with its own name at the given indent level. The order mirrors the
     * tags, so log output lines up with writeTo.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.strPage, "strPage");
        _ds.display(this.eClassify, "eClassify");
        _ds.display(this.uSubID, "uSubID");
        _ds.display(this.sPrice, "sPrice");
        _ds.display(this.uCount, "uCount");
        _ds.display(this.bEnableShare, "bEnableShare");
        _ds.display(this.bEnablePresent, "bEnablePresent");
        _ds.display(this.bEnableTicket, "bEnableTicket");
        _ds.display(this.sBigcast, "sBigcast");
        _ds.display(this.bEnableOnlyPresent, "bEnableOnlyPresent");
        _ds.display(this.strSupplier, "strSupplier");
        _ds.display(this.freeModel, "freeModel");
        _ds.display(this.freeBeginTime, "freeBeginTime");
        _ds.display(this.freeEndTime, "freeEndTime");
        _ds.display(this.bIsVip, "bIsVip");
        _ds.display(this.fVipDisCount, "fVipDisCount");
    }

    /**
     * Only the final field passes false, so no separator follows the last value. A field added at
     * the end must take over that false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strPage, true);
        _ds.displaySimple(this.eClassify, true);
        _ds.displaySimple(this.uSubID, true);
        _ds.displaySimple(this.sPrice, true);
        _ds.displaySimple(this.uCount, true);
        _ds.displaySimple(this.bEnableShare, true);
        _ds.displaySimple(this.bEnablePresent, true);
        _ds.displaySimple(this.bEnableTicket, true);
        _ds.displaySimple(this.sBigcast, true);
        _ds.displaySimple(this.bEnableOnlyPresent, true);
        _ds.displaySimple(this.strSupplier, true);
        _ds.displaySimple(this.freeModel, true);
        _ds.displaySimple(this.freeBeginTime, true);
        _ds.displaySimple(this.freeEndTime, true);
        _ds.displaySimple(this.bIsVip, true);
        _ds.displaySimple(this.fVipDisCount, false);
    }
}
