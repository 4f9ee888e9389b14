/*
 * Pairs a nested SComm1 struct at tag 0 with a long id at tag 1 as a JCE struct. Both tags are
 * written unconditionally and read as required, so a stream that lacks either one fails to decode.
 * A static SComm1 instance serves as the read template for the nested struct. equals compares both
 * fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCompleteShareReq extends JceStruct implements Cloneable {
    /**
     * A shared template created once in the static block. readFrom passes it so that tag 0 decodes
     * as an SComm1.
     */
    static SComm1 cache_sComm;
    public long id;
    public SComm1 sComm;

    public String className() {
        return "KP.SCompleteShareReq";
    }

    public String fullClassName() {
        return "KP.SCompleteShareReq";
    }

    public SCompleteShareReq() {
        this.sComm = null;
        this.id = 0L;
    }

    public SCompleteShareReq(SComm1 sComm, long id) {
        this.sComm = null;
        this.id = 0L;
        this.sComm = sComm;
        this.id = id;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCompleteShareReq t = (SCompleteShareReq) o;
        return JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.id, t.id);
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

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The order of writes follows the tag numbers that readFrom expects, with the struct first
        // and then the id.
        _os.write(this.sComm, 0);
        _os.write(this.id, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        // Tag 1 is also required. Passing the current id gives the decoder the primitive long type
        // to read.
        this.id = _is.read(this.id, 1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.id, "id");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.id, false);
    }

    static {
        cache_sComm = new SComm1();
    }
}
