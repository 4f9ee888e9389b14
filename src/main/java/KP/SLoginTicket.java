/*
 * Wraps a list of SLoginT entries and serializes it as a single required JCE tag 0. Its decode
 * prototype is a static list that a static initializer fills with one empty SLoginT. This tells
 * the stream which element type to build when readFrom runs.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SLoginTicket extends JceStruct implements Cloneable {

    /**
     * Built at class load, unlike the lazily created list caches in the listen request structs,
     * and shared by all instances.
     */
    static ArrayList<SLoginT> cache_info = new ArrayList<>();
    public ArrayList<SLoginT> info = null;

    static {
        SLoginT newProtocol = new SLoginT();
        cache_info.add(newProtocol);
    }

    public String className() {
        return "KP.SLoginTicket";
    }

    public String fullClassName() {
        return "KP.SLoginTicket";
    }

    public SLoginTicket() {

    }

    public SLoginTicket(ArrayList<SLoginT> info) {
        this.info = info;
    }

    public ArrayList<SLoginT> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<SLoginT> info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SLoginTicket t = (SLoginTicket) o;
        return (JceUtil.equals(info, t.info));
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
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(info, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The raw ArrayList cast is needed because read returns Object. A missing tag 0 fails the
        // read.
        info = (ArrayList) _is.read(cache_info, 0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(info, "info");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(info, false);
    }
}
