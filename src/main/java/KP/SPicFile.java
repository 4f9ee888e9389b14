/*
 * Holds a string strUrl and a long uVer as a JCE structure. writeTo writes them under tags 0 and
 * 1, and readFrom reads both back as required. equals, clone and the display methods handle the
 * same two fields in that order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 图片文件
 *
 */
public final class SPicFile extends JceStruct implements Cloneable {

    public String strUrl = "";
    public long uVer = 0L;

    public SPicFile() {
    }

    public SPicFile(String strUrl, long uVer) {
        this.strUrl = strUrl;
        this.uVer = uVer;
    }

    public String className() {
        return "KP.SPicFile";
    }

    public String fullClassName() {
        return "KP.SPicFile";
    }

    public String getStrUrl() {
        return strUrl;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;

    }

    public long getUVer() {
        return uVer;
    }

    public void setUVer(long uVer) {
        this.uVer = uVer;

    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SPicFile t = (SPicFile) o;
        return (JceUtil.equals(this.strUrl, t.strUrl))
                && (JceUtil.equals(this.uVer, t.uVer));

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
     * Shallow copy; the String is immutable and the long is primitive, so the copy does not share
     * mutable state with the original.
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
        // Both fields are always written, in the tag order readFrom expects.
        _os.write(this.strUrl, 0);
        _os.write(this.uVer, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.strUrl = _is.readString(0, true);
        // The long overload receives uVer's current value; the tag is required, so the stream
        // supplies the result.
        this.uVer = _is.read(this.uVer, 1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strUrl, "strUrl");
        _ds.display(this.uVer, "uVer");

    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.strUrl, true);
        // false on the last field leaves no trailing separator.
        _ds.displaySimple(this.uVer, false);
    }
}
