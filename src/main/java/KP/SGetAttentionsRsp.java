/*
 * Holds a response carrying a list of SAttentionAnchor entries and converts it to and from the JCE
 * tagged binary format. writeTo emits the list under tag 0, and readFrom reads it back from the
 * same tag as a required field. On read, a shared one-element prototype list tells the reader
 * which element type to build. display and displaySimple render the field into a StringBuilder at
 * the given indent level.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetAttentionsRsp extends JceStruct implements Cloneable {
    /**
     * Prototype list shared by all instances, used only as a type template by readFrom and filled
     * once by the static block below.
     */
    static ArrayList<SAttentionAnchor> cache_vAnchors = new ArrayList<>();

    public ArrayList<SAttentionAnchor> vAnchors = null;

    public String className() {
        return "KP.SGetAttentionsRsp";
    }

    public String fullClassName() {
        return "KP.SGetAttentionsRsp";
    }

    public SGetAttentionsRsp() {
    }

    public SGetAttentionsRsp(ArrayList<SAttentionAnchor> vAnchors) {
        this.vAnchors = vAnchors;
    }

    public ArrayList<SAttentionAnchor> getVAnchors() {
        return this.vAnchors;
    }

    public void setVAnchors(ArrayList<SAttentionAnchor> vAnchors) {
        this.vAnchors = vAnchors;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetAttentionsRsp t = (SGetAttentionsRsp) o;
        return JceUtil.equals(this.vAnchors, t.vAnchors);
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
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.vAnchors, 0);
    }

    public void readFrom(JceInputStream _is) {
        // Required read: the stream raises an error instead of returning when tag 0 is missing.
        this.vAnchors = (ArrayList) _is.read(cache_vAnchors, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vAnchors, "vAnchors");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vAnchors, false);
    }

    static {
        // One default element is enough for the reader to learn the element type, and this runs at
        // class load, before any readFrom call.
        cache_vAnchors.add(new SAttentionAnchor());
    }
}
