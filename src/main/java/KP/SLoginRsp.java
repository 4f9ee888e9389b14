/*
 * Holds a long lUser, an SUInfo struct, a string strToken and a long uExpiry, serialized as JCE
 * tags 0 to 3. lUser and sUser are required on read, while strToken and uExpiry are read as
 * optional. writeTo skips strToken only when it is null and always writes uExpiry. sUser is
 * decoded against a static SUInfo prototype built once at class load.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SLoginRsp extends JceStruct implements Cloneable {

    /**
     * Shared across instances and used only as the type template for reading tag 1.
     */
    static SUInfo cache_sUser = new SUInfo();
    public long lUser = 0L;
    public SUInfo sUser = null;
    public String strToken = "";
    public long uExpiry = 0L;

    public String className() {
        return "KP.SLoginRsp";
    }

    public String fullClassName() {
        return "KP.SLoginRsp";
    }

    public SLoginRsp() {

    }

    public SLoginRsp(long lUser, SUInfo sUser, String strToken, long uExpiry) {
        this.lUser = lUser;
        this.sUser = sUser;
        this.strToken = strToken;
        this.uExpiry = uExpiry;
    }

    public long getLUser() {
        return lUser;
    }

    public void setLUser(long lUser) {
        this.lUser = lUser;
    }

    public SUInfo getSUser() {
        return sUser;
    }

    public void setSUser(SUInfo sUser) {
        this.sUser = sUser;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public long getUExpiry() {
        return uExpiry;
    }

    public void setUExpiry(long uExpiry) {
        this.uExpiry = uExpiry;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SLoginRsp t = (SLoginRsp) o;
        return (JceUtil.equals(lUser, t.lUser)
                && JceUtil.equals(sUser, t.sUser)
                && JceUtil.equals(strToken, t.strToken)
                && JceUtil.equals(uExpiry, t.uExpiry));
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
        // Makes a shallow copy, so the clone shares the same sUser object. A
        // CloneNotSupportedException is swallowed and null is returned.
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
        _os.write(lUser, 0);
        _os.write(sUser, 1);
        // A null token leaves tag 2 out. readFrom tolerates this because it reads tag 2 as not
        // required.
        if (null != strToken) {
            _os.write(strToken, 2);
        }
        _os.write(uExpiry, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lUser = _is.read(lUser, 0, true);
        sUser = (SUInfo) _is.read(cache_sUser, 1, true);
        strToken = _is.readString(2, false);
        // With required set to false, an absent tag 3 leaves uExpiry at the value passed in as the
        // default. A fresh instance keeps 0, and a reused one keeps its previous value.
        uExpiry = _is.read(uExpiry, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lUser, "lUser");
        _ds.display(sUser, "sUser");
        _ds.display(strToken, "strToken");
        _ds.display(uExpiry, "uExpiry");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(lUser, true);
        _ds.displaySimple(sUser, true);
        _ds.displaySimple(strToken, true);
        _ds.displaySimple(uExpiry, false);
    }
}
