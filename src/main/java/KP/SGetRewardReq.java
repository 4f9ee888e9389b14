/*
 * Bundles a request holding an SComm1 block and two SInviteActivityDownloaderReq parts, and
 * serializes it in the JCE tagged format. Every field is optional: writeTo skips null fields, and
 * readFrom reads tags 0, 1 and 2 as not required, so any subset may be sent. The static cache_
 * objects are shared by all instances and serve readFrom as type prototypes, telling the stream
 * which struct class to build for each tag.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetRewardReq extends JceStruct implements Cloneable {
    /**
     * There is one cache per field, even where two fields share the SInviteActivityDownloaderReq
     * type.
     */
    static SComm1 cache_sComm = new SComm1();
    static SInviteActivityDownloaderReq cache_activityInviteDownloaderReq = new SInviteActivityDownloaderReq();
    static SInviteActivityDownloaderReq cache_cargoDownloaderReq = new SInviteActivityDownloaderReq();
    public SComm1 sComm = null;
    public SInviteActivityDownloaderReq activityInviteDownloaderReq = null;
    public SInviteActivityDownloaderReq cargoDownloaderReq = null;

    public String className() {
        return "KP.SGetRewardReq";
    }

    public String fullClassName() {
        return "KP.SGetRewardReq";
    }

    public SGetRewardReq() {
    }

    public SGetRewardReq(SComm1 sComm, SInviteActivityDownloaderReq activityInviteDownloaderReq, SInviteActivityDownloaderReq cargoDownloaderReq) {
        this.sComm = sComm;
        this.activityInviteDownloaderReq = activityInviteDownloaderReq;
        this.cargoDownloaderReq = cargoDownloaderReq;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public SInviteActivityDownloaderReq getActivityInviteDownloaderReq() {
        return this.activityInviteDownloaderReq;
    }

    public void setActivityInviteDownloaderReq(SInviteActivityDownloaderReq activityInviteDownloaderReq) {
        this.activityInviteDownloaderReq = activityInviteDownloaderReq;
    }

    public SInviteActivityDownloaderReq getCargoDownloaderReq() {
        return this.cargoDownloaderReq;
    }

    public void setCargoDownloaderReq(SInviteActivityDownloaderReq cargoDownloaderReq) {
        this.cargoDownloaderReq = cargoDownloaderReq;
    }

    /**
     * Null gives false; otherwise the three nested structs are compared pairwise with
     * JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetRewardReq t = (SGetRewardReq) o;
        return JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.activityInviteDownloaderReq, t.activityInviteDownloaderReq) && JceUtil.equals(this.cargoDownloaderReq, t.cargoDownloaderReq);
    }

    /**
     * Always prints a stack trace and returns 0, and no field takes part in the hash.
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
     * Object.clone gives a shallow copy, so the clone and the original share the same sComm and
     * downloader request objects, and a change to a nested struct through one shows through the
     * other.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Each field is copied to a local before the null test, and a null field is left out of the
     * stream, so the reader sees that tag as absent.
     */
    public void writeTo(JceOutputStream _os) {
        SComm1 sComm = this.sComm;
        if (sComm != null) {
            _os.write(sComm, 0);
        }
        SInviteActivityDownloaderReq activityInviteDownloaderReq = this.activityInviteDownloaderReq;
        if (activityInviteDownloaderReq != null) {
            _os.write(activityInviteDownloaderReq, 1);
        }
        SInviteActivityDownloaderReq cargoDownloaderReq = this.cargoDownloaderReq;
        if (cargoDownloaderReq != null) {
            _os.write(cargoDownloaderReq, 2);
        }
    }

    /**
     * Tags are read in the order 0, 1, 2, matching writeTo; because isRequire is false, a missing
     * tag does not throw.
     */
    public void readFrom(JceInputStream _is) {
        this.sComm = (SComm1) _is.read(cache_sComm, 0, false);
        this.activityInviteDownloaderReq = (SInviteActivityDownloaderReq) _is.read(cache_activityInviteDownloaderReq, 1, false);
        this.cargoDownloaderReq = (SInviteActivityDownloaderReq) _is.read(cache_cargoDownloaderReq, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.activityInviteDownloaderReq, "activityInviteDownloaderReq");
        _ds.display(this.cargoDownloaderReq, "cargoDownloaderReq");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.activityInviteDownloaderReq, true);
        _ds.displaySimple(this.cargoDownloaderReq, false);
    }
}
