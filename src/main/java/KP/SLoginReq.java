/*
 * Holds a SUCommon struct plus seven strings and one long, and converts them to and from the JCE
 * tagged binary format at tags 0 to 8. Tags 0 through 4 are required: writeTo always emits them
 * and readFrom fails without them. Tags 5 through 8 are optional: writeTo skips any that are null
 * and readFrom reads them as not required, so a message that stops after tag 4 still decodes. The
 * display methods print all nine fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SLoginReq extends JceStruct implements Cloneable {

    /**
     * Unlike the lazily built caches in the listen structs, this template is created at class
     * load. All instances share it as the decode type for tag 0.
     */
    static SUCommon cache_sComm = new SUCommon();
    public SUCommon sComm = null;
    /**
     * String fields start as empty strings. A default-constructed instance therefore passes the
     * null checks in writeTo and emits all of tags 5 to 8.
     */
    public String strOpenID = "";
    public String strTicket = "";
    public long uExpiry = 0L;
    public String strPay = "";
    public String strUin = "";
    public String strName = "";
    public String strFigure = "";
    public String deviceID = "";

    public String className() {
        return "KP.SLoginReq";
    }

    public String fullClassName() {
        return "KP.SLoginReq";
    }

    public SLoginReq() {

    }

    /**
     * Assigns every argument as given. Passing null for strUin, strName, strFigure or deviceID
     * leaves that tag out of writeTo.
     */
    public SLoginReq(SUCommon sComm, String strOpenID, String strTicket, long uExpiry, String strPay, String strUin, String strName, String strFigure, String deviceID) {
        this.sComm = sComm;
        this.strOpenID = strOpenID;
        this.strTicket = strTicket;
        this.uExpiry = uExpiry;
        this.strPay = strPay;
        this.strUin = strUin;
        this.strName = strName;
        this.strFigure = strFigure;
        this.deviceID = deviceID;
    }

    public SUCommon getSComm() {
        return sComm;
    }

    public void setSComm(SUCommon sComm) {
        this.sComm = sComm;
    }

    public String getStrOpenID() {
        return strOpenID;
    }

    public void setStrOpenID(String strOpenID) {
        this.strOpenID = strOpenID;
    }

    public String getStrTicket() {
        return strTicket;
    }

    public void setStrTicket(String strTicket) {
        this.strTicket = strTicket;
    }

    public long getUExpiry() {
        return uExpiry;
    }

    public void setUExpiry(long uExpiry) {
        this.uExpiry = uExpiry;
    }

    public String getStrPay() {
        return strPay;
    }

    public void setStrPay(String strPay) {
        this.strPay = strPay;
    }

    public String getStrUin() {
        return strUin;
    }

    public void setStrUin(String strUin) {
        this.strUin = strUin;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrFigure() {
        return strFigure;
    }

    public void setStrFigure(String strFigure) {
        this.strFigure = strFigure;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Compares all nine fields through JceUtil.equals in tag order, and a null argument yields
        // false.
        SLoginReq t = (SLoginReq) o;
        return (JceUtil.equals(sComm, t.sComm)
                && JceUtil.equals(strOpenID, t.strOpenID)
                && JceUtil.equals(strTicket, t.strTicket)
                && JceUtil.equals(uExpiry, t.uExpiry)
                && JceUtil.equals(strPay, t.strPay)
                && JceUtil.equals(strUin, t.strUin)
                && JceUtil.equals(strName, t.strName)
                && JceUtil.equals(strFigure, t.strFigure)
                && JceUtil.equals(deviceID, t.deviceID));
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
        } catch (CloneNotSupportedException e) {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(sComm, 0);
        _os.write(strOpenID, 1);
        _os.write(strTicket, 2);
        _os.write(uExpiry, 3);
        _os.write(strPay, 4);
        // Only tags 5 to 8 are guarded. A null here drops the tag entirely, which readFrom accepts
        // because it reads these tags as optional.
        if (null != strUin) {
            _os.write(strUin, 5);
        }
        if (null != strName) {
            _os.write(strName, 6);
        }
        if (null != strFigure) {
            _os.write(strFigure, 7);
        }
        if (null != deviceID) {
            _os.write(deviceID, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The cast is needed because read returns Object. The cache_sComm template decides what
        // type is decoded.
        sComm = (SUCommon) _is.read(cache_sComm, 0, true);
        strOpenID = _is.readString(1, true);
        strTicket = _is.readString(2, true);
        uExpiry = _is.read(uExpiry, 3, true);
        strPay = _is.readString(4, true);
        // Reading with required set to false lets a stream that ends after tag 4 decode. What each
        // of these fields then holds is decided by readString.
        strUin = _is.readString(5, false);
        strName = _is.readString(6, false);
        strFigure = _is.readString(7, false);
        deviceID = _is.readString(8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
        _ds.display(strOpenID, "strOpenID");
        _ds.display(strTicket, "strTicket");
        _ds.display(uExpiry, "uExpiry");
        _ds.display(strPay, "strPay");
        _ds.display(strUin, "strUin");
        _ds.display(strName, "strName");
        _ds.display(strFigure, "strFigure");
        _ds.display(deviceID, "deviceID");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(strOpenID, true);
        _ds.displaySimple(strTicket, true);
        _ds.displaySimple(uExpiry, true);
        _ds.displaySimple(strPay, true);
        _ds.displaySimple(strUin, true);
        _ds.displaySimple(strName, true);
        _ds.displaySimple(strFigure, true);
        _ds.displaySimple(deviceID, false);
    }
}
