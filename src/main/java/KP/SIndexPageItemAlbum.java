/*
 * Wraps an SIndexPageItem with an optional SAlbum and SStoryx and converts the three to and from
 * JCE as nested structs at tags 0, 1 and 2. writeTo writes the item unconditionally and the other
 * two only when they are non-null. readFrom requires only tag 0 and decodes each tag through a
 * shared static template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemAlbum extends JceStruct implements Cloneable {

    /**
     * Required on read and written without a null check, unlike the other two fields.
     */
    public SIndexPageItem item = null;
    public SAlbum sAlbum = null; // 具体相册
    public SStoryx sStoryx = null; // 具体云故事集

    public String className() {
        return "KP.SIndexPageItemAlbum";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemAlbum";
    }

    public SIndexPageItemAlbum() {
    }

    public SIndexPageItemAlbum(SIndexPageItem item, SAlbum sAlbum, SStoryx sStoryx) {
        this.item = item;
        this.sAlbum = sAlbum;
        this.sStoryx = sStoryx;
    }

    public SIndexPageItem getItem() {
        return item;
    }

    public void setItem(SIndexPageItem item) {
        this.item = item;
    }

    public SAlbum getSAlbum() {
        return sAlbum;
    }

    public void setSAlbum(SAlbum sAlbum) {
        this.sAlbum = sAlbum;
    }

    public SStoryx getSStoryx() {
        return sStoryx;
    }

    public void setSStoryx(SStoryx sStoryx) {
        this.sStoryx = sStoryx;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SIndexPageItemAlbum t = (SIndexPageItemAlbum) o;
        return (JceUtil.equals(item, t.item)) && (JceUtil.equals(sAlbum, t.sAlbum))
                && (JceUtil.equals(sStoryx, t.sStoryx));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy: the clone shares the same item, sAlbum and sStoryx objects, so changing a
     * nested field through the copy also changes the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(item, 0);
        if (null != sAlbum) {
            _os.write(sAlbum, 1);
        }
        if (null != sStoryx) {
            _os.write(sStoryx, 2);
        }
    }

    /**
     * Shared static templates handed to the stream's read for tags 0 to 2, with each result cast
     * back to its field's type; none is assigned to a field here.
     */
    static SIndexPageItem cache_item = new SIndexPageItem();
    static SAlbum cache_sAlbum = new SAlbum();
    static SStoryx cache_sStoryx = new SStoryx();

    /**
     * Tag 0 must be present; tags 1 and 2 are read as optional.
     */
    public void readFrom(JceInputStream _is) {
        item = (SIndexPageItem) _is.read(cache_item, 0, true);
        sAlbum = (SAlbum) _is.read(cache_sAlbum, 1, false);
        sStoryx = (SStoryx) _is.read(cache_sStoryx, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(item, "item");
        _ds.display(sAlbum, "sAlbum");
        _ds.display(sStoryx, "sStoryx");
    }

    /**
     * The last call passes false and the earlier ones pass true, the same convention the nested
     * item's own displaySimple follows.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(item, true);
        _ds.displaySimple(sAlbum, true);
        _ds.displaySimple(sStoryx, false);
    }

}
