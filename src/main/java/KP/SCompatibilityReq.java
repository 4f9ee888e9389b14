/*
 * Wraps a list of long story IDs as a JCE struct that serializes under tag 0. writeTo and readFrom
 * must use the same tag number. A static prototype list, built once at class load, tells readFrom
 * which element type to decode. display and displaySimple render the same single field for
 * logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SCompatibilityReq extends JceStruct implements Cloneable {
    /**
     * A prototype list holding one Long, filled in the static block. readFrom passes it so the
     * decoder knows the list holds longs. It is shared by every instance and is only passed to the
     * decoder here.
     */
    static ArrayList<Long> cache_vecStoryID;
    public ArrayList<Long> vecStoryID;

    public String className() {
        return "KP.SCompatibilityReq";
    }

    public String fullClassName() {
        return "KP.SCompatibilityReq";
    }

    public SCompatibilityReq() {
        this.vecStoryID = null;
    }

    public SCompatibilityReq(ArrayList<Long> vecStoryID) {
        this.vecStoryID = null;
        this.vecStoryID = vecStoryID;
    }

    public ArrayList<Long> getVecStoryID() {
        return this.vecStoryID;
    }

    public void setVecStoryID(ArrayList<Long> vecStoryID) {
        this.vecStoryID = vecStoryID;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCompatibilityReq t = (SCompatibilityReq) o;
        return JceUtil.equals(this.vecStoryID, t.vecStoryID);
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.vecStoryID, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is read as required, so input that lacks it does not decode. The decoded list
        // replaces whatever the field held before.
        this.vecStoryID = (ArrayList) _is.read(cache_vecStoryID, 0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vecStoryID, "vecStoryID");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The false flag marks this as the last field in the compact form.
        _ds.displaySimple(this.vecStoryID, false);
    }

    static {
        // The single 0L element only supplies the element type for decoding.
        Long defaultId = 0L;
        ArrayList<Long> arrayList = new ArrayList<>();
        cache_vecStoryID = arrayList;
        arrayList.add(defaultId);
    }
}
