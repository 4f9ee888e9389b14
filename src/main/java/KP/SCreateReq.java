/*
 * Holds a create request and encodes it in the tagged Jce binary format under tags 0 to 6. The
 * request carries a user id, a message text, a top value and its type, an associated id, lc and an
 * app token. writeTo and readFrom must keep the same tag for each field: tags 0 to 3 are required
 * on read and tags 4 to 6 are optional. apptoken is the only field left out of the stream when
 * null, and the display methods print the fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCreateReq extends JceStruct implements Cloneable {

    /**
     * user id
     */
    public long lUser = 0L;

    /**
     * 动态信息
     */
    public String strMsg = "";

    /**
     * 置顶信息
     */
    public long lTop = 0L;

    /**
     * 置顶标识
     */
    public int eTopType = 0;

    /**
     * 对应节目
     */
    public long lEXID = 0L;

    /**
     * 对应端分类
     */
    public long lc = 0L;

    /**
     * Unlike every other field of this class, it stays out of the stream when null.
     */
    public String apptoken = "";

    public String className() {
        return "KP.SCreateReq";
    }

    public String fullClassName() {
        return "KP.SCreateReq";
    }

    public SCreateReq() {
    }

    /**
     * Arguments follow tag order 0 to 6 and are assigned without checks, so null strings are kept
     * as given.
     */
    public SCreateReq(long lUser, String strMsg, long lTop, int eTopType, long lEXID, long lc, String apptoken) {
        this.lUser = lUser;
        this.strMsg = strMsg;
        this.lTop = lTop;
        this.eTopType = eTopType;
        this.lEXID = lEXID;
        this.lc = lc;
        this.apptoken = apptoken;
    }
    public long getLUser() {
        return lUser;
    }

    public void setLUser(long lUser) {
        this.lUser = lUser;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public long getLTop() {
        return lTop;
    }

    public void setLTop(long lTop) {
        this.lTop = lTop;
    }

    public int getETopType() {
        return eTopType;
    }

    public void setETopType(int eTopType) {
        this.eTopType = eTopType;
    }

    public long getLEXID() {
        return lEXID;
    }

    public void setLEXID(long lEXID) {
        this.lEXID = lEXID;
    }

    public long getLc() {
        return lc;
    }

    public void setLc(long lc) {
        this.lc = lc;
    }

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    /**
     * All seven fields must match through JceUtil.equals for a true result. A null argument gives
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCreateReq t = (SCreateReq) o;
        return (JceUtil.equals(lUser, t.lUser))
                && (JceUtil.equals(strMsg, t.strMsg))
                && (JceUtil.equals(lTop, t.lTop))
                && (JceUtil.equals(eTopType, t.eTopType))
                && (JceUtil.equals(lEXID, t.lEXID))
                && (JceUtil.equals(lc, t.lc))
                && (JceUtil.equals(apptoken, t.apptoken));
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
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(lUser, 0);
        _os.write(strMsg, 1);
        _os.write(lTop, 2);
        _os.write(eTopType, 3);
        _os.write(lEXID, 4);
        _os.write(lc, 5);
        // Skipping a null token keeps tag 6 out of the stream, which readFrom allows because that
        // tag is optional.
        if (null != apptoken) {
            _os.write(apptoken, 6);
        }
    }

    static int cache_eTopType = 0;
    static {
        cache_eTopType = 0;
    }
    /**
     * Tags 0 to 3 are required. For the optional numeric tags 4 and 5 the current value is the
     * default, so a fresh object gets 0 when they are missing. readString for tag 6 takes no
     * fallback from the current apptoken.
     */
    public void readFrom(JceInputStream _is) {
        this.lUser = _is.read(lUser, 0, true);
        this.strMsg = _is.readString(1, true);
        this.lTop = _is.read(lTop, 2, true);
        this.eTopType = _is.read(eTopType, 3, true);
        this.lEXID = _is.read(lEXID, 4, false);
        this.lc = _is.read(lc, 5, false);
        this.apptoken = _is.readString(6, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lUser, "lUser");
        _ds.display(strMsg, "strMsg");
        _ds.display(lTop, "lTop");
        _ds.display(eTopType, "eTopType");
        _ds.display(lEXID, "lEXID");
        _ds.display(lc, "lc");
        _ds.display(apptoken, "apptoken");
    }

    /**
     * The tail flag is false only for apptoken, so the fields are separated but nothing trails the
     * last one.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(lUser,  true);
        _ds.displaySimple(strMsg,  true);
        _ds.displaySimple(lTop,  true);
        _ds.displaySimple(eTopType,  true);
        _ds.displaySimple(lEXID,  true);
        _ds.displaySimple(lc,  true);
        _ds.displaySimple(apptoken,  false);
    }

}
