/*
 * Holds a long ID and a long count, encoded with the JCE tagged format under tags 0 and 1. writeTo
 * always emits both and readFrom requires both. The count default of 1 therefore applies only to
 * objects built in code, and a successful decode always takes the count from the stream.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SListenCourse extends JceStruct implements Cloneable {
    public long uID = 0;
    /**
     * Defaults to 1, not 0; the two-argument constructor replaces it with whatever is passed.
     */
    public long uCount = 1;

    public SListenCourse() {
    }

    public SListenCourse(long uID, long uCount) {
        this.uID = uID;
        this.uCount = uCount;
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        SListenCourse sListenCourse = (SListenCourse) o;
        if (JceUtil.equals(this.uID, sListenCourse.uID) && JceUtil.equals(this.uCount, sListenCourse.uCount)) {
            result = true;
        }
        return result;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null rather than throwing if the superclass clone refuses.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.uID, 0);
        _os.write(this.uCount, 1);
    }

    public void readFrom(JceInputStream _is) {
        // Both reads pass true, so a message missing tag 0 or 1 makes the decode throw instead of
        // keeping the defaults.
        this.uID = _is.read(this.uID, 0, true);
        this.uCount = _is.read(this.uCount, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.uCount, "uCount");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        // uCount passes false so no separator follows the last field.
        _ds.displaySimple(this.uCount, false);
    }

    public String className() {
        return "KP.SListenCourse";
    }

    public String fullClassName() {
        return "KP.SListenCourse";
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public long getUCount() {
        return this.uCount;
    }

    public void setUCount(long uCount) {
        this.uCount = uCount;
    }
}
