/*
 * Holds a flat record of nineteen fields (thirteen longs, five strings and a list of
 * SGetWelFareCouponPlainRsp) and moves it to and from JCE streams. writeTo encodes the fields
 * under tags 0 through 18 and readFrom decodes them from the same tags, so the two methods must
 * stay in step with each other and with any peer using this layout. Longs are always written,
 * while strings and the list are written only when non-null. On reading, only tag 0 must be
 * present, and the list is decoded with the static cache_plains as its element template. display
 * and displaySimple print the same fields in tag order for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetWelFareCouponRsp extends JceStruct implements Cloneable {

    /**
     * Leaves every field at its declared default: zero longs, empty strings and a null plains
     * list, which is the state readFrom normally starts from.
     */
    public SGetWelFareCouponRsp() {
    }

    /**
     * Stores each argument as given, including the plains list reference, so later changes the
     * caller makes to that list show up in this object and in what writeTo sends.
     */
    public SGetWelFareCouponRsp(long uID, long userID, long couponID, String title, String intro, String uiurl,
                                long style, long reach, long worth, long terms, String skip, long plate, long scope,
                                long scopeID, long state, long acceptTime, long expireTime,
                                ArrayList<SGetWelFareCouponPlainRsp> plains, String smallIconUrl) {
        this.uID = uID;
        this.userID = userID;
        this.couponID = couponID;
        this.title = title;
        this.intro = intro;
        this.uiurl = uiurl;
        this.style = style;
        this.reach = reach;
        this.worth = worth;
        this.terms = terms;
        this.skip = skip;
        this.plate = plate;
        this.scope = scope;
        this.scopeID = scopeID;
        this.state = state;
        this.acceptTime = acceptTime;
        this.expireTime = expireTime;
        this.plains = plains;
        this.smallIconUrl = smallIconUrl;
    }

    /**
     * Both name methods return the package-qualified name as a literal, so moving or renaming the
     * class means changing both strings too.
     */
    public String className() {
        return "KP.SGetWelFareCouponRsp";
    }

    public String fullClassName() {
        return "KP.SGetWelFareCouponRsp";
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getCouponID() {
        return couponID;
    }

    public void setCouponID(long couponID) {
        this.couponID = couponID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUiurl() {
        return uiurl;
    }

    public void setUiurl(String uiurl) {
        this.uiurl = uiurl;
    }

    public long getStyle() {
        return style;
    }

    public void setStyle(long style) {
        this.style = style;
    }

    public long getReach() {
        return reach;
    }

    public void setReach(long reach) {
        this.reach = reach;
    }

    public long getWorth() {
        return worth;
    }

    public void setWorth(long worth) {
        this.worth = worth;
    }

    public long getTerms() {
        return terms;
    }

    public void setTerms(long terms) {
        this.terms = terms;
    }

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public long getPlate() {
        return plate;
    }

    public void setPlate(long plate) {
        this.plate = plate;
    }

    public long getScope() {
        return scope;
    }

    public void setScope(long scope) {
        this.scope = scope;
    }

    public long getScopeID() {
        return scopeID;
    }

    public void setScopeID(long scopeID) {
        this.scopeID = scopeID;
    }

    public long getState() {
        return state;
    }

    public void setState(long state) {
        this.state = state;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Returns the live list rather than a copy, so a caller that mutates it changes this struct
     * directly.
     */
    public ArrayList<SGetWelFareCouponPlainRsp> getPlains() {
        return plains;
    }

    public void setPlains(ArrayList<SGetWelFareCouponPlainRsp> plains) {
        this.plains = plains;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    /**
     * Compares all nineteen fields in declaration order through JceUtil.equals and stops at the
     * first one that differs; plains is compared as a whole list.
     */
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        SGetWelFareCouponRsp t = (SGetWelFareCouponRsp) o;
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.userID, t.userID))
                && (JceUtil.equals(this.couponID, t.couponID))
                && (JceUtil.equals(this.title, t.title))
                && (JceUtil.equals(this.intro, t.intro))
                && (JceUtil.equals(this.uiurl, t.uiurl))
                && (JceUtil.equals(this.style, t.style))
                && (JceUtil.equals(this.reach, t.reach))
                && (JceUtil.equals(this.worth, t.worth))
                && (JceUtil.equals(this.terms, t.terms))
                && (JceUtil.equals(this.skip, t.skip))
                && (JceUtil.equals(this.plate, t.plate))
                && (JceUtil.equals(this.scope, t.scope))
                && (JceUtil.equals(this.scopeID, t.scopeID))
                && (JceUtil.equals(this.state, t.state))
                && (JceUtil.equals(this.acceptTime, t.acceptTime))
                && (JceUtil.equals(this.expireTime, t.expireTime))
                && (JceUtil.equals(this.plains, t.plains))
                && (JceUtil.equals(this.smallIconUrl, t.smallIconUrl));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same plains list and its elements
     * with the original, and mutating one list alters both. Strings are immutable, so sharing them
     * has no effect.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * The tag numbers are the wire contract: each must match the tag readFrom uses for the same
     * field. Changing or reusing one makes the other side decode values into the wrong fields.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        _os.write(userID, 1);
        _os.write(couponID, 2);
        // A null string is skipped, so its tag is absent from the output. The empty-string
        // defaults are not null, so they are still written.
        if (null != title) {
            _os.write(title, 3);
        }
        if (null != intro) {
            _os.write(intro, 4);
        }
        if (null != uiurl) {
            _os.write(uiurl, 5);
        }
        _os.write(style, 6);
        _os.write(reach, 7);
        _os.write(worth, 8);
        _os.write(terms, 9);
        if (null != skip) {
            _os.write(skip, 10);
        }
        _os.write(plate, 11);
        _os.write(scope, 12);
        _os.write(scopeID, 13);
        _os.write(state, 14);
        _os.write(acceptTime, 15);
        _os.write(expireTime, 16);
        // plains defaults to null, so tag 17 appears only after a list has been set or decoded.
        if (null != plains) {
            _os.write(plains, 17);
        }
        if (null != smallIconUrl) {
            _os.write(smallIconUrl, 18);
        }
    }

    /**
     * Only the read of tag 0 passes true (required). Every other read passes false, so a missing
     * tag does not stop decoding.
     */
    public void readFrom(JceInputStream _is) {
        this.uID = _is.read(this.uID, 0, true);
        // For each long, the current field value is passed as the fallback, so a missing tag keeps
        // what the object already held. On a fresh instance that is 0; on an instance reused for a
        // second decode it is the value left by the first.
        this.userID = _is.read(this.userID, 1, false);
        this.couponID = _is.read(this.couponID, 2, false);
        // readString is given no fallback value, so unlike the long fields, a string's earlier
        // value is not passed along for a missing tag.
        this.title = _is.readString(3, false);
        this.intro = _is.readString(4, false);
        this.uiurl = _is.readString(5, false);
        this.style = _is.read(this.style, 6, false);
        this.reach = _is.read(this.reach, 7, false);
        this.worth = _is.read(this.worth, 8, false);
        this.terms = _is.read(this.terms, 9, false);
        this.skip = _is.readString(10, false);
        this.plate = _is.read(this.plate, 11, false);
        this.scope = _is.read(this.scope, 12, false);
        this.scopeID = _is.read(this.scopeID, 13, false);
        this.state = _is.read(this.state, 14, false);
        this.acceptTime = _is.read(this.acceptTime, 15, false);
        this.expireTime = _is.read(this.expireTime, 16, false);
        // cache_plains is passed as the template that tells the stream which element type to build
        // for tag 17; the cast to the element type is unchecked.
        this.plains = (ArrayList<SGetWelFareCouponPlainRsp>) _is
                .read(cache_plains, 17, false);
        this.smallIconUrl = _is.readString(18, false);
    }

    /**
     * Writes one labelled entry per field at the given indent level, in the same order as the
     * tags.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(userID, "userID");
        _ds.display(couponID, "couponID");
        _ds.display(title, "title");
        _ds.display(intro, "intro");
        _ds.display(uiurl, "uiurl");
        _ds.display(style, "style");
        _ds.display(reach, "reach");
        _ds.display(worth, "worth");
        _ds.display(terms, "terms");
        _ds.display(skip, "skip");
        _ds.display(plate, "plate");
        _ds.display(scope, "scope");
        _ds.display(scopeID, "scopeID");
        _ds.display(state, "state");
        _ds.display(acceptTime, "acceptTime");
        _ds.display(expireTime, "expireTime");
        _ds.display(plains, "plains");
        _ds.display(smallIconUrl, "smallIconUrl");
    }

    /**
     * Emits values without names. Every call passes true except the last, so the final field,
     * smallIconUrl, has no separator after it.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(userID, true);
        _ds.displaySimple(couponID, true);
        _ds.displaySimple(title, true);
        _ds.displaySimple(intro, true);
        _ds.displaySimple(uiurl, true);
        _ds.displaySimple(style, true);
        _ds.displaySimple(reach, true);
        _ds.displaySimple(worth, true);
        _ds.displaySimple(terms, true);
        _ds.displaySimple(skip, true);
        _ds.displaySimple(plate, true);
        _ds.displaySimple(scope, true);
        _ds.displaySimple(scopeID, true);
        _ds.displaySimple(state, true);
        _ds.displaySimple(acceptTime, true);
        _ds.displaySimple(expireTime, true);
        _ds.displaySimple(plains, true);
        _ds.displaySimple(smallIconUrl, false);
    }

    /**
     * The defaults affect encoding: longs start at 0 and strings at "", so they are written even
     * if never set. plains starts null, so it is left out.
     */
    public long uID = 0;
    public long userID = 0;
    public long couponID = 0;
    public String title = "";
    public String intro = "";
    public String uiurl = "";
    public long style = 0;
    public long reach = 0;
    public long worth = 0;
    public long terms = 0;
    public String skip = "";
    public long plate = 0;
    public long scope = 0;
    public long scopeID = 0;
    public long state = 0;
    public long acceptTime = 0;
    public long expireTime = 0;
    public ArrayList<SGetWelFareCouponPlainRsp> plains = null;
    public String smallIconUrl = "";

    /**
     * A shared static template holding one default SGetWelFareCouponPlainRsp. In this class it is
     * only passed to the stream, never changed, so one instance serves every decode.
     */
    static ArrayList<SGetWelFareCouponPlainRsp> cache_plains;

    static {
        cache_plains = new ArrayList<SGetWelFareCouponPlainRsp>();
        SGetWelFareCouponPlainRsp var_plains = new SGetWelFareCouponPlainRsp();
        cache_plains.add(var_plains);
    }
}
