package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Asks how many comments a user's works have received. lUser travels at tag 0; the answer is
 * SGetUserCommentedCountResp.
 */
public final class SGetUserCommentedCountReq extends JceStruct implements Cloneable {
    /**
     * The default 0 is written as is when lUser is never set. writeTo has no check.
     */
    public long lUser = 0;

    public String className() {
        return "KP.SGetUserCommentedCountReq";
    }

    public String fullClassName() {
        return "KP.SGetUserCommentedCountReq";
    }

    public SGetUserCommentedCountReq() {
    }

    public SGetUserCommentedCountReq(long lUser) {
        this.lUser = lUser;
    }

    public long getLUser() {
        return lUser;
    }

    public void setLUser(long lUser) {
        this.lUser = lUser;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetUserCommentedCountReq t = (SGetUserCommentedCountReq) o;
        return (JceUtil.equals(this.lUser, t.lUser));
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
        // Tag 0 is the only tag and must match the one readFrom reads.
        _os.write(lUser, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // lUser is required, so input without tag 0 is not accepted as a request for user 0.
        lUser = _is.read(lUser, 0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lUser, "lUser");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The single field is also the last one, so it passes false.
        _ds.displaySimple(lUser, false);
    }
}
