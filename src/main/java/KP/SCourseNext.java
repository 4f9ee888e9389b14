/*
 * Pairs a course with a start value and maps the pair to and from the tagged Jce binary format,
 * with the course under tag 0 and uStart under tag 1. Both tags are required on read. The nested
 * course is decoded using the static SCourse template, so its own required tags 0 to 8 must also
 * be present.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 服务代码体系--课程
 */
public final class SCourseNext extends JceStruct implements Cloneable {

    /**
     * 课程
     */
    public SCourse sCourse = null;

    /**
     * start时间
     */
    public long uStart = 0L;

    public String className() {
        return "KP.SCourseNext";
    }

    public String fullClassName() {
        return "KP.SCourseNext";
    }

    public SCourseNext() {
    }

    public SCourseNext(SCourse sCourse, long uStart) {
        this.sCourse = sCourse;
        this.uStart = uStart;
    }
    public SCourse getSCourse() {
        return sCourse;
    }

    public void setSCourse(SCourse sCourse) {
        this.sCourse = sCourse;
    }

    public long getUStart() {
        return uStart;
    }

    public void setUStart(long uStart) {
        this.uStart = uStart;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCourseNext t = (SCourseNext) o;
        return (JceUtil.equals(sCourse, t.sCourse))
                && (JceUtil.equals(uStart, t.uStart));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * The copy is shallow, so the clone and the original share the same SCourse.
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
        _os.write(sCourse, 0);
        _os.write(uStart, 1);
    }

    /**
     * Template that tells the reader to decode tag 0 as an SCourse.
     */
    static SCourse cache_sCourse;
    static {
        cache_sCourse = new SCourse();
    }
    /**
     * Reading the course hands off to SCourse's decoding of its own fields. The current uStart
     * serves only as the default argument to the read call, since tag 1 is required.
     */
    public void readFrom(JceInputStream _is) {
        this.sCourse = (SCourse) _is.read(cache_sCourse, 0, true);
        this.uStart = _is.read(uStart, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sCourse, "sCourse");
        _ds.display(uStart, "uStart");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sCourse,  true);
        _ds.displaySimple(uStart,  false);
    }

}
