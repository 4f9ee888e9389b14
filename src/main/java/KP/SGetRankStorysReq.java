/*
 * Holds a request with a home id, two int codes and an SComm block, serialised to JCE tags 0 to 3
 * in declaration order. writeTo emits all four fields every time, while readFrom requires tags 0,
 * 1 and 2 and treats tag 3 as optional. The static cache_sComm instance is built at class load and
 * is the shared template the stream uses to decode tag 2. No method in this class checks the range
 * of the int fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetRankStorysReq extends JceStruct implements Cloneable {
    static int cache_eID = 0;
    /**
     * Built once in the static block and shared by every instance. readFrom passes it to the
     * stream for tag 2 and assigns the SComm that comes back.
     */
    static KP.SComm cache_sComm;
    static int cache_eType = 0;
    public long uHomeID = 0;
    public int eID = 0;
    /**
     * Null until set. Unlike the optional lists in SGetRadiosResp, writeTo writes it without a
     * null check.
     */
    public KP.SComm sComm = null;
    public int eType = 0;

    public SGetRankStorysReq() {
    }

    public String className() {
        return "KP.SGetRankStorysReq";
    }

    public String fullClassName() {
        return "KP.SGetRankStorysReq";
    }

    public SGetRankStorysReq(long uHomeID, int eID, KP.SComm sComm, int eType) {
        this.uHomeID = uHomeID;
        this.eID = eID;
        this.sComm = sComm;
        this.eType = eType;
    }

    public long getUHomeID() {
        return this.uHomeID;
    }

    public void setUHomeID(long uHomeID) {
        this.uHomeID = uHomeID;
    }

    public int getEID() {
        return this.eID;
    }

    public void setEID(int eID) {
        this.eID = eID;
    }

    public KP.SComm getSComm() {
        return this.sComm;
    }

    public void setSComm(KP.SComm sComm) {
        this.sComm = sComm;
    }

    public int getEType() {
        return this.eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetRankStorysReq sGetRankStorysReq = (SGetRankStorysReq) obj;
        // Compares all four fields in tag order, and any single difference makes the result false.
        return JceUtil.equals(this.uHomeID, sGetRankStorysReq.uHomeID) && JceUtil.equals(this.eID, sGetRankStorysReq.eID) && JceUtil.equals(this.sComm, sGetRankStorysReq.sComm) && JceUtil.equals(this.eType, sGetRankStorysReq.eType);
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
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uHomeID, 0);
        jceOutputStream.write(this.eID, 1);
        jceOutputStream.write(this.sComm, 2);
        jceOutputStream.write(this.eType, 3);
    }

    static {
        cache_sComm = new KP.SComm();
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.uHomeID = jceInputStream.read(this.uHomeID, 0, true);
        this.eID = jceInputStream.read(this.eID, 1, true);
        this.sComm = (KP.SComm) jceInputStream.read(cache_sComm, 2, true);
        // eType alone is optional. A message carrying only tags 0 to 2 decodes with eType keeping
        // its current value, which is 0 on a fresh instance.
        this.eType = jceInputStream.read(this.eType, 3, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uHomeID, "uHomeID");
        jceDisplayer.display(this.eID, "eID");
        jceDisplayer.display(this.sComm, "sComm");
        jceDisplayer.display(this.eType, "eType");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.uHomeID, true);
        jceDisplayer.displaySimple(this.eID, true);
        jceDisplayer.displaySimple(this.sComm, true);
        // eType is last, so it takes the false flag.
        jceDisplayer.displaySimple(this.eType, false);
    }
}
