/*
 * Request wrapper that carries a single SComm value, serialized under JCE tag 0. writeTo and
 * readFrom mirror each other. On its first use, readFrom lazily creates the static cache_sComm
 * template, then decodes the required tag 0 into sComm.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCustomGuideInfoReq extends JceStruct implements Cloneable {

    public SComm sComm = null;

    public SGetCustomGuideInfoReq() {
    }

    public SGetCustomGuideInfoReq(SComm sComm) {
        this.sComm = sComm;
    }

    public String className() {
        return "KP.SGetCustomGuideInfoReq";
    }

    public String fullClassName() {
        return "KP.SGetCustomGuideInfoReq";
    }

    public SComm getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm sComm) {
        this.sComm = sComm;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SGetCustomGuideInfoReq t = (SGetCustomGuideInfoReq) o;
            return JceUtil.equals(this.sComm, t.sComm);
        }
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.sComm, 0);
    }

    /**
     * The template is created on the first read, and because the field is static, every later read
     * by any instance reuses it.
     */
    public void readFrom(JceInputStream _is) {
        if (cache_sComm == null) {
            cache_sComm = new SComm();
        }

        this.sComm = (SComm) _is.read(cache_sComm, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
    }

    /**
     * With only one field, its displaySimple call is also the last one, so it passes false.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, false);
    }

    /**
     * Stays null until the first readFrom call, since writeTo and display never use it.
     */
    static SComm cache_sComm;
}
