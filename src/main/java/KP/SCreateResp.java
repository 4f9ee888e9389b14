/*
 * Carries one new id, lID, and encodes it as the required tag 0 in the tagged Jce binary format.
 * readFrom fails on a stream without that tag, and display prints the id as text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCreateResp extends JceStruct implements Cloneable {

    /**
     * 新ID
     */
    public long lID = 0L;

    public String className() {
        return "KP.SCreateResp";
    }

    public String fullClassName() {
        return "KP.SCreateResp";
    }

    public SCreateResp() {
    }

    public SCreateResp(long lID) {
        this.lID = lID;
    }
    public long getLID() {
        return lID;
    }

    public void setLID(long lID) {
        this.lID = lID;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCreateResp t = (SCreateResp) o;
        return (JceUtil.equals(lID, t.lID));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * With only a primitive field, the shallow copy from super.clone shares nothing with the
     * original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * The only field goes out under tag 0, the tag readFrom requires.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(lID, 0);
    }

    public void readFrom(JceInputStream _is) {
        this.lID = _is.read(lID, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lID, "lID");
    }

    /**
     * The single field takes the false flag, so no separator is appended after it.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(lID,  false);
    }

}
