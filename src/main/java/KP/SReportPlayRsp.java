/*
 * Carries a play-report result as a JCE struct with a single int, retval, at tag 0. writeTo always
 * writes it and readFrom treats it as optional, so the two sides agree even when a sender omits
 * the value.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SReportPlayRsp extends JceStruct
        implements Cloneable {
    /**
     * Starts at 0, which is also the value a new object keeps after decoding a message without tag
     * 0.
     */
    public int retval = 0;

    public SReportPlayRsp() {
    }

    public SReportPlayRsp(int retval) {
        this.retval = retval;
    }

    public int getRetval() {
        return this.retval;
    }

    public void setRetval(int retval) {
        this.retval = retval;
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        SReportPlayRsp t = (SReportPlayRsp) o;
        return (JceUtil.equals(this.retval, t.retval));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.retval, 0);
    }

    public void readFrom(JceInputStream _is) {
        // The current retval is passed as the fallback. Example: if retval was set to 5 and the
        // incoming message lacks tag 0, it stays 5.
        this.retval = _is.read(this.retval, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.retval, "retval");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Only one field, so the flag is false and no separator is written.
        _ds.displaySimple(this.retval, false);
    }

    public String className() {
        return "KP.SReportPlayRsp";
    }

    public String fullClassName() {
        return "KP.SReportPlayRsp";
    }
}
