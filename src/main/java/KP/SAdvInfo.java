/*
 * Holds one advertisement entry of five strings and converts it to and from JCE tagged binary
 * form. Tags 0 to 3 are required on read and always written, while padurl under tag 4 is optional
 * and written only when non-null. display and displaySimple render the same five fields as text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SAdvInfo extends JceStruct implements Cloneable {

    public String className() {
        return "KP.SAdvInfo";
    }

    public String fullClassName() {
        return "KP.SAdvInfo";
    }

    public SAdvInfo() {
    }

    /**
     * Stores the five strings as given; a null padurl is acceptable for writing, since writeTo
     * skips tag 4 in that case.
     */
    public SAdvInfo(String title, String picurl, String advrul, String facname, String padurl) {
        this.title = title;
        this.picurl = picurl;
        this.advrul = advrul;
        this.facname = facname;
        this.padurl = padurl;
    }

    public String title = "";
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String picurl = "";
    public String getPicurl() {
        return picurl;
    }
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String advrul = "";
    public String getAdvrul() {
        return advrul;
    }
    public void setAdvrul(String advrul) {
        this.advrul = advrul;
    }

    public String facname = "";
    public String getFacname() {
        return facname;
    }
    public void setFacname(String facname) {
        this.facname = facname;
    }

    public String padurl = "";
    public String getPadurl() {
        return padurl;
    }
    public void setPadurl(String padurl) {
        this.padurl = padurl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SAdvInfo t = (SAdvInfo) o;
        // Equal only when all five strings match under JceUtil.equals.
        return (JceUtil.equals(title, t.title))
            && (JceUtil.equals(picurl, t.picurl))
            && (JceUtil.equals(advrul, t.advrul))
            && (JceUtil.equals(facname, t.facname))
            && (JceUtil.equals(padurl, t.padurl));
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
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tags 0 to 3 follow the declaration order title, picurl, advrul, facname, and must match
        // the tags readFrom expects.
        _os.write(title, 0);
        _os.write(picurl, 1);
        _os.write(advrul, 2);
        _os.write(facname, 3);
        // Skipping a null padurl leaves the optional tag absent from the output instead of writing
        // it.
        if (null != padurl) {
            _os.write(padurl, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The first four reads are required, matching the unconditional writes in writeTo.
        this.title = _is.readString(0, true);
        this.picurl = _is.readString(1, true);
        this.advrul = _is.readString(2, true);
        this.facname = _is.readString(3, true);
        // Read as optional, the counterpart of the null check in writeTo.
        this.padurl = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Names each of the five fields at depth _level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(title, "title");
        _ds.display(picurl, "picurl");
        _ds.display(advrul, "advrul");
        _ds.display(facname, "facname");
        _ds.display(padurl, "padurl");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        // Values only; padurl alone gets false, as the last field.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(title, true);
        _ds.displaySimple(picurl, true);
        _ds.displaySimple(advrul, true);
        _ds.displaySimple(facname, true);
        _ds.displaySimple(padurl, false);
    }
}
