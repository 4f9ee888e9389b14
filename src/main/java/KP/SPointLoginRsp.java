/*
 * Holds an int ELoginType and two nested structures, SFirstLogin and SSequenceLogin, as a JCE
 * structure under tags 0 to 2. writeTo always writes the int and writes each nested structure only
 * when it is non-null. readFrom reads all three tags as optional and uses the static cache_
 * instances as type samples, so either nested field may be missing from a stream. equals, clone
 * and the display methods cover the same three fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPointLoginRsp extends JceStruct implements Cloneable {

    static int cache_ELoginType = 0;

    public int ELoginType = 0;
    /**
     * Null by default; writeTo omits tag 1 while this stays null, and sSequence below is handled
     * the same way at tag 2.
     */
    public SFirstLogin sFirst = null;
    public SSequenceLogin sSequence = null;

    public SPointLoginRsp() {
    }

    public SPointLoginRsp(int ELoginType, SFirstLogin sFirst, SSequenceLogin sSequence) {
        this.ELoginType = ELoginType;
        this.sFirst = sFirst;
        this.sSequence = sSequence;
    }

    public String className() {
        return "KP.SPointLoginRsp";
    }

    public String fullClassName() {
        return "KP.SPointLoginRsp";
    }

    public int getELoginType() {
        return ELoginType;
    }

    public void setELoginType(int ELoginType) {
        this.ELoginType = ELoginType;

    }

    public SFirstLogin getSFirst() {
        return sFirst;
    }

    public void setSFirst(SFirstLogin sFirst) {
        this.sFirst = sFirst;

    }

    public SSequenceLogin getSSequence() {
        return sSequence;
    }

    public void setSSequence(SSequenceLogin sSequence) {
        this.sSequence = sSequence;

    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SPointLoginRsp t = (SPointLoginRsp) o;
        return (JceUtil.equals(this.ELoginType, t.ELoginType))
                && (JceUtil.equals(this.sFirst, t.sFirst))
                && (JceUtil.equals(this.sSequence, t.sSequence));

    }

    /**
     * Returns 0 for every instance after printing a stack trace.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Shallow copy: sFirst and sSequence are shared with the clone, not copied.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ELoginType, 0);
        if (null != this.sFirst) {
            _os.write(this.sFirst, 1);
        }
        if (null != this.sSequence) {
            _os.write(this.sSequence, 2);
        }
    }
    /**
     * Shared sample instances handed to the reader to name the struct types for tags 1 and 2; they
     * must not be modified.
     */
    static SFirstLogin cache_sFirst = new SFirstLogin();
    static SSequenceLogin cache_sSequence = new SSequenceLogin();

    @Override
    public void readFrom(JceInputStream _is) {
        // All three tags are optional, which fits writeTo omitting tags 1 and 2 for null fields;
        // ELoginType passes its current value, 0 on a new instance.
        this.ELoginType = _is.read(this.ELoginType, 0, false);
        this.sFirst = (SFirstLogin) _is.read(cache_sFirst, 1, false);
        this.sSequence = (SSequenceLogin) _is.read(cache_sSequence, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.ELoginType, "ELoginType");
        _ds.display(this.sFirst, "sFirst");
        _ds.display(this.sSequence, "sSequence");

    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.ELoginType, true);
        _ds.displaySimple(this.sFirst, true);
        // The last field passes false, so no separator follows sSequence.
        _ds.displaySimple(this.sSequence, false);
    }
}
