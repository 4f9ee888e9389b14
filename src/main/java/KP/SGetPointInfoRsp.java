/*
 * Encodes a response holding a long uPoint and a list of SPointTasks as a JCE struct under tags 0
 * and 1. Both tags are optional on read. writeTo skips the list when it is null, so an encoded
 * response may carry only the number. readFrom passes a one-element static list to the stream as a
 * template, so it learns what element type to decode.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetPointInfoRsp extends JceStruct implements Cloneable {

    /**
     * The single element added in the static block tells the stream how to decode each list entry;
     * the list is only used as a type template.
     */
    static ArrayList<SPointTasks> cache_vTasks = new ArrayList<SPointTasks>();

    static {
        // Class initialization adds the template element before any instance exists, so readFrom
        // always sees a one-element list.
        SPointTasks tmp_SPointTasks = new SPointTasks();
        cache_vTasks.add(tmp_SPointTasks);
    }
    public long uPoint = 0;
    /**
     * Null until set or decoded; writeTo checks for null before writing it.
     */
    public ArrayList<SPointTasks> vTasks = null;

    public String className() {
        return "KP.SGetPointInfoRsp";
    }

    public String fullClassName() {
        return "KP.SGetPointInfoRsp";
    }

    public SGetPointInfoRsp() {
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it show up here.
     */
    public SGetPointInfoRsp(long uPoint, ArrayList<SPointTasks> vTasks) {
        this.uPoint = uPoint;
        this.vTasks = vTasks;
    }

    /**
     * @return the uPoint
     */
    public long getUPoint() {
        return uPoint;
    }

    /**
     * @param uPoint the uPoint to set
     */
    public void setUPoint(long uPoint) {
        this.uPoint = uPoint;
    }

    /**
     * @return the vTasks
     */
    public ArrayList<SPointTasks> getVTasks() {
        return vTasks;
    }

    /**
     * @param vTasks the vTasks to set
     */
    public void setVTasks(ArrayList<SPointTasks> vTasks) {
        this.vTasks = vTasks;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetPointInfoRsp t = (SGetPointInfoRsp) o;
        return (JceUtil.equals(this.uPoint, t.uPoint)) && (JceUtil.equals(this.vTasks, t.vTasks));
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
        // Shallow copy: the clone and the original share the same vTasks list.
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uPoint, 0);
        // A null list is left out, so tag 1 is simply absent; the optional read of tag 1 in
        // readFrom accepts that.
        if (null != vTasks) {
            _os.write(vTasks, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Optional read: if tag 0 is missing, the current uPoint is passed back unchanged.
        uPoint = _is.read(uPoint, 0, false);
        vTasks = (ArrayList<SPointTasks>) _is.read(cache_vTasks, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uPoint, "uPoint");
        _ds.display(vTasks, "vTasks");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uPoint, true);
        _ds.displaySimple(vTasks, false);
    }
}
