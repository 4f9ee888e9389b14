/*
 * Request that carries a numeric uID and a common request block (SComm), encoded in the JCE format
 * as required tags 0 and 1. readFrom and writeTo use the same tag numbers, and the static
 * cache_sComm instance, shared by every object, serves as the decoding template for tag 1. equals
 * compares both fields; display and displaySimple format them for logs.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetNetStoryReq extends JceStruct
        implements Cloneable {
    /**
     * Template passed to the reader in readFrom so it knows to build an SComm for tag 1.
     */
    static SComm cache_sComm = new SComm();

    public long uID = 0L;
    /**
     * 公用请求类
     */
    public SComm sComm = null;

    public SGetNetStoryReq() {

    }

    public SGetNetStoryReq(long uID, SComm sComm) {
        this.uID = uID;
        this.sComm = sComm;
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public SComm getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm sComm) {
        this.sComm = sComm;
    }

    public String className() {
        return "KP.SGetNetStoryReq";
    }

    public String fullClassName() {
        return "KP.SGetNetStoryReq";
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.display(this.uID, "uID");
        displayer.display(this.sComm, "sComm");
    }

    public void displaySimple(StringBuilder builder,
                              int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.displaySimple(this.uID, true);
        // uID passes true and sComm, the last field, passes false, so a separator falls only
        // between the two.
        displayer.displaySimple(this.sComm, false);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        SGetNetStoryReq other = (SGetNetStoryReq) o;
        return (JceUtil.equals(this.uID, other.uID))
                && (JceUtil.equals(this.sComm, other.sComm));
    }

    /**
     * Every instance hashes to 0, and each call prints the stack trace of a locally thrown and
     * caught exception.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    /**
     * Both tags are required; the current uID is passed only as the type hint for reading a long.
     */
    public void readFrom(JceInputStream input) {
        this.uID = input.read(this.uID, 0, true);
        this.sComm = ((SComm) input.read(cache_sComm,
                1, true));
    }

    public void writeTo(JceOutputStream output) {
        output.write(this.uID, 0);
        output.write(this.sComm, 1);
    }
}
