/*
 * Pairs an SRComm header struct with an optional list of SMMItem entries in the Jce tagged format.
 * The header at tag 0 is always written and required on read. The list at tag 1 is written only
 * when present and read as optional, so a message without entries still decodes. Static templates
 * for both fields are created lazily on the first readFrom.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SMM extends JceStruct implements Cloneable {

    public SRComm sComm = null;
    public ArrayList<SMMItem> vData = null;

    public SMM() {
    }

    public SMM(SRComm sComm, ArrayList<SMMItem> vData) {
        this.sComm = sComm;
        this.vData = vData;
    }

    public String className() {
        return "KP.SMM";
    }

    public String fullClassName() {
        return "KP.SMM";
    }

    public SRComm getSComm() {
        return this.sComm;
    }

    public void setSComm(SRComm sComm) {
        this.sComm = sComm;
    }

    public ArrayList<SMMItem> getVData() {
        return this.vData;
    }

    public void setVData(ArrayList<SMMItem> vData) {
        this.vData = vData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SMM smm = (SMM) o;
            return JceUtil.equals(this.sComm, smm.sComm)
                    && JceUtil.equals(this.vData, smm.vData);
        }
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The shallow copy shares sComm and the vData list with the original, so changes to either
     * nested object show in both.
     */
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
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.sComm, 0);
        // Leaving out tag 1 for a null list matches readFrom, which treats that tag as optional.
        if (this.vData != null) {
            outputStream.write(this.vData, 1);
        }
    }

    /**
     * Decoding templates: cache_sComm for tag 0, and a one-item cache_vData whose element tells
     * the decoder each list entry is an SMMItem.
     */
    static SRComm cache_sComm;
    static ArrayList<SMMItem> cache_vData;

    @Override
    public void readFrom(JceInputStream inputStream) {
        if (cache_sComm == null) {
            cache_sComm = new SRComm();
        }
        this.sComm = (SRComm) inputStream.read(cache_sComm, 0, true);
        if (cache_vData == null) {
            cache_vData = new ArrayList();
            SMMItem item = new SMMItem();
            cache_vData.add(item);
        }
        // The false flag lets a message without tag 1 decode without error.
        this.vData = ((ArrayList) inputStream.read(cache_vData, 1, false));
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.sComm, "sComm");
        jd.display(this.vData, "vData");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.sComm, true);
        jd.displaySimple(this.vData, false);
    }
}
