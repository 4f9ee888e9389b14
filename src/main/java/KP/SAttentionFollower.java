/*
 * Holds one follower record of an id, a name, a figure string and a creation timestamp, and
 * converts it to and from the JCE tagged binary format. writeTo and readFrom walk the four fields
 * in the same order under tags 0 to 3, so the two methods must change together. display and
 * displaySimple render the same fields as text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SAttentionFollower extends JceStruct implements Cloneable {
    /**
     * Fields start at 0 or the empty string, so a default-built instance already holds a value for
     * every tag writeTo emits.
     */
    public long iID = 0;
    public String strName = "";
    public String strFigure = "";
    public long iCreateTimestamp = 0;

    public String className() {
        return "KP.SAttentionFollower";
    }

    public String fullClassName() {
        return "KP.SAttentionFollower";
    }

    public SAttentionFollower() {
    }

    public SAttentionFollower(long iID, String strName, String strFigure, long iCreateTimestamp) {
        this.iID = iID;
        this.strName = strName;
        this.strFigure = strFigure;
        this.iCreateTimestamp = iCreateTimestamp;
    }

    public long getIID() {
        return this.iID;
    }

    public void setIID(long iID) {
        this.iID = iID;
    }

    public String getStrName() {
        return this.strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrFigure() {
        return this.strFigure;
    }

    public void setStrFigure(String strFigure) {
        this.strFigure = strFigure;
    }

    public long getICreateTimestamp() {
        return this.iCreateTimestamp;
    }

    public void setICreateTimestamp(long iCreateTimestamp) {
        this.iCreateTimestamp = iCreateTimestamp;
    }

    /**
     * Compares all four fields by value through JceUtil.equals, and a null argument gives false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SAttentionFollower t = (SAttentionFollower) o;
        return JceUtil.equals(this.iID, t.iID) && JceUtil.equals(this.strName, t.strName) && JceUtil.equals(this.strFigure, t.strFigure) && JceUtil.equals(this.iCreateTimestamp, t.iCreateTimestamp);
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
            // Object.clone makes a shallow copy, and since every field is a primitive or an
            // immutable String, the copy shares nothing either side could change.
            return (SAttentionFollower) super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        // Tag numbers are each field's identity on the wire: iID goes out under 0 and
        // iCreateTimestamp under 3, and readFrom must request the same numbers.
        _os.write(this.iID, 0);
        _os.write(this.strName, 1);
        _os.write(this.strFigure, 2);
        _os.write(this.iCreateTimestamp, 3);
    }

    public void readFrom(JceInputStream _is) {
        // The true flag marks every tag as required, and the long reads pass the current field
        // value in as their type hint.
        this.iID = _is.read(this.iID, 0, true);
        this.strName = _is.readString(1, true);
        this.strFigure = _is.readString(2, true);
        this.iCreateTimestamp = _is.read(this.iCreateTimestamp, 3, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iID, "iID");
        _ds.display(this.strName, "strName");
        _ds.display(this.strFigure, "strFigure");
        _ds.display(this.iCreateTimestamp, "iCreateTimestamp");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.iID, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.strFigure, true);
        // Only the last field passes false, leaving no separator after it.
        _ds.displaySimple(this.iCreateTimestamp, false);
    }
}
