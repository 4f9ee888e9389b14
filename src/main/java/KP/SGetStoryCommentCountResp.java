/*
 * Defines a response that carries one long, uCount, as a JCE struct. writeTo writes it under tag
 * 0, and readFrom reads tag 0 back as a required field. display and displaySimple print the value,
 * and default construction leaves uCount at 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetStoryCommentCountResp extends JceStruct implements Cloneable {
    public String className() {
        return "KP.SGetStoryCommentCountResp";
    }

    public String fullClassName() {
        return "KP.SGetStoryCommentCountResp";
    }

    public SGetStoryCommentCountResp() {
        this.uCount = 0L;
    }

    public long uCount;

    public SGetStoryCommentCountResp(long uCount) {
        this.uCount = uCount;
    }

    public long getUCount() {
        return uCount;
    }

    public void setUCount(long uCount) {
        this.uCount = uCount;
    }

    /**
     * Equal when the uCount values match; the field is a primitive long, so JceUtil.equals
     * compares the numbers themselves.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SGetStoryCommentCountResp t = (SGetStoryCommentCountResp) o;
        return JceUtil.equals(this.uCount, t.uCount);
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
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.uCount, 0);
    }

    /**
     * Tag 0 is required; the current uCount is passed as the read's default argument.
     */
    public void readFrom(JceInputStream _is) {
        this.uCount = _is.read(this.uCount, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uCount, "uCount");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        // false because uCount is the only field, so no separator follows it.
        _ds.displaySimple(this.uCount, false);
    }
}
