/*
 * Wraps one list of SGetWelFareFloatWinRsp entries as a JCE struct whose only field sits under tag
 * 0, which writeTo always emits and readFrom requires. List elements are decoded using the
 * one-element static cache_fws list as the element template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetWelFareFloatWinsRsp extends JceStruct implements Cloneable {

    public SGetWelFareFloatWinsRsp() {
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public SGetWelFareFloatWinsRsp(ArrayList<SGetWelFareFloatWinRsp> fws) {
        this.fws = fws;
    }

    public String className() {
        return "KP.SGetWelFareFloatWinsRsp";
    }

    public String fullClassName() {
        return "KP.SGetWelFareFloatWinsRsp";
    }

    public ArrayList<SGetWelFareFloatWinRsp> getFws() {
        return fws;
    }

    public void setFws(ArrayList<SGetWelFareFloatWinRsp> fws) {
        this.fws = fws;
    }

    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        SGetWelFareFloatWinsRsp t = (SGetWelFareFloatWinsRsp) o;
        return (JceUtil.equals(this.fws, t.fws));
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

    /**
     * Writes the whole list under tag 0, the same tag readFrom marks as required.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(fws, 0);
    }

    /**
     * The true flag makes tag 0 mandatory; cache_fws only supplies the element type for the
     * decoded list.
     */
    public void readFrom(JceInputStream _is) {
        this.fws = (ArrayList<SGetWelFareFloatWinRsp>) _is
                .read(cache_fws, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(fws, "fws");
    }

    /**
     * The single field gets false, so nothing is appended after it.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(fws, false);
    }

    /**
     * Starts null until a list is set or decoded.
     */
    public ArrayList<SGetWelFareFloatWinRsp> fws = null;

    /**
     * A shared static template holding one default SGetWelFareFloatWinRsp. readFrom only passes it
     * to the stream.
     */
    static ArrayList<SGetWelFareFloatWinRsp> cache_fws;

    static {
        cache_fws = new ArrayList<SGetWelFareFloatWinRsp>();
        SGetWelFareFloatWinRsp var_fws = new SGetWelFareFloatWinRsp();
        cache_fws.add(var_fws);
    }
}
