/*
 * Bundles a base index-page item with an optional album record and an optional story entry,
 * serialized as one JCE struct under tags 0 to 2. writeTo and readFrom must keep the same tag for
 * each field, and readFrom uses the static cache_ objects as templates for the nested types.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemHAlbum extends JceStruct implements Cloneable {
    /**
     * Static templates shared across instances and passed to the stream in readFrom to choose the
     * decoded type for tags 0, 1 and 2.
     */
    static SIndexPageItem cache_item = new SIndexPageItem();
    static SHAlbum cache_sHAlbum = new SHAlbum();
    static SStoryx cache_sStoryx = new SStoryx();
    public SIndexPageItem item = null;
    public SHAlbum sHAlbum = null;
    public SStoryx sStoryx = null;

    public String className() {
        return "KP.SIndexPageItemHAlbum";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemHAlbum";
    }

    public SIndexPageItemHAlbum() {
    }

    public SIndexPageItemHAlbum(SIndexPageItem item, SHAlbum sHAlbum, SStoryx sStoryx) {
        this.item = item;
        this.sHAlbum = sHAlbum;
        this.sStoryx = sStoryx;
    }

    public SIndexPageItem getItem() {
        return this.item;
    }

    public void setItem(SIndexPageItem item) {
        this.item = item;
    }

    public SHAlbum getSHAlbum() {
        return this.sHAlbum;
    }

    public void setSHAlbum(SHAlbum sHAlbum) {
        this.sHAlbum = sHAlbum;
    }

    public SStoryx getSStoryx() {
        return this.sStoryx;
    }

    public void setSStoryx(SStoryx sStoryx) {
        this.sStoryx = sStoryx;
    }

    /**
     * Returns false for null; an argument of another type throws ClassCastException at the cast.
     * Otherwise all three nested fields must match under JceUtil.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SIndexPageItemHAlbum sIndexPageItemHAlbum = (SIndexPageItemHAlbum) obj;
        return JceUtil.equals(this.item, sIndexPageItemHAlbum.item) && JceUtil.equals(this.sHAlbum, sIndexPageItemHAlbum.sHAlbum) && JceUtil.equals(this.sStoryx, sIndexPageItemHAlbum.sStoryx);
    }

    /**
     * Always returns 0, printing a stack trace each time.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null instead of propagating a CloneNotSupportedException from the superclass.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Only item is written without a null check; a null sHAlbum or sStoryx leaves tag 1 or 2
        // out of the output.
        jceOutputStream.write(this.item, 0);
        SHAlbum sHAlbum = this.sHAlbum;
        if (sHAlbum != null) {
            jceOutputStream.write(sHAlbum, 1);
        }
        SStoryx sStoryx = this.sStoryx;
        if (sStoryx != null) {
            jceOutputStream.write(sStoryx, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // item is required at tag 0; sHAlbum and sStoryx are optional, and each decoded result is
        // cast to its field type.
        this.item = (SIndexPageItem) jceInputStream.read(cache_item, 0, true);
        this.sHAlbum = (SHAlbum) jceInputStream.read(cache_sHAlbum, 1, false);
        this.sStoryx = (SStoryx) jceInputStream.read(cache_sStoryx, 2, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.item, "item");
        jceDisplayer.display(this.sHAlbum, "sHAlbum");
        jceDisplayer.display(this.sStoryx, "sStoryx");
    }

    /**
     * In this compact form sStoryx, the last value, is the only one passed false.
     */
    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.item, true);
        jceDisplayer.displaySimple(this.sHAlbum, true);
        jceDisplayer.displaySimple(this.sStoryx, false);
    }
}
