/*
 * Request payload made of a boolean flag, a long user number and a string key, serialised with JCE
 * under tags 0, 1 and 2. writeTo skips the key when it is null, readFrom reads all three as
 * optional fields, and equals and the two display methods cover the same three fields in tag
 * order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SInviteActivityDownloaderReq extends JceStruct implements Cloneable {

    public boolean isGetReward = false;

    public long shareManUserid = 0;

    public String sharemanKey = "";

    public SInviteActivityDownloaderReq() {
    }

    public SInviteActivityDownloaderReq(boolean isGetReward, long shareManUserid, String sharemanKey) {
        this.isGetReward = isGetReward;
        this.shareManUserid = shareManUserid;
        this.sharemanKey = sharemanKey;
    }

    public String className() {
        return "KP.SInviteActivityDownloaderReq";
    }

    public String fullClassName() {
        return "KP.SInviteActivityDownloaderReq";
    }

    public boolean getIsGetReward() {
        return isGetReward;
    }

    public void setIsGetReward(boolean isGetReward) {
        this.isGetReward = isGetReward;
    }

    public long getShareManUserid() {
        return shareManUserid;
    }

    public void setShareManUserid(long shareManUserid) {
        this.shareManUserid = shareManUserid;
    }

    public String getSharemanKey() {
        return sharemanKey;
    }

    public void setSharemanKey(String sharemanKey) {
        this.sharemanKey = sharemanKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SInviteActivityDownloaderReq t = (SInviteActivityDownloaderReq) o;
        // The request matches another only when the flag, user number and key all agree.
        return (JceUtil.equals(this.isGetReward, t.isGetReward))
                && (JceUtil.equals(this.shareManUserid, t.shareManUserid))
                && (JceUtil.equals(this.sharemanKey, t.sharemanKey));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return 0;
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
        // The flag and the user number are always written; only the string can be left out.
        _os.write(isGetReward, 0);
        _os.write(shareManUserid, 1);
        if (null != sharemanKey) {
            _os.write(sharemanKey, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // All three tags are optional: a missing boolean or long keeps the value passed in, which
        // on a new object is false or 0, so a stream carrying only tag 2 yields isGetReward false
        // and shareManUserid 0.
        isGetReward = _is.read(isGetReward, 0, false);
        shareManUserid = _is.read(shareManUserid, 1, false);
        sharemanKey = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(isGetReward, "isGetReward");
        _ds.display(shareManUserid, "shareManUserid");
        _ds.display(sharemanKey, "sharemanKey");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // true after the first two values and false after sharemanKey, the last, so two separators
        // divide three values.
        _ds.displaySimple(isGetReward, true);
        _ds.displaySimple(shareManUserid, true);
        _ds.displaySimple(sharemanKey, false);
    }
}
