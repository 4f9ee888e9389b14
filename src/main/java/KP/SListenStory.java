/*
 * Pairs two long values, uID and uCount, and serializes them as JCE tags 0 and 1, both of which
 * are required on read. It has no nested structs, so readFrom needs no prototypes and passes each
 * current value in as the default. SListenStoryReq holds it in a list.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SListenStory extends JceStruct implements Cloneable {

    public long uID = 0L;
    public long uCount = 0L;

    public String className() {
        return "KP.SListenStory";
    }

    public String fullClassName() {
        return "KP.SListenStory";
    }

    public SListenStory() {

    }

    public SListenStory(long uID, long uCount) {
        this.uID = uID;
        this.uCount = uCount;
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public long getUCount() {
        return uCount;
    }

    public void setUCount(long uCount) {
        this.uCount = uCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SListenStory t = (SListenStory) o;
        return (JceUtil.equals(uID, t.uID)
                && JceUtil.equals(uCount, t.uCount));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // Object.clone makes a shallow copy, which for two long fields is a full copy. If it
            // throws, o stays null and null is returned.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        _os.write(uCount, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The tag numbers here must match writeTo. Reading tag 0 and then tag 1 follows the order
        // in which they were written.
        uID = _is.read(uID, 0, true);
        uCount = _is.read(uCount, 1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(uCount, "uCount");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(uCount, false);
    }
}
