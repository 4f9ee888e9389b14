/*
 * Holds a reply with a stamp, a total, a list of SComment entries and a uNow value, encoded as JCE
 * tags 0 to 3. writeTo emits all four fields with no null check on the list, and readFrom requires
 * every tag, so a message missing any of them is rejected. The static cache_vecComments list is
 * created once at class load and is the template shared by every decode of tag 2.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetResp extends JceStruct implements Cloneable {
    /**
     * Shared by all instances; only the static block fills it, and only readFrom passes it on.
     */
    static ArrayList<KP.SComment> cache_vecComments;
    public long uStamp = 0;
    public long uTotal = 0;
    /**
     * Null until set or decoded, and writeTo passes it to the stream whatever its value.
     */
    public ArrayList<KP.SComment> vecComments = null;
    public long uNow = 0;

    public SGetResp() {
    }

    public String className() {
        return "KP.SGetResp";
    }

    public String fullClassName() {
        return "KP.SGetResp";
    }

    public SGetResp(long uStamp, long uTotal, ArrayList<KP.SComment> vecComments, long uNow) {
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vecComments = vecComments;
        this.uNow = uNow;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public long getUTotal() {
        return this.uTotal;
    }

    public void setUTotal(long uTotal) {
        this.uTotal = uTotal;
    }

    public ArrayList<KP.SComment> getVecComments() {
        return this.vecComments;
    }

    public void setVecComments(ArrayList<KP.SComment> vecComments) {
        this.vecComments = vecComments;
    }

    public long getUNow() {
        return this.uNow;
    }

    public void setUNow(long uNow) {
        this.uNow = uNow;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetResp sGetResp = (SGetResp) obj;
        // All four fields take part, so two responses with equal lists but a different uNow are
        // unequal.
        return JceUtil.equals(this.uStamp, sGetResp.uStamp) && JceUtil.equals(this.uTotal, sGetResp.uTotal) && JceUtil.equals(this.vecComments, sGetResp.vecComments) && JceUtil.equals(this.uNow, sGetResp.uNow);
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
        jceOutputStream.write(this.uStamp, 0);
        jceOutputStream.write(this.uTotal, 1);
        // The list sits at tag 2 between the counters, so uNow follows at tag 3, and readFrom
        // expects exactly this order of tags.
        jceOutputStream.write(this.vecComments, 2);
        jceOutputStream.write(this.uNow, 3);
    }

    static {
        // Template element tells the stream which type the list holds
        cache_vecComments = new ArrayList<>();
        cache_vecComments.add(new KP.SComment());
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.uStamp = jceInputStream.read(this.uStamp, 0, true);
        this.uTotal = jceInputStream.read(this.uTotal, 1, true);
        // This is a required list read, and the result replaces any list the field held before.
        this.vecComments = (ArrayList) jceInputStream.read(cache_vecComments, 2, true);
        this.uNow = jceInputStream.read(this.uNow, 3, true);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uStamp, "uStamp");
        jceDisplayer.display(this.uTotal, "uTotal");
        jceDisplayer.display(this.vecComments, "vecComments");
        jceDisplayer.display(this.uNow, "uNow");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.uStamp, true);
        jceDisplayer.displaySimple(this.uTotal, true);
        jceDisplayer.displaySimple(this.vecComments, true);
        // uNow ends the output, so only it passes false.
        jceDisplayer.displaySimple(this.uNow, false);
    }
}
