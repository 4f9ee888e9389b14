/*
 * Pairs a home-page item with its related story and converts the pair to and from the JCE tagged
 * binary form. The item goes under tag 0, which is always written and required on read. The story
 * goes under tag 1, which is written only when it is non-null and is optional on read. readFrom
 * decodes each nested struct using a static instance of its type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 某一个条目，同时关联对应的故事
 */
public final class SIndexPageItemBabyShowStory extends JceStruct implements Cloneable {

    /**
     * 条目本身
     */
    public SIndexPageItem item = null;

    /**
     * 对应的故事
     */
    public SBabyShowStory sBabyShowStory = null;


    public String className() {
        return "KP.SIndexPageItemBabyShowStory";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemBabyShowStory";
    }

    public SIndexPageItemBabyShowStory() {

    }

    /**
     * Stores both references as given. Neither object is copied here.
     */
    public SIndexPageItemBabyShowStory(SIndexPageItem item, SBabyShowStory sBabyShowStory) {
        this.item = item;
        this.sBabyShowStory = sBabyShowStory;
    }

    public SIndexPageItem getItem() {
        return item;
    }

    public void setItem(SIndexPageItem item) {
        this.item = item;
    }

    public SBabyShowStory getSBabyShowStory() {
        return sBabyShowStory;
    }

    public void setSBabyShowStory(SBabyShowStory sBabyShowStory) {
        this.sBabyShowStory = sBabyShowStory;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SIndexPageItemBabyShowStory t = (SIndexPageItemBabyShowStory) o;
        // Both nested values are compared through JceUtil.equals, so equality depends on how
        // SIndexPageItem and SBabyShowStory compare their own contents.
        return (JceUtil.equals(this.item, t.item) &&
                JceUtil.equals(this.sBabyShowStory, t.sBabyShowStory));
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
        // Makes a shallow copy through Object.clone, so the copy shares the same item and story
        // objects. It returns null if super.clone throws.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Static instances that readFrom passes to the stream so it knows which struct type to decode
     * at tags 0 and 1. All instances of this class share them.
     */
    static SIndexPageItem cache_item = new SIndexPageItem();
    static SBabyShowStory cache_sBabyShowStory = new SBabyShowStory();

    public void writeTo(JceOutputStream _os) {
        // item is written without a null check, because readFrom reads tag 0 as required.
        _os.write(this.item, 0);
        // When the story is null, tag 1 is left out, which the optional read in readFrom accepts.
        if (null != this.sBabyShowStory) {
            _os.write(this.sBabyShowStory, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // The stream's result is cast back to the concrete type. A missing tag 0 fails the read
        // because the flag is true.
        this.item = (SIndexPageItem) _is.read(cache_item, 0, true);
        this.sBabyShowStory = (SBabyShowStory) _is.read(cache_sBabyShowStory, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.item, "item");
        _ds.display(this.sBabyShowStory, "sBabyShowStory");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for item and false for the last field, sBabyShowStory.
        _ds.displaySimple(this.item, true);
        _ds.displaySimple(this.sBabyShowStory, false);
    }

}
