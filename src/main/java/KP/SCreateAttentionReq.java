/*
 * Holds a request made of a common SComm1 header and two ids of the target user, and converts it
 * to and from the tagged Jce binary format. writeTo emits the header and the two ids under tags 0,
 * 1 and 2, and readFrom requires all three tags. equals and the display methods walk the same
 * three fields in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCreateAttentionReq extends JceStruct implements Cloneable {

    /**
     * common
     */
    public SComm1 sComm = null;

    /**
     * 被关注者
     */
    public long iToUid = 0L;

    /**
     * 被关注者(wm id)
     */
    public long iToWmUid = 0L;

    public String className() {
        return "KP.SCreateAttentionReq";
    }

    public String fullClassName() {
        return "KP.SCreateAttentionReq";
    }

    public SCreateAttentionReq() {
    }

    /**
     * Keeps the passed SComm1 reference as it is, so the caller and this request share one header
     * object.
     */
    public SCreateAttentionReq(SComm1 sComm, long iToUid, long iToWmUid) {
        this.sComm = sComm;
        this.iToUid = iToUid;
        this.iToWmUid = iToWmUid;
    }
    public SComm1 getSComm() {
        return sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public long getIToUid() {
        return iToUid;
    }

    public void setIToUid(long iToUid) {
        this.iToUid = iToUid;
    }

    public long getIToWmUid() {
        return iToWmUid;
    }

    public void setIToWmUid(long iToWmUid) {
        this.iToWmUid = iToWmUid;
    }

    /**
     * Compares the header through JceUtil.equals and the two ids by value. A null argument gives
     * false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCreateAttentionReq t = (SCreateAttentionReq) o;
        return (JceUtil.equals(sComm, t.sComm))
                && (JceUtil.equals(iToUid, t.iToUid))
                && (JceUtil.equals(iToWmUid, t.iToWmUid));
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
     * The shallow copy from super.clone leaves the clone sharing its SComm1 header with the
     * original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(sComm, 0);
        _os.write(iToUid, 1);
        _os.write(iToWmUid, 2);
    }

    /**
     * Template telling the reader to decode tag 0 as an SComm1.
     */
    static SComm1 cache_sComm;
    static {
        cache_sComm = new SComm1();
    }
    /**
     * Every tag is required, so a stream without the header or either id fails instead of leaving
     * defaults in place.
     */
    public void readFrom(JceInputStream _is) {
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.iToUid = _is.read(iToUid, 1, true);
        this.iToWmUid = _is.read(iToWmUid, 2, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
        _ds.display(iToUid, "iToUid");
        _ds.display(iToWmUid, "iToWmUid");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sComm,  true);
        _ds.displaySimple(iToUid,  true);
        _ds.displaySimple(iToWmUid,  false);
    }

}
