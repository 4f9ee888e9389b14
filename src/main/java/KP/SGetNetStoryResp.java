/*
 * Response holding an int sType and an optional SNetStory, encoded in the JCE format under tags 0
 * and 1. Unlike the request types, both fields are read as optional, and writeTo leaves out tag 1
 * when sNetStory is null, so a response without a story still round-trips. The static
 * cache_sNetStory object is shared by all instances and serves only as the decoding template for
 * tag 1.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetNetStoryResp extends JceStruct
        implements Cloneable {
    static int cache_sType = 0;

    /**
     * Template handed to the reader for tag 1 so it knows to build an SNetStory.
     */
    static SNetStory cache_sNetStory = new SNetStory();
    public int sType = 0;

    public SNetStory sNetStory = null;

    public SGetNetStoryResp() {

    }

    public SGetNetStoryResp(int sType, SNetStory sNetStory) {
        this.sType = sType;
        this.sNetStory = sNetStory;
    }

    public int getSType() {
        return this.sType;
    }

    public void setSType(int sType) {
        this.sType = sType;
    }

    public SNetStory getSNetStory() {
        return this.sNetStory;
    }

    public void setSNetStory(SNetStory sNetStory) {
        this.sNetStory = sNetStory;
    }

    public String className() {
        return "KP.SGetNetStoryResp";
    }

    public String fullClassName() {
        return "KP.SGetNetStoryResp";
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.display(this.sType, "sType");
        displayer.display(this.sNetStory, "sNetStory");
    }

    public void displaySimple(StringBuilder builder,
                              int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.displaySimple(this.sType, true);
        displayer.displaySimple(this.sNetStory, false);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        SGetNetStoryResp other = (SGetNetStoryResp) o;
        return (JceUtil.equals(this.sType, other.sType))
                && (JceUtil.equals(this.sNetStory, other.sNetStory));
    }

    /**
     * Always returns 0, printing a stack trace from an exception thrown and caught in place.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    /**
     * Both reads pass false, so missing tags do not fail decoding; for sType the current value is
     * passed in and comes back when tag 0 is absent, so a fresh object keeps 0.
     */
    public void readFrom(JceInputStream input) {
        this.sType = input.read(this.sType, 0, false);
        this.sNetStory = ((SNetStory) input.read(
                cache_sNetStory, 1, false));
    }

    public void writeTo(JceOutputStream output) {
        // sType is always written, even when it is 0.
        output.write(this.sType, 0);
        // optional field, only written when present
        if (this.sNetStory != null)
            output.write(this.sNetStory, 1);
    }
}
