/*
 * Carries a reward reply made of up to four optional nested structs and converts it to and from
 * the JCE tagged format. Tag 0 holds the invite-downloader reply and tag 1 the share-reward reply.
 * Tags 2 and 3 hold two values of the same SGetCargoRewardRsp type, told apart only by tag.
 * writeTo omits null fields and readFrom treats every tag as optional, so a reply can carry any
 * mix of the four parts, with one static cache per field acting as a type prototype for readFrom.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetRewardRsp extends JceStruct implements Cloneable {
    static SInviteActivityDownloaderRsp cache_inviteActivityDownloaderRsp = new SInviteActivityDownloaderRsp();
    static SAcivityInviteShareRewardRsp cache_acivityInviteShareRewardRsp = new SAcivityInviteShareRewardRsp();
    static SGetCargoRewardRsp cache_cargoRewardRsp = new SGetCargoRewardRsp();
    /**
     * Tags 2 and 3 both decode to SGetCargoRewardRsp, so swapping their numbers in writeTo or
     * readFrom would silently swap cargoRewardRsp and shareManReward rather than fail.
     */
    static SGetCargoRewardRsp cache_shareManReward = new SGetCargoRewardRsp();
    public SInviteActivityDownloaderRsp inviteActivityDownloaderRsp = null;
    public SAcivityInviteShareRewardRsp acivityInviteShareRewardRsp = null;
    public SGetCargoRewardRsp cargoRewardRsp = null;
    public SGetCargoRewardRsp shareManReward = null;

    public String className() {
        return "KP.SGetRewardRsp";
    }

    public String fullClassName() {
        return "KP.SGetRewardRsp";
    }

    public SGetRewardRsp() {
    }

    public SGetRewardRsp(SInviteActivityDownloaderRsp inviteActivityDownloaderRsp, SAcivityInviteShareRewardRsp acivityInviteShareRewardRsp, SGetCargoRewardRsp cargoRewardRsp, SGetCargoRewardRsp shareManReward) {
        this.inviteActivityDownloaderRsp = inviteActivityDownloaderRsp;
        this.acivityInviteShareRewardRsp = acivityInviteShareRewardRsp;
        this.cargoRewardRsp = cargoRewardRsp;
        this.shareManReward = shareManReward;
    }

    public SInviteActivityDownloaderRsp getInviteActivityDownloaderRsp() {
        return this.inviteActivityDownloaderRsp;
    }

    public void setInviteActivityDownloaderRsp(SInviteActivityDownloaderRsp inviteActivityDownloaderRsp) {
        this.inviteActivityDownloaderRsp = inviteActivityDownloaderRsp;
    }

    public SAcivityInviteShareRewardRsp getAcivityInviteShareRewardRsp() {
        return this.acivityInviteShareRewardRsp;
    }

    public void setAcivityInviteShareRewardRsp(SAcivityInviteShareRewardRsp acivityInviteShareRewardRsp) {
        this.acivityInviteShareRewardRsp = acivityInviteShareRewardRsp;
    }

    public SGetCargoRewardRsp getCargoRewardRsp() {
        return this.cargoRewardRsp;
    }

    public void setCargoRewardRsp(SGetCargoRewardRsp cargoRewardRsp) {
        this.cargoRewardRsp = cargoRewardRsp;
    }

    public SGetCargoRewardRsp getShareManReward() {
        return this.shareManReward;
    }

    public void setShareManReward(SGetCargoRewardRsp shareManReward) {
        this.shareManReward = shareManReward;
    }

    /**
     * Null yields false; otherwise all four nested fields must match under JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetRewardRsp t = (SGetRewardRsp) o;
        return JceUtil.equals(this.inviteActivityDownloaderRsp, t.inviteActivityDownloaderRsp) && JceUtil.equals(this.acivityInviteShareRewardRsp, t.acivityInviteShareRewardRsp) && JceUtil.equals(this.cargoRewardRsp, t.cargoRewardRsp) && JceUtil.equals(this.shareManReward, t.shareManReward);
    }

    /**
     * Returns 0 for every instance after printing a stack trace, so hash-based collections put all
     * instances in one bucket.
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
     * Makes a shallow copy through Object.clone, so the four nested replies are shared with the
     * original, not duplicated.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Fields are written in tag order 0 to 3, each only when non-null; readFrom matches on the tag
     * number, not on the position.
     */
    public void writeTo(JceOutputStream _os) {
        SInviteActivityDownloaderRsp inviteActivityDownloaderRsp = this.inviteActivityDownloaderRsp;
        if (inviteActivityDownloaderRsp != null) {
            _os.write(inviteActivityDownloaderRsp, 0);
        }
        SAcivityInviteShareRewardRsp acivityInviteShareRewardRsp = this.acivityInviteShareRewardRsp;
        if (acivityInviteShareRewardRsp != null) {
            _os.write(acivityInviteShareRewardRsp, 1);
        }
        SGetCargoRewardRsp cargoRewardRsp = this.cargoRewardRsp;
        if (cargoRewardRsp != null) {
            _os.write(cargoRewardRsp, 2);
        }
        SGetCargoRewardRsp shareManReward = this.shareManReward;
        if (shareManReward != null) {
            _os.write(shareManReward, 3);
        }
    }

    /**
     * Each read passes its cache prototype and false for isRequire, so an absent tag lets readFrom
     * go on to the next tag instead of throwing.
     */
    public void readFrom(JceInputStream _is) {
        this.inviteActivityDownloaderRsp = (SInviteActivityDownloaderRsp) _is.read(cache_inviteActivityDownloaderRsp, 0, false);
        this.acivityInviteShareRewardRsp = (SAcivityInviteShareRewardRsp) _is.read(cache_acivityInviteShareRewardRsp, 1, false);
        this.cargoRewardRsp = (SGetCargoRewardRsp) _is.read(cache_cargoRewardRsp, 2, false);
        this.shareManReward = (SGetCargoRewardRsp) _is.read(cache_shareManReward, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.inviteActivityDownloaderRsp, "inviteActivityDownloaderRsp");
        _ds.display(this.acivityInviteShareRewardRsp, "acivityInviteShareRewardRsp");
        _ds.display(this.cargoRewardRsp, "cargoRewardRsp");
        _ds.display(this.shareManReward, "shareManReward");
    }

    /**
     * The boolean is true for the first three fields and false for the last, marking whether
     * another field follows in the compact form.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.inviteActivityDownloaderRsp, true);
        _ds.displaySimple(this.acivityInviteShareRewardRsp, true);
        _ds.displaySimple(this.cargoRewardRsp, true);
        _ds.displaySimple(this.shareManReward, false);
    }
}
