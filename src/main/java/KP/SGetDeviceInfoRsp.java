/*
 * Carries a long uBirthday and an int eGender and moves them through the JCE tagged format at tags
 * 0 and 1. Both fields are primitives, so there is no null guard and no template object. Both
 * default to zero until they are set or read, and readFrom treats both as required.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetDeviceInfoRsp extends JceStruct implements Cloneable {

    public long uBirthday = 0L;
    public int eGender = 0;

    public SGetDeviceInfoRsp() {
    }

    public SGetDeviceInfoRsp(long uBirthday, int eGender) {
        this.uBirthday = uBirthday;
        this.eGender = eGender;
    }

    public String className() {
        return "KP.SGetDeviceInfoRsp";
    }

    public String fullClassName() {
        return "KP.SGetDeviceInfoRsp";
    }

    public long getUBirthday() {
        return this.uBirthday;
    }

    public void setUBirthday(long uBirthday) {
        this.uBirthday = uBirthday;
    }

    public int getEGender() {
        return this.eGender;
    }

    public void setEGender(int eGender) {
        this.eGender = eGender;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SGetDeviceInfoRsp t = (SGetDeviceInfoRsp) o;
            return JceUtil.equals(this.uBirthday, t.uBirthday) && JceUtil.equals(this.eGender, t.eGender);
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

    /**
     * uBirthday is written as a long and eGender as an int. In readFrom, Java picks the read
     * overload from the type of the value passed, so changing either field's type changes which
     * read method runs.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uBirthday, 0);
        _os.write(this.eGender, 1);
    }

    /**
     * Reads in the same tag order as writeTo, with both fields required.
     */
    public void readFrom(JceInputStream _is) {
        this.uBirthday = _is.read(this.uBirthday, 0, true);
        this.eGender = _is.read(this.eGender, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uBirthday, "uBirthday");
        _ds.display(this.eGender, "eGender");
    }

    /**
     * eGender comes last, so it passes false.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uBirthday, true);
        _ds.displaySimple(this.eGender, false);
    }
}
