/*
 * Request for new albums that carries categoryid, dataflag and a common request block (SComm),
 * encoded in the JCE format under tags 0, 1 and 2. All three fields are written unconditionally
 * and read as required, so readFrom fails on input missing any of them. The static cache_scomm
 * object, shared by every instance, only serves readFrom as the template for decoding tag 2. Field
 * and accessor names use the lower-case spelling scomm and getScomm.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetNewAlbumsReq extends JceStruct
        implements Cloneable {
    /**
     * Template for tag 2; readFrom passes it so the reader builds an SComm.
     */
    static SComm cache_scomm = new SComm();

    public long categoryid = 0L;

    public long dataflag = 0L;

    public SComm scomm = null;

    public SGetNewAlbumsReq() {

    }

    public SGetNewAlbumsReq(long categoryid, long dataflag, SComm scomm) {
        this.categoryid = categoryid;
        this.dataflag = dataflag;
        this.scomm = scomm;
    }

    public long getCategoryid() {
        return this.categoryid;
    }

    public void setCategoryid(long categoryid) {
        this.categoryid = categoryid;
    }

    public long getDataflag() {
        return this.dataflag;
    }

    public void setDataflag(long dataflag) {
        this.dataflag = dataflag;
    }

    public SComm getScomm() {
        return this.scomm;
    }

    public void setScomm(SComm scomm) {
        this.scomm = scomm;
    }

    public String className() {
        return "KP.SGetNewAlbumsReq";
    }

    public String fullClassName() {
        return "KP.SGetNewAlbumsReq";
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.display(this.categoryid, "categoryid");
        displayer.display(this.dataflag, "dataflag");
        displayer.display(this.scomm, "scomm");
    }

    public void displaySimple(StringBuilder builder,
                              int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.displaySimple(this.categoryid, true);
        displayer.displaySimple(this.dataflag, true);
        // The two longs pass true for a separator after each; scomm, the last field, passes false.
        displayer.displaySimple(this.scomm, false);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        SGetNewAlbumsReq other = (SGetNewAlbumsReq) o;
        return (JceUtil.equals(this.categoryid,
                other.categoryid))
                && (JceUtil.equals(this.dataflag,
                other.dataflag))
                && (JceUtil.equals(this.scomm, other.scomm));
    }

    /**
     * Every instance hashes to 0, and each call prints the stack trace of an exception it throws
     * and catches itself.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns super.clone(), or null if that throws CloneNotSupportedException; no field is copied
     * by hand.
     */
    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    /**
     * Reads tags 0, 1 and 2 in the order writeTo writes them; the long fields pass their current
     * values only as type hints.
     */
    public void readFrom(JceInputStream input) {
        this.categoryid = input.read(this.categoryid, 0, true);
        this.dataflag = input.read(this.dataflag, 1, true);
        this.scomm = ((SComm) input
                .read(cache_scomm, 2, true));
    }

    public void writeTo(JceOutputStream output) {
        output.write(this.categoryid, 0);
        output.write(this.dataflag, 1);
        output.write(this.scomm, 2);
    }
}
