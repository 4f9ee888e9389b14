/*
 * Carries a list of SSilenceDownload entries under tag 0 and converts it to and from the JCE
 * tagged format. writeTo leaves out a null list, and readFrom treats the tag as optional.
 * cache_vSD is a one-element template list shared by all instances, and readFrom passes it so the
 * stream knows both the list type and its element type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetSDRsp extends JceStruct implements Cloneable {
    static ArrayList<SSilenceDownload> cache_vSD = new ArrayList<>();
    public ArrayList<SSilenceDownload> vSD = null;

    static {
        cache_vSD.add(new SSilenceDownload());
    }

    public String className() {
        return "KP.SGetSDRsp";
    }

    public String fullClassName() {
        return "KP.SGetSDRsp";
    }

    public SGetSDRsp() {
    }

    public SGetSDRsp(ArrayList<SSilenceDownload> vSD) {
        this.vSD = vSD;
    }

    public ArrayList<SSilenceDownload> getVSD() {
        return this.vSD;
    }

    public void setVSD(ArrayList<SSilenceDownload> vSD) {
        this.vSD = vSD;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetSDRsp t = (SGetSDRsp) o;
        return JceUtil.equals(this.vSD, t.vSD);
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
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        ArrayList<SSilenceDownload> vSD = this.vSD;
        if (vSD != null) {
            _os.write(vSD, 0);
        }
    }

    /**
     * The result is cast to a raw ArrayList because the stream's read returns an Object built from
     * the template list.
     */
    public void readFrom(JceInputStream _is) {
        this.vSD = (ArrayList) _is.read(cache_vSD, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vSD, "vSD");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vSD, false);
    }
}
