/*
 * Request pairing an SComm struct with a long uID, encoded under JCE tags 0 and 1, both required
 * on decode. The nested struct is read through the static cache_sComm prototype, shared by all
 * instances, and cast back to SComm. This type uses SComm, whereas SGetMdsAddReq and
 * SGetMyCargosReq use SComm1.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetMoneyReq extends JceStruct implements Cloneable {
    /**
     * Prototype handed to the decoder in readFrom as the struct type for tag 0; it is shared by
     * every instance.
     */
    static SComm cache_sComm = new SComm();
    /**
     * Starts null, and writeTo passes it to the stream without a null check.
     */
    public SComm sComm = null;
    public long uID = 0;

    public String className() {
        return "KP.SGetMoneyReq";
    }

    public String fullClassName() {
        return "KP.SGetMoneyReq";
    }

    public SGetMoneyReq() {
    }

    public SGetMoneyReq(SComm sComm, long uID) {
        this.sComm = sComm;
        this.uID = uID;
    }

    public SComm getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm sComm) {
        this.sComm = sComm;
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    /**
     * Returns false for null; otherwise casts the argument and compares sComm, then uID.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetMoneyReq sGetMoneyReq = (SGetMoneyReq) obj;
        if (!JceUtil.equals(this.sComm, sGetMoneyReq.sComm) || !JceUtil.equals(this.uID, sGetMoneyReq.uID)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException unused) {
        }
        return obj;
    }

    /**
     * Both fields are always written, sComm as tag 0 and uID as tag 1.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write((JceStruct) this.sComm, 0);
        jceOutputStream.write(this.uID, 1);
    }

    /**
     * Both tags are required; uID is read with its current value passed in.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.sComm = (SComm) jceInputStream.read((JceStruct) cache_sComm, 0, true);
        this.uID = jceInputStream.read(this.uID, 1, true);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display((JceStruct) this.sComm, "sComm");
        jceDisplayer.display(this.uID, "uID");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple((JceStruct) this.sComm, true);
        jceDisplayer.displaySimple(this.uID, false);
    }
}
