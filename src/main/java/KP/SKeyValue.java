/*
 * Pairs an integer ID with a string value and encodes them with the JCE tagged format under tags 0
 * and 1, both optional on read. writeTo omits tag 1 when strValue is null, and readFrom reads the
 * same two tags back. display and displaySimple print the pair for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SKeyValue extends JceStruct implements Cloneable {
    public int nId = 0;
    /**
     * Starts as an empty string rather than null, so a default instance writes tag 1.
     */
    public String strValue = "";

    public SKeyValue() {
    }

    public SKeyValue(int nId, String strValue) {
        this.nId = nId;
        this.strValue = strValue;
    }

    /**
     * Compares nId and strValue with JceUtil.equals; a null argument returns false before the
     * cast.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        SKeyValue sKeyValue = (SKeyValue) o;
        if (JceUtil.equals(this.nId, sKeyValue.nId) && JceUtil.equals(this.strValue, sKeyValue.strValue)) {
            result = true;
        }
        return result;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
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
        _os.write(this.nId, 0);
        // The null check keeps a null strValue off the wire, so the reader then finds no tag 1.
        if (this.strValue != null) {
            _os.write(this.strValue, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        // nId falls back to its current value, 0 on a new object, when tag 0 is absent.
        this.nId = _is.read(this.nId, 0, false);
        this.strValue = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.nId, "nId");
        _ds.display(this.strValue, "strValue");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.nId, true);
        _ds.displaySimple(this.strValue, false);
    }

    public String className() {
        return "KP.SKeyValue";
    }

    public String fullClassName() {
        return "KP.SKeyValue";
    }

    public int getNId() {
        return this.nId;
    }

    public void setNId(int nId) {
        this.nId = nId;
    }

    public String getStrValue() {
        return this.strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }
}
