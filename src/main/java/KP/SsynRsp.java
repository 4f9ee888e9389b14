/*
 * Builds a response record holding a single int at Jce tag 0. writeTo writes retval on every call,
 * readFrom keeps the current value when the tag is absent, and the display methods print it.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SsynRsp extends JceStruct implements Cloneable {
    public int retval = 0;

    public SsynRsp() {
    }

    public SsynRsp(int retval) {
        this.retval = retval;
    }

    public String className() {
        return "KP.SsynRsp";
    }

    public String fullClassName() {
        return "KP.SsynRsp";
    }

    public int getRetval() {
        return this.retval;
    }

    public void setRetval(int retval) {
        this.retval = retval;
    }

    /**
     * Compares retval only; a null argument gives false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        return JceUtil.equals(this.retval, ((SsynRsp) o).retval);
    }

    /**
     * Prints the stack trace of an exception it throws and catches itself, then returns 0 for
     * every instance.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Object.clone copies retval into the new object; if cloning is refused, null is returned.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.retval, 0);
    }

    /**
     * The tag is optional, so a stream without tag 0 leaves retval at its current value, e.g. 0 on
     * a new instance.
     */
    public void readFrom(JceInputStream _is) {
        this.retval = _is.read(this.retval, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        new JceDisplayer(_os, _level).display(this.retval, "retval");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        new JceDisplayer(_os, _level).displaySimple(this.retval, false);
    }
}
