/*
 * Wraps a single list of SIndexPageItemStory entries and serialises it under JCE tag 0. The list
 * is the only field and readFrom marks tag 0 as required, so a message without it cannot be
 * decoded. The static cache_vItemStorys template is filled once at class load and shared by every
 * decode.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetRecommendStorysRsp extends JceStruct implements Cloneable {
    static ArrayList<KP.SIndexPageItemStory> cache_vItemStorys;
    /**
     * Null until set or decoded. writeTo passes it to the stream without a null check, unlike the
     * optional lists in SGetRadiosResp.
     */
    public ArrayList<KP.SIndexPageItemStory> vItemStorys = null;

    public SGetRecommendStorysRsp() {
    }

    public String className() {
        return "KP.SGetRecommendStorysRsp";
    }

    public String fullClassName() {
        return "KP.SGetRecommendStorysRsp";
    }

    public SGetRecommendStorysRsp(ArrayList<KP.SIndexPageItemStory> vItemStorys) {
        this.vItemStorys = vItemStorys;
    }

    public ArrayList<KP.SIndexPageItemStory> getVItemStorys() {
        return this.vItemStorys;
    }

    public void setVItemStorys(ArrayList<KP.SIndexPageItemStory> vItemStorys) {
        this.vItemStorys = vItemStorys;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // With only one field, equality comes down to comparing the two lists through JceUtil.
        return JceUtil.equals(this.vItemStorys, ((SGetRecommendStorysRsp) obj).vItemStorys);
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
        jceOutputStream.write(this.vItemStorys, 0);
    }

    static {
        // Template element tells the stream which type the list holds
        cache_vItemStorys = new ArrayList<>();
        cache_vItemStorys.add(new KP.SIndexPageItemStory());
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Reads tag 0 as required, and the result replaces whatever list the field held before.
        this.vItemStorys = (ArrayList) jceInputStream.read(cache_vItemStorys, 0, true);
    }

    public void display(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).display(this.vItemStorys, "vItemStorys");
    }

    public void displaySimple(StringBuilder sb, int level) {
        // There is only one field, so the separator flag is false.
        new JceDisplayer(sb, level).displaySimple(this.vItemStorys, false);
    }
}
