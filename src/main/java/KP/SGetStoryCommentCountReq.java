/*
 * Defines a request that carries one long, uStory, as a JCE struct. writeTo writes it under tag 0,
 * and readFrom reads tag 0 back as a required field. display and displaySimple print the value,
 * and default construction leaves uStory at 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetStoryCommentCountReq extends JceStruct implements Cloneable {
    public String className() {
        return "KP.SGetStoryCommentCountReq";
    }

    public String fullClassName() {
        return "KP.SGetStoryCommentCountReq";
    }

    public SGetStoryCommentCountReq() {
        this.uStory = 0L;
    }

    public long uStory;

    public SGetStoryCommentCountReq(long uStory) {
        this.uStory = uStory;
    }

    public long getUStory() {
        return uStory;
    }

    public void setUStory(long uStory) {
        this.uStory = uStory;
    }

    /**
     * Equal when the uStory values match; the field is a primitive long, so JceUtil.equals
     * compares the numbers themselves.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SGetStoryCommentCountReq t = (SGetStoryCommentCountReq) o;
        return JceUtil.equals(this.uStory, t.uStory);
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
        _os.write(this.uStory, 0);
    }

    /**
     * Tag 0 is required; the current uStory is passed as the read's default argument.
     */
    public void readFrom(JceInputStream _is) {
        this.uStory = _is.read(this.uStory, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uStory, "uStory");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        // false because uStory is the only field, so no separator follows it.
        _ds.displaySimple(this.uStory, false);
    }
}
