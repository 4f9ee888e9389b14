/*
 * Request made of an SComm1, an SPage and an int eClassify, encoded under JCE tags 0, 1 and 2, all
 * three required on decode. The two nested structs are decoded through the static cache_sComm and
 * cache_sPage prototypes, which every instance shares. eClassify starts at
 * ClassifyType.Classify_Unknow.value() and keeps that value until set or decoded.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetMyCargosReq extends JceStruct implements Cloneable {
    /**
     * Prototypes that readFrom hands to the decoder as the struct types for tags 0 and 1.
     */
    static SComm1 cache_sComm = new SComm1();
    static SPage cache_sPage = new SPage();
    static int cache_eClassify = 0;
    /**
     * Stored as a plain int, so any int can be set; only the initial value comes from
     * ClassifyType.
     */
    public int eClassify = ClassifyType.Classify_Unknow.value();
    public SComm1 sComm = null;
    public SPage sPage = null;

    public String className() {
        return "KP.SGetMyCargosReq";
    }

    public String fullClassName() {
        return "KP.SGetMyCargosReq";
    }

    public SGetMyCargosReq() {
    }

    public SGetMyCargosReq(SComm1 sComm, SPage sPage, int eClassify) {
        this.sComm = sComm;
        this.sPage = sPage;
        this.eClassify = eClassify;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public SPage getSPage() {
        return this.sPage;
    }

    public void setSPage(SPage sPage) {
        this.sPage = sPage;
    }

    public int getEClassify() {
        return this.eClassify;
    }

    public void setEClassify(int eClassify) {
        this.eClassify = eClassify;
    }

    /**
     * Returns false for null; otherwise casts the argument and compares sComm, sPage and eClassify
     * in that order.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetMyCargosReq sGetMyCargosReq = (SGetMyCargosReq) obj;
        if (!JceUtil.equals(this.sComm, sGetMyCargosReq.sComm) || !JceUtil.equals(this.sPage, sGetMyCargosReq.sPage) || !JceUtil.equals(this.eClassify, sGetMyCargosReq.eClassify)) {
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
     * All three tags are always written, including the nested structs when they are still null.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write((JceStruct) this.sComm, 0);
        jceOutputStream.write((JceStruct) this.sPage, 1);
        jceOutputStream.write(this.eClassify, 2);
    }

    /**
     * Every tag here is required, unlike the optional tags in the other messages; eClassify is
     * read with its current value passed in.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.sComm = (SComm1) jceInputStream.read((JceStruct) cache_sComm, 0, true);
        this.sPage = (SPage) jceInputStream.read((JceStruct) cache_sPage, 1, true);
        this.eClassify = jceInputStream.read(this.eClassify, 2, true);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display((JceStruct) this.sComm, "sComm");
        jceDisplayer.display((JceStruct) this.sPage, "sPage");
        jceDisplayer.display(this.eClassify, "eClassify");
    }

    /**
     * The boolean is true for sComm and sPage and false for eClassify, the last field.
     */
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple((JceStruct) this.sComm, true);
        jceDisplayer.displaySimple((JceStruct) this.sPage, true);
        jceDisplayer.displaySimple(this.eClassify, false);
    }
}
