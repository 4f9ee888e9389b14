/*
 * Defines the splash response as a JCE struct: a long uStamp under tag 0 and a list of SSplash
 * entries under tag 1. writeTo and readFrom use the same two tags in the same order, and readFrom
 * treats both as required. The static cache_splashs list supplies the element type the reader
 * needs to decode tag 1.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetSplashRsp extends JceStruct implements Cloneable {
    public String className() {
        return "KP.SGetSplashRsp";
    }

    public String fullClassName() {
        return "KP.SGetSplashRsp";
    }

    public SGetSplashRsp() {
        this.uStamp = 0L;

        // splashs starts null; the two-argument constructor and setSplashs store the given list
        // reference itself, so later changes made through that reference show up here.
        this.splashs = null;
    }

    public long uStamp;

    public ArrayList<SSplash> splashs;

    public SGetSplashRsp(long uStamp, ArrayList<SSplash> splashs) {
        this.uStamp = uStamp;
        this.splashs = splashs;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public ArrayList<SSplash> getSplashs() {
        return splashs;
    }

    public void setSplashs(ArrayList<SSplash> splashs) {
        this.splashs = splashs;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // uStamp is compared as a value and splashs through JceUtil.equals over the two lists.
        SGetSplashRsp t = (SGetSplashRsp) o;
        return (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.splashs, t.splashs));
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
        _os.write(this.uStamp, 0);

        _os.write(this.splashs, 1);
    }

    /**
     * Built once in the static block below with a single default SSplash, so the JCE reader can
     * see the element type when decoding tag 1.
     */
    static ArrayList<SSplash> cache_splashs;

    static {
        cache_splashs = new ArrayList();

        SSplash splash = new SSplash();
        cache_splashs.add(splash);
    }

    public void readFrom(JceInputStream _is) {
        this.uStamp = _is.read(this.uStamp, 0, true);

        // Tag 1 must be present; the raw ArrayList cast relies on the reader building SSplash
        // elements from the sample in cache_splashs.
        this.splashs = ((ArrayList) _is.read(cache_splashs, 1, true));
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uStamp, "uStamp");

        _ds.display(this.splashs, "splashs");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.displaySimple(this.uStamp, true);

        // false on splashs, the last field, so no separator follows it.
        _ds.displaySimple(this.splashs, false);
    }
}
