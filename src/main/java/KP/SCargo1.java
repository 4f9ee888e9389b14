/*
 * Wraps an SCargo record with eight more fields, mostly nested structures, and converts the whole
 * to and from the Jce tagged binary format. Tag 0, the SCargo, is the only tag readFrom requires;
 * tags 1 through 8 are optional. writeTo skips each nested structure that is null, so its tag is
 * simply missing from the stream. Each nested type encodes itself through its own writeTo and
 * readFrom, and static prototypes tell readFrom which type to build for each tag. display and
 * displaySimple walk the same fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCargo1 extends JceStruct implements Cloneable {

    /**
     * Tag 0: writeTo writes it without a null check, and it is the only field whose absence makes
     * readFrom fail.
     */
    public SCargo sCargo = null;

    /**
     * Optional tag 1, default true. A stream without it leaves the current value in place.
     */
    public boolean bHave = true;

    public SPresent sPresent = null;

    /**
     * Same SPresent type as sPresent but carried under its own tag 3, so the two are told apart
     * only by tag.
     */
    public SPresent sTicketCode = null;

    public SPointInfo sPoint = null;

    public SExperience sExper = null;

    public boolean bIsUserVip = true;

    public SSpecialPriceAreaInfo sPecialPriceAreaInfo = null;

    public SInviteActivityInfo sInviteActivityInfo = null;

    public String className() {
        return "KP.SCargo1";
    }

    public String fullClassName() {
        return "KP.SCargo1";
    }

    public SCargo1() {
    }

    /**
     * Assigns references as given, so every nested structure stays shared with the caller.
     */
    public SCargo1(SCargo sCargo, boolean bHave, SPresent sPresent, SPresent sTicketCode, SPointInfo sPoint, SExperience sExper, boolean bIsUserVip, SSpecialPriceAreaInfo sPecialPriceAreaInfo, SInviteActivityInfo sInviteActivityInfo) {
        this.sCargo = sCargo;
        this.bHave = bHave;
        this.sPresent = sPresent;
        this.sTicketCode = sTicketCode;
        this.sPoint = sPoint;
        this.sExper = sExper;
        this.bIsUserVip = bIsUserVip;
        this.sPecialPriceAreaInfo = sPecialPriceAreaInfo;
        this.sInviteActivityInfo = sInviteActivityInfo;
    }

    public SCargo getSCargo() {
        return sCargo;
    }

    public void setSCargo(SCargo sCargo) {
        this.sCargo = sCargo;
    }

    public boolean getBHave() {
        return bHave;
    }

    public void setBHave(boolean bHave) {
        this.bHave = bHave;
    }

    public SPresent getSPresent() {
        return sPresent;
    }

    public void setSPresent(SPresent sPresent) {
        this.sPresent = sPresent;
    }

    public SPresent getSTicketCode() {
        return sTicketCode;
    }

    public void setSTicketCode(SPresent sTicketCode) {
        this.sTicketCode = sTicketCode;
    }

    public SPointInfo getSPoint() {
        return sPoint;
    }

    public void setSPoint(SPointInfo sPoint) {
        this.sPoint = sPoint;
    }

    public SExperience getSExper() {
        return sExper;
    }

    public void setSExper(SExperience sExper) {
        this.sExper = sExper;
    }

    public boolean getBIsUserVip() {
        return bIsUserVip;
    }

    public void setBIsUserVip(boolean bIsUserVip) {
        this.bIsUserVip = bIsUserVip;
    }

    public SSpecialPriceAreaInfo getSPecialPriceAreaInfo() {
        return sPecialPriceAreaInfo;
    }

    public void setSPecialPriceAreaInfo(SSpecialPriceAreaInfo sPecialPriceAreaInfo) {
        this.sPecialPriceAreaInfo = sPecialPriceAreaInfo;
    }

    public SInviteActivityInfo getSInviteActivityInfo() {
        return sInviteActivityInfo;
    }

    public void setSInviteActivityInfo(SInviteActivityInfo sInviteActivityInfo) {
        this.sInviteActivityInfo = sInviteActivityInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        SCargo1 t = (SCargo1) o;
        return (JceUtil.equals(this.sCargo, t.sCargo))
                && (JceUtil.equals(this.bHave, t.bHave))
                && (JceUtil.equals(this.sPresent, t.sPresent))
                && (JceUtil.equals(this.sTicketCode, t.sTicketCode))
                && (JceUtil.equals(this.sPoint, t.sPoint))
                && (JceUtil.equals(this.sExper, t.sExper))
                && (JceUtil.equals(this.bIsUserVip, t.bIsUserVip))
                && (JceUtil.equals(this.sPecialPriceAreaInfo, t.sPecialPriceAreaInfo))
                && (JceUtil.equals(this.sInviteActivityInfo, t.sInviteActivityInfo));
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
     * Shallow copy: the clone's sCargo is the same object as the original's, so setting
     * clone.sCargo.uCount also changes the original's cargo.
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
     * Example: an SCargo1 with only sCargo set writes tags 0, 1 and 6, because the two booleans
     * are always written. readFrom then decodes that stream, since tags 2 to 5, 7 and 8 are
     * optional.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(sCargo, 0);
        _os.write(bHave, 1);
        if (null != sPresent) {
            _os.write(sPresent, 2);
        }
        if (null != sTicketCode) {
            _os.write(sTicketCode, 3);
        }
        if (null != sPoint) {
            _os.write(sPoint, 4);
        }
        if (null != sExper) {
            _os.write(sExper, 5);
        }
        _os.write(bIsUserVip, 6);
        if (null != sPecialPriceAreaInfo) {
            _os.write(sPecialPriceAreaInfo, 7);
        }
        if (null != sInviteActivityInfo) {
            _os.write(sInviteActivityInfo, 8);
        }
    }

    /**
     * Static prototypes are shared by every instance and are passed to the stream only as type
     * hints. cache_sPresent and cache_sTicketCode are separate objects even though both are
     * SPresent.
     */
    static SCargo cache_sCargo = new SCargo();
    
    static SPresent cache_sPresent = new SPresent();
    
    static SPresent cache_sTicketCode = new SPresent();
    
    static SPointInfo cache_sPoint = new SPointInfo();
    
    static SExperience cache_sExper = new SExperience();
    
    static SSpecialPriceAreaInfo cache_sPecialPriceAreaInfo = new SSpecialPriceAreaInfo();
    
    static SInviteActivityInfo cache_sInviteActivityInfo = new SInviteActivityInfo();
    @Override
    public void readFrom(JceInputStream _is) {
        // Required: a stream without tag 0 fails here, before any other field is read.
        this.sCargo = (SCargo) _is.read(cache_sCargo, 0, true);
        this.bHave = _is.read(bHave, 1, false);
        // Optional structure reads: a missing tag does not fail the decode, which matches writeTo
        // skipping null structures.
        this.sPresent = (SPresent) _is.read(cache_sPresent, 2, false);
        this.sTicketCode = (SPresent) _is.read(cache_sTicketCode, 3, false);
        this.sPoint = (SPointInfo) _is.read(cache_sPoint, 4, false);
        this.sExper = (SExperience) _is.read(cache_sExper, 5, false);
        // If tag 6 is missing, bIsUserVip keeps its current value, which is true on a fresh
        // object.
        this.bIsUserVip = _is.read(bIsUserVip, 6, false);
        this.sPecialPriceAreaInfo = (SSpecialPriceAreaInfo) _is.read(cache_sPecialPriceAreaInfo, 7, false);
        this.sInviteActivityInfo = (SInviteActivityInfo) _is.read(cache_sInviteActivityInfo, 8, false);
    }

    /**
     * Nested structures are rendered through JceDisplayer at the given level, in the same order as
     * the tags.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sCargo, "sCargo");
        _ds.display(this.bHave, "bHave");
        _ds.display(this.sPresent, "sPresent");
        _ds.display(this.sTicketCode, "sTicketCode");
        _ds.display(this.sPoint, "sPoint");
        _ds.display(this.sExper, "sExper");
        _ds.display(this.bIsUserVip, "bIsUserVip");
        _ds.display(this.sPecialPriceAreaInfo, "sPecialPriceAreaInfo");
        _ds.display(this.sInviteActivityInfo, "sInviteActivityInfo");
    }

    /**
     * Only the last field passes false, so no separator follows it. A field added at the end must
     * take over that false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sCargo, true);
        _ds.displaySimple(this.bHave, true);
        _ds.displaySimple(this.sPresent, true);
        _ds.displaySimple(this.sTicketCode, true);
        _ds.displaySimple(this.sPoint, true);
        _ds.displaySimple(this.sExper, true);
        _ds.displaySimple(this.bIsUserVip, true);
        _ds.displaySimple(this.sPecialPriceAreaInfo, true);
        _ds.displaySimple(this.sInviteActivityInfo, false);
    }
}
