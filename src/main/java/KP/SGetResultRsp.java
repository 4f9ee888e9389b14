/*
 * Holds a two-field reply, a string result and a long count, and converts it to and from the JCE
 * tagged binary format. writeTo and readFrom must agree on the tag numbers: result is tag 0 and
 * lCount is tag 1. Both tags are read as required, so input missing either one fails in readFrom
 * instead of yielding defaults.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetResultRsp extends JceStruct implements Cloneable {
    public String result = "";
    public long lCount = 0L;

    public String className() {
        return "KP.SGetResultRsp";
    }

    public String fullClassName() {
        return "KP.SGetResultRsp";
    }

    public SGetResultRsp() {
    }

    public SGetResultRsp(String result, long lCount) {
        this.result = result;
        this.lCount = lCount;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getLCount() {
        return this.lCount;
    }

    public void setLCount(long lCount) {
        this.lCount = lCount;
    }

    /**
     * Returns false for null; otherwise compares both fields with JceUtil.equals, so two replies
     * with the same result and lCount are equal.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetResultRsp t = (SGetResultRsp) o;
        return JceUtil.equals(this.result, t.result) && JceUtil.equals(this.lCount, t.lCount);
    }

    /**
     * Every call prints a stack trace and returns 0, so all instances share one hash code.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Both fields are written with no null check, which matches readFrom, where each tag is read
     * as required.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.result, 0);
        _os.write(this.lCount, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.result = _is.readString(0, true);
        this.lCount = _is.read(this.lCount, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.result, "result");
        _ds.display(this.lCount, "lCount");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.result, true);
        _ds.displaySimple(this.lCount, false);
    }
}
