/*
 * Wraps a base index-page item together with an optional collection and an optional story entry,
 * serialized as one JCE struct under tags 0, 1 and 2. writeTo writes the three nested structs in
 * tag order, and readFrom decodes them using the static cache_ instances as type templates.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemCollection extends JceStruct implements Cloneable {
    /**
     * Static and shared by all instances; readFrom hands these to the stream so it knows which
     * struct type to decode at each tag.
     */
    static SIndexPageItem cache_item = new SIndexPageItem();
    static SCollection cache_sCollection = new SCollection();
    static SStoryx cache_sStoryx = new SStoryx();
    /**
     * All three references start null; item is the one written without a null check and required
     * on read.
     */
    public SIndexPageItem item = null;
    public SCollection sCollection = null;
    public SStoryx sStoryx = null;

    public String className() {
        return "KP.SIndexPageItemCollection";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemCollection";
    }

    public SIndexPageItemCollection() {
    }

    public SIndexPageItemCollection(SIndexPageItem item, SCollection sCollection, SStoryx sStoryx) {
        this.item = item;
        this.sCollection = sCollection;
        this.sStoryx = sStoryx;
    }

    public SIndexPageItem getItem() {
        return this.item;
    }

    public void setItem(SIndexPageItem item) {
        this.item = item;
    }

    public SCollection getSCollection() {
        return this.sCollection;
    }

    public void setSCollection(SCollection sCollection) {
        this.sCollection = sCollection;
    }

    public SStoryx getSStoryx() {
        return this.sStoryx;
    }

    public void setSStoryx(SStoryx sStoryx) {
        this.sStoryx = sStoryx;
    }

    /**
     * A null argument returns false; any other type makes the cast throw ClassCastException. The
     * nested fields are compared with JceUtil.equals, so the result depends on those classes' own
     * equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SIndexPageItemCollection sIndexPageItemCollection = (SIndexPageItemCollection) obj;
        return JceUtil.equals(this.item, sIndexPageItemCollection.item) && JceUtil.equals(this.sCollection, sIndexPageItemCollection.sCollection) && JceUtil.equals(this.sStoryx, sIndexPageItemCollection.sStoryx);
    }

    /**
     * Prints a stack trace and returns 0 on every call, so all instances share one hash code.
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
        // item is passed straight to the stream without a null check, while sCollection and
        // sStoryx are written only when non-null and their tags are absent otherwise.
        jceOutputStream.write(this.item, 0);
        SCollection sCollection = this.sCollection;
        if (sCollection != null) {
            jceOutputStream.write(sCollection, 1);
        }
        SStoryx sStoryx = this.sStoryx;
        if (sStoryx != null) {
            jceOutputStream.write(sStoryx, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is required, so input without the item fails to decode; tags 1 and 2 are optional,
        // and each result is cast to its field type.
        this.item = (SIndexPageItem) jceInputStream.read(cache_item, 0, true);
        this.sCollection = (SCollection) jceInputStream.read(cache_sCollection, 1, false);
        this.sStoryx = (SStoryx) jceInputStream.read(cache_sStoryx, 2, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.item, "item");
        jceDisplayer.display(this.sCollection, "sCollection");
        jceDisplayer.display(this.sStoryx, "sStoryx");
    }

    /**
     * The separator flag is false only for the last field, sStoryx.
     */
    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.item, true);
        jceDisplayer.displaySimple(this.sCollection, true);
        jceDisplayer.displaySimple(this.sStoryx, false);
    }
}
