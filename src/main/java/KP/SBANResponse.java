package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SBANResponse extends JceStruct implements Cloneable {
    public long uStamp = 0;
    public ArrayList<SBANResource> vRes = null;
    /**
     * Holds one default SBANResource, which the stream uses to learn the element type of tag 1.
     */
    static ArrayList<SBANResource> cache_vRes;

    static {
        SBANResource resource = new SBANResource();
        cache_vRes = new ArrayList<>();
        cache_vRes.add(resource);
    }

    public String className() {
        return "KP.SBANResponse";
    }

    public String fullClassName() {
        return "KP.SBANResponse";
    }

    public SBANResponse() {
    }

    public SBANResponse(long uStamp, ArrayList<SBANResource> vRes) {
        this.uStamp = uStamp;
        this.vRes = vRes;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public ArrayList<SBANResource> getVRes() {
        return this.vRes;
    }

    public void setVRes(ArrayList<SBANResource> vRes) {
        this.vRes = vRes;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SBANResponse t = (SBANResponse) o;
        // The list comparison goes through JceUtil.equals, which receives both lists as they are,
        // null included.
        return JceUtil.equals(this.uStamp, t.uStamp) && JceUtil.equals(this.vRes, t.vRes);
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
        try {
            // The copy is shallow, so the clone points at the same vRes list, and adding or
            // removing resources through one shows up in the other.
            return (SBANResponse) super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.uStamp, 0);
        _os.write(this.vRes, 1);
    }

    public void readFrom(JceInputStream _is) {
        this.uStamp = _is.read(this.uStamp, 0, true);
        // The result is cast to a raw ArrayList. vRes starts null and is filled here, by the
        // constructor or by setVRes.
        this.vRes = (ArrayList) _is.read(cache_vRes, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.vRes, "vRes");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.vRes, false);
    }
}
