/*
 * Wraps a single home-page item describing one radio host and converts it to and from the JCE
 * tagged binary form. writeTo sends the item under tag 0. readFrom reads that tag back as
 * required, using a static SIndexPageItem instance as the type to decode, and casts the result.
 * equals and the display methods cover only this one field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 大咖电台的某一个主播
 */
public final class SIndexPageItemBigShotRadioHost extends JceStruct implements Cloneable {

    public SIndexPageItem item = null;


    public String className() {
        return "KP.SIndexPageItemBigShotRadioHost";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemBigShotRadioHost";
    }

    public SIndexPageItemBigShotRadioHost() {

    }

    /**
     * Stores the given item as is, with no copy and no null check.
     */
    public SIndexPageItemBigShotRadioHost(SIndexPageItem item) {
        this.item = item;
    }

    public SIndexPageItem getItem() {
        return item;
    }

    public void setItem(SIndexPageItem item) {
        this.item = item;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SIndexPageItemBigShotRadioHost t = (SIndexPageItemBigShotRadioHost) o;
        // Two hosts are equal exactly when their items compare equal through JceUtil.equals.
        return (JceUtil.equals(this.item, t.item));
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
        // The shallow copy shares the same item object with the original. The method returns null
        // if super.clone throws.
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Static instance that readFrom hands to the stream as the type of struct expected at tag 0.
     * All instances of this class share it.
     */
    static SIndexPageItem cache_item = new SIndexPageItem();

    public void writeTo(JceOutputStream _os) {
        // Written with no null check, since readFrom treats tag 0 as mandatory.
        _os.write(this.item, 0);
    }

    public void readFrom(JceInputStream _is) {
        // A stream without tag 0 fails here because the required flag is true.
        this.item = (SIndexPageItem) _is.read(cache_item, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.item, "item");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // item is the only field, so it is passed with the false flag that the other structs give
        // to their final field.
        _ds.displaySimple(this.item, false);
    }

}
