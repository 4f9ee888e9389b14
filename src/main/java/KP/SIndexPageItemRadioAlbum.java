/*
 * Pairs a base index-page item with an optional radio album record and serializes them as a
 * two-field JCE struct, with item at tag 0 and sRadioAlbum at tag 1. The static cache_ objects
 * tell readFrom which nested types to decode.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemRadioAlbum extends JceStruct implements Cloneable {
    static SIndexPageItem cache_item = new SIndexPageItem();
    static SRadioAlbum cache_sRadioAlbum = new SRadioAlbum();
    /**
     * Both start null; the two-argument constructor stores the references it is given as they are.
     */
    public SIndexPageItem item = null;
    public SRadioAlbum sRadioAlbum = null;

    public String className() {
        return "KP.SIndexPageItemRadioAlbum";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemRadioAlbum";
    }

    public SIndexPageItemRadioAlbum() {
    }

    public SIndexPageItemRadioAlbum(SIndexPageItem item, SRadioAlbum sRadioAlbum) {
        this.item = item;
        this.sRadioAlbum = sRadioAlbum;
    }

    public SIndexPageItem getItem() {
        return this.item;
    }

    public void setItem(SIndexPageItem item) {
        this.item = item;
    }

    public SRadioAlbum getSRadioAlbum() {
        return this.sRadioAlbum;
    }

    public void setSRadioAlbum(SRadioAlbum sRadioAlbum) {
        this.sRadioAlbum = sRadioAlbum;
    }

    /**
     * Null gives false, and another type throws ClassCastException at the cast; otherwise both
     * nested fields must match under JceUtil.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SIndexPageItemRadioAlbum sIndexPageItemRadioAlbum = (SIndexPageItemRadioAlbum) obj;
        return JceUtil.equals(this.item, sIndexPageItemRadioAlbum.item) && JceUtil.equals(this.sRadioAlbum, sIndexPageItemRadioAlbum.sRadioAlbum);
    }

    /**
     * Always returns 0, printing a stack trace on each call.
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
        // item goes out at tag 0 without a null check; sRadioAlbum goes out at tag 1 only when
        // non-null.
        jceOutputStream.write(this.item, 0);
        SRadioAlbum sRadioAlbum = this.sRadioAlbum;
        if (sRadioAlbum != null) {
            jceOutputStream.write(sRadioAlbum, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is required, so decoding fails without an item; tag 1 is optional.
        this.item = (SIndexPageItem) jceInputStream.read(cache_item, 0, true);
        this.sRadioAlbum = (SRadioAlbum) jceInputStream.read(cache_sRadioAlbum, 1, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.item, "item");
        jceDisplayer.display(this.sRadioAlbum, "sRadioAlbum");
    }

    /**
     * Only two values are written here, and only the first carries the separator flag true.
     */
    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.item, true);
        jceDisplayer.displaySimple(this.sRadioAlbum, false);
    }
}
