/*
 * Has the same shape as SGetRadiosResp without the total: a stamp and an optional SRadio list,
 * encoded under JCE tags 0 and 1. writeTo and readFrom must keep the same tag numbers. The static
 * cache_vecRadios template is created once at class load and shared by every decode.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetRadiosRsp extends JceStruct implements Cloneable {
    /**
     * Shared by all instances of this class; only the static block and readFrom touch it.
     */
    static ArrayList<KP.SRadio> cache_vecRadios;
    public long uStamp = 0;
    public ArrayList<KP.SRadio> vecRadios = null;

    public SGetRadiosRsp() {
    }

    public String className() {
        return "KP.SGetRadiosRsp";
    }

    public String fullClassName() {
        return "KP.SGetRadiosRsp";
    }

    public SGetRadiosRsp(long uStamp, ArrayList<KP.SRadio> vecRadios) {
        this.uStamp = uStamp;
        this.vecRadios = vecRadios;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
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
        SGetRadiosRsp sGetRadiosRsp = (SGetRadiosRsp) obj;
        return JceUtil.equals(this.uStamp, sGetRadiosRsp.uStamp) && JceUtil.equals(this.vecRadios, sGetRadiosRsp.vecRadios);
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
     * Relies on the superclass clone and returns null if the copy is refused, so callers must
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
        // A null list is omitted, which leaves tag 1 absent. readFrom reads tag 1 as optional, so
        // such a message still decodes, with only uStamp required.
        if (this.vecRadios != null) {
            jceOutputStream.write(this.vecRadios, 1);
        }
    }

    static {
        // Template element tells the stream which type the list holds
        cache_vecRadios = new ArrayList<>();
        cache_vecRadios.add(new KP.SRadio());
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is required, so input without uStamp fails to decode. The current uStamp is passed
        // in as the fallback value.
        this.uStamp = jceInputStream.read(this.uStamp, 0, true);
        this.vecRadios = (ArrayList) jceInputStream.read(cache_vecRadios, 1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uStamp, "uStamp");
        jceDisplayer.display(this.vecRadios, "vecRadios");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.uStamp, true);
        // The list is the last field, so it alone passes false and no separator follows the final
        // value.
        jceDisplayer.displaySimple(this.vecRadios, false);
    }
}
