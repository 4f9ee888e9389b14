/*
 * Holds a reply made of a stamp, a total and a list of SRadio entries, and moves it to and from
 * the JCE tagged binary format. writeTo emits the fields under tags 0, 1 and 2, and readFrom reads
 * those same tags back, so the two methods must change together. The static cache_vecRadios list
 * is built once at class load and is passed to every readFrom call. display and displaySimple
 * render the same three fields as text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetRadiosResp extends JceStruct implements Cloneable {
    /**
     * Shared by all instances; only the static block fills it, and only readFrom passes it on, as
     * the template for tag 2.
     */
    static ArrayList<KP.SRadio> cache_vecRadios;
    public long uStamp = 0;
    public long uTotal = 0;
    /**
     * Stays null unless set or decoded; when it is null, writeTo leaves it out of the encoded
     * form.
     */
    public ArrayList<KP.SRadio> vecRadios = null;

    public SGetRadiosResp() {
    }

    public String className() {
        return "KP.SGetRadiosResp";
    }

    public String fullClassName() {
        return "KP.SGetRadiosResp";
    }

    public SGetRadiosResp(long uStamp, long uTotal, ArrayList<KP.SRadio> vecRadios) {
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vecRadios = vecRadios;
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

    public ArrayList<KP.SRadio> getVecRadios() {
        return this.vecRadios;
    }

    public void setVecRadios(ArrayList<KP.SRadio> vecRadios) {
        this.vecRadios = vecRadios;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetRadiosResp sGetRadiosResp = (SGetRadiosResp) obj;
        return JceUtil.equals(this.uStamp, sGetRadiosResp.uStamp) && JceUtil.equals(this.uTotal, sGetRadiosResp.uTotal) && JceUtil.equals(this.vecRadios, sGetRadiosResp.vecRadios);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Delegates to the superclass clone and returns null if the copy is refused, so callers must
     * check for null.
     */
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
        // Skipping a null list leaves tag 2 absent, which readFrom accepts because it reads that
        // tag as optional. For example, uStamp 5, uTotal 20 and no list encode as tags 0 and 1
        // only.
        if (this.vecRadios != null) {
            jceOutputStream.write(this.vecRadios, 2);
        }
    }

    static {
        // Template element tells the stream which type the list holds
        cache_vecRadios = new ArrayList<>();
        cache_vecRadios.add(new KP.SRadio());
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Only tag 0 is required. For tags 1 and 2 the current field value or the template is
        // passed in, and a missing tag does not fail the read.
        this.uStamp = jceInputStream.read(this.uStamp, 0, true);
        this.uTotal = jceInputStream.read(this.uTotal, 1, false);
        this.vecRadios = (ArrayList) jceInputStream.read(cache_vecRadios, 2, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uStamp, "uStamp");
        jceDisplayer.display(this.uTotal, "uTotal");
        jceDisplayer.display(this.vecRadios, "vecRadios");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        // The trailing flag is true on every field but the last, and the displayer uses it to
        // place separators between values.
        jceDisplayer.displaySimple(this.uStamp, true);
        jceDisplayer.displaySimple(this.uTotal, true);
        jceDisplayer.displaySimple(this.vecRadios, false);
    }
}
