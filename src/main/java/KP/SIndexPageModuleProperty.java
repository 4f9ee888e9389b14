/*
 * Carries one integer key with a string value as a JCE struct. writeTo encodes eName under tag 0
 * and strValue under tag 1, readFrom decodes them by the same tags, and display and displaySimple
 * render them as text. Encoder and decoder must keep these tag numbers in step, since a peer
 * matches fields by tag and not by position.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 属性
 */
public final class SIndexPageModuleProperty extends JceStruct implements Cloneable {

    public int eName = 0;

    public String strValue = "";

    public SIndexPageModuleProperty() {
    }

    public SIndexPageModuleProperty(int eName, String strValue) {
        this.eName = eName;
        this.strValue = strValue;
    }

    public String className() {
        return "KP.SIndexPageModuleProperty";
    }

    public String fullClassName() {
        return "KP.SIndexPageModuleProperty";
    }

    public int getEName() {
        return eName;
    }

    public void setEName(int eName) {
        this.eName = eName;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SIndexPageModuleProperty t = (SIndexPageModuleProperty) o;
        return (JceUtil.equals(this.eName, t.eName))
                && (JceUtil.equals(this.strValue, t.strValue));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(eName, 0);
        // A null strValue is left out of the stream instead of being written; readFrom treats tag
        // 1 as optional, so such a record still decodes.
        if (null != strValue) {
            _os.write(strValue, 1);
        }
    }

    static int cache_eName = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is marked required, so a stream without it fails to decode; tag 1 on the next line
        // is optional.
        eName = _is.read(eName, 0, true);
        strValue = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(eName, "eName");
        _ds.display(strValue, "strValue");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for every field but the last, so a separator follows eName and none
        // follows strValue.
        _ds.displaySimple(eName, true);
        _ds.displaySimple(strValue, false);
    }

}
