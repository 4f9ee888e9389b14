/*
 * Builds a request record of nine fields, each bound to a fixed Jce tag from 0 to 8: one nested
 * SUCommon value, six strings, an int and a long. writeTo and readFrom walk the fields in the same
 * tag order, so a value written by one decodes field for field in the other. display and
 * displaySimple print the same fields in that order. Strings start as empty text and numbers start
 * at zero, so a freshly built instance serialises every field, while a string set to null is
 * skipped on write.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SbindOpenIdReq extends JceStruct implements Cloneable {
    /**
     * Static prototype passed to the stream's read at tag 0 to tell it which struct type to
     * decode, and one object is shared by every instance of this class.
     */
    static SUCommon cache_sComm = new SUCommon();

    /**
     * Tag 0 is the only field readFrom marks as required. writeTo passes it to the stream without
     * the null check the string fields get.
     */
    public SUCommon sComm = null;
    public String strPhoneNum = "";
    public int accountType = 0;
    public String openId = "";
    public String strName = "";
    public String strHeadUrl = "";
    public String strWechatUniqId = "";
    public String strTicket = "";
    /**
     * Tag 8; like accountType, it is written on every call, and on read its current value serves
     * as the default when the tag is absent.
     */
    public long uExpiry = 0;

    public SbindOpenIdReq() {
    }

    /**
     * Stores each argument as given, with no null checks, so a null string passed here is later
     * left out by writeTo.
     */
    public SbindOpenIdReq(SUCommon sComm, String strPhoneNum, int accountType, String openId, String strName, String strHeadUrl, String strWechatUniqId, String strTicket, long uExpiry) {
        this.sComm = sComm;
        this.strPhoneNum = strPhoneNum;
        this.accountType = accountType;
        this.openId = openId;
        this.strName = strName;
        this.strHeadUrl = strHeadUrl;
        this.strWechatUniqId = strWechatUniqId;
        this.strTicket = strTicket;
        this.uExpiry = uExpiry;
    }

    public String className() {
        return "KP.SbindOpenIdReq";
    }

    public String fullClassName() {
        return "KP.SbindOpenIdReq";
    }

    public SUCommon getSComm() {
        return this.sComm;
    }

    public void setSComm(SUCommon sComm) {
        this.sComm = sComm;
    }

    public String getStrPhoneNum() {
        return this.strPhoneNum;
    }

    public void setStrPhoneNum(String strPhoneNum) {
        this.strPhoneNum = strPhoneNum;
    }

    public int getAccountType() {
        return this.accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getStrName() {
        return this.strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrHeadUrl() {
        return this.strHeadUrl;
    }

    public void setStrHeadUrl(String strHeadUrl) {
        this.strHeadUrl = strHeadUrl;
    }

    public String getStrWechatUniqId() {
        return this.strWechatUniqId;
    }

    public void setStrWechatUniqId(String strWechatUniqId) {
        this.strWechatUniqId = strWechatUniqId;
    }

    public String getStrTicket() {
        return this.strTicket;
    }

    public void setStrTicket(String strTicket) {
        this.strTicket = strTicket;
    }

    public long getUExpiry() {
        return this.uExpiry;
    }

    public void setUExpiry(long uExpiry) {
        this.uExpiry = uExpiry;
    }

    /**
     * Compares all nine fields through JceUtil.equals in declaration order and stops at the first
     * mismatch; a null argument gives false.
     */
    public boolean equals(Object o) {
        boolean z = false;
        if (o == null) {
            return false;
        }
        SbindOpenIdReq t = (SbindOpenIdReq) o;
        if (JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.strPhoneNum, t.strPhoneNum) && JceUtil.equals(this.accountType, t.accountType) && JceUtil.equals(this.openId, t.openId) && JceUtil.equals(this.strName, t.strName) && JceUtil.equals(this.strHeadUrl, t.strHeadUrl) && JceUtil.equals(this.strWechatUniqId, t.strWechatUniqId) && JceUtil.equals(this.strTicket, t.strTicket) && JceUtil.equals(this.uExpiry, t.uExpiry)) {
            z = true;
        }
        return z;
    }

    /**
     * Throws and catches an exception only to print its stack trace, then returns 0 for every
     * instance, so all instances share one hash bucket.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same sComm and string objects; if
     * cloning is refused, null is returned.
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
     * Emits fields in tag order 0 to 8. sComm, accountType and uExpiry are written on every call,
     * and each string only when non-null, so one call writes between 3 and 9 fields.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write((JceStruct) this.sComm, 0);
        if (this.strPhoneNum != null) {
            _os.write(this.strPhoneNum, 1);
        }
        _os.write(this.accountType, 2);
        if (this.openId != null) {
            _os.write(this.openId, 3);
        }
        if (this.strName != null) {
            _os.write(this.strName, 4);
        }
        if (this.strHeadUrl != null) {
            _os.write(this.strHeadUrl, 5);
        }
        if (this.strWechatUniqId != null) {
            _os.write(this.strWechatUniqId, 6);
        }
        if (this.strTicket != null) {
            _os.write(this.strTicket, 7);
        }
        _os.write(this.uExpiry, 8);
    }

    /**
     * Reads tags in the order writeTo wrote them, and only tag 0 is read as required (third
     * argument true). For the int and the long, the current field value is passed as the default
     * for a missing tag, e.g. an absent tag 2 leaves accountType unchanged.
     */
    public void readFrom(JceInputStream _is) {
        this.sComm = (SUCommon) _is.read(cache_sComm, 0, true);
        this.strPhoneNum = _is.readString(1, false);
        this.accountType = _is.read(this.accountType, 2, false);
        this.openId = _is.readString(3, false);
        this.strName = _is.readString(4, false);
        this.strHeadUrl = _is.readString(5, false);
        this.strWechatUniqId = _is.readString(6, false);
        this.strTicket = _is.readString(7, false);
        this.uExpiry = _is.read(this.uExpiry, 8, false);
    }

    /**
     * Writes each field with its name at the given indent level through JceDisplayer, in tag
     * order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display((JceStruct) this.sComm, "sComm");
        _ds.display(this.strPhoneNum, "strPhoneNum");
        _ds.display(this.accountType, "accountType");
        _ds.display(this.openId, "openId");
        _ds.display(this.strName, "strName");
        _ds.display(this.strHeadUrl, "strHeadUrl");
        _ds.display(this.strWechatUniqId, "strWechatUniqId");
        _ds.display(this.strTicket, "strTicket");
        _ds.display(this.uExpiry, "uExpiry");
    }

    /**
     * Prints the same fields without names; the flag is true for every field except uExpiry, the
     * last one.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple((JceStruct) this.sComm, true);
        _ds.displaySimple(this.strPhoneNum, true);
        _ds.displaySimple(this.accountType, true);
        _ds.displaySimple(this.openId, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.strHeadUrl, true);
        _ds.displaySimple(this.strWechatUniqId, true);
        _ds.displaySimple(this.strTicket, true);
        _ds.displaySimple(this.uExpiry, false);
    }
}
