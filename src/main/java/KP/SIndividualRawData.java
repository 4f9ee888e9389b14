/*
 * Wraps a single long, uIntegrity, as a JCE struct under tag 0, with encoding, decoding, equality
 * and text display over that one field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndividualRawData extends JceStruct implements Cloneable {

    public long uIntegrity = 0L;

    public SIndividualRawData() {
    }

    public SIndividualRawData(long uIntegrity) {
        this.uIntegrity = uIntegrity;
    }

    public String className() {
        return "KP.SIndividualRawData";
    }

    public String fullClassName() {
        return "KP.SIndividualRawData";
    }

    public long getUIntegrity() {
        return uIntegrity;
    }

    public void setUIntegrity(long uIntegrity) {
        this.uIntegrity = uIntegrity;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SIndividualRawData t = (SIndividualRawData) o;
        // With one field, equality reduces to comparing the two uIntegrity values.
        return (JceUtil.equals(this.uIntegrity, t.uIntegrity));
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
        // Tag 0 must match the tag readFrom uses; changing it on one side alone leaves peers
        // unable to find the value.
        _os.write(uIntegrity, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Required, so a stream without tag 0 fails to decode instead of leaving the default in
        // place.
        uIntegrity = _is.read(uIntegrity, 0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uIntegrity, "uIntegrity");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // false because uIntegrity is the only field, and so the last: no separator follows it.
        _ds.displaySimple(uIntegrity, false);
    }
}
