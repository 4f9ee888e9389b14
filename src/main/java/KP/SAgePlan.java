/*
 * Holds one plan record and converts it to and from JCE tagged binary form. It has an id, a name,
 * the long bounds uAgeBegin and uAgeEnd, an optional SPFile logo, and the int bounds iAgeBegin and
 * iAgeEnd. Tags 0 to 3 are required on read. The logo under tag 4 is written only when set and
 * decoded through a static sample SPFile. The int bounds under tags 5 and 6 are optional. display
 * and displaySimple print the seven fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SAgePlan extends JceStruct implements Cloneable {

    public String className() {
        return "KP.SAgePlan";
    }

    public String fullClassName() {
        return "KP.SAgePlan";
    }

    public SAgePlan() {
    }

    /**
     * The long and int bounds are separate arguments; nothing here keeps uAgeBegin equal to
     * iAgeBegin or keeps begin below end.
     */
    public SAgePlan(long uID, String strName, long uAgeBegin, long uAgeEnd, SPFile sLogo, int iAgeBegin, int iAgeEnd) {
        this.uID = uID;
        this.strName = strName;
        this.uAgeBegin = uAgeBegin;
        this.uAgeEnd = uAgeEnd;
        this.sLogo = sLogo;
        this.iAgeBegin = iAgeBegin;
        this.iAgeEnd = iAgeEnd;
    }

    public long uID = 0;
    public long getUID() {
        return uID;
    }
    public void setUID(long uID) {
        this.uID = uID;
    }

    public String strName = "";
    public String getStrName() {
        return strName;
    }
    public void setStrName(String strName) {
        this.strName = strName;
    }

    public long uAgeBegin = 0;
    public long getUAgeBegin() {
        return uAgeBegin;
    }
    public void setUAgeBegin(long uAgeBegin) {
        this.uAgeBegin = uAgeBegin;
    }

    public long uAgeEnd = 0;
    public long getUAgeEnd() {
        return uAgeEnd;
    }
    public void setUAgeEnd(long uAgeEnd) {
        this.uAgeEnd = uAgeEnd;
    }

    /**
     * Starts null, so a default-constructed plan omits tag 4 when written.
     */
    public SPFile sLogo = null;
    public SPFile getSLogo() {
        return sLogo;
    }
    public void setSLogo(SPFile sLogo) {
        this.sLogo = sLogo;
    }

    /**
     * The int bounds travel under their own tags 5 and 6, independent of the long bounds under
     * tags 2 and 3.
     */
    public int iAgeBegin = 0;
    public int getIAgeBegin() {
        return iAgeBegin;
    }
    public void setIAgeBegin(int iAgeBegin) {
        this.iAgeBegin = iAgeBegin;
    }

    public int iAgeEnd = 0;
    public int getIAgeEnd() {
        return iAgeEnd;
    }
    public void setIAgeEnd(int iAgeEnd) {
        this.iAgeEnd = iAgeEnd;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SAgePlan t = (SAgePlan) o;
        // Equality covers all seven fields, sLogo included, through JceUtil.equals.
        return (JceUtil.equals(uID, t.uID))
            && (JceUtil.equals(strName, t.strName))
            && (JceUtil.equals(uAgeBegin, t.uAgeBegin))
            && (JceUtil.equals(uAgeEnd, t.uAgeEnd))
            && (JceUtil.equals(sLogo, t.sLogo))
            && (JceUtil.equals(iAgeBegin, t.iAgeBegin))
            && (JceUtil.equals(iAgeEnd, t.iAgeEnd));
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
        // Tags 0 to 3 and 5 to 6 are always written; only tag 4 depends on a non-null sLogo.
        _os.write(uID, 0);
        _os.write(strName, 1);
        _os.write(uAgeBegin, 2);
        _os.write(uAgeEnd, 3);
        if (null != sLogo) {
            _os.write(sLogo, 4);
        }
        _os.write(iAgeBegin, 5);
        _os.write(iAgeEnd, 6);
    }

    /**
     * Static sample SPFile passed to readFrom for tag 4 so the stream knows which struct type to
     * decode; it is shared by every instance.
     */
    static SPFile cache_sLogo = new SPFile();

    @Override
    public void readFrom(JceInputStream _is) {
        this.uID = _is.read(uID, 0, true);
        this.strName = _is.readString(1, true);
        // Both long bounds are required, unlike the int bounds read further down.
        this.uAgeBegin = _is.read(uAgeBegin, 2, true);
        this.uAgeEnd = _is.read(uAgeEnd, 3, true);
        // Optional logo; the cast returns the decoded struct to its SPFile type.
        this.sLogo = (SPFile) _is.read(cache_sLogo, 4, false);
        // The optional ints fall back to the current field value when their tag is absent, so a
        // fresh object keeps 0.
        this.iAgeBegin = _is.read(iAgeBegin, 5, false);
        this.iAgeEnd = _is.read(iAgeEnd, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Named output of all seven fields at depth _level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(strName, "strName");
        _ds.display(uAgeBegin, "uAgeBegin");
        _ds.display(uAgeEnd, "uAgeEnd");
        _ds.display(sLogo, "sLogo");
        _ds.display(iAgeBegin, "iAgeBegin");
        _ds.display(iAgeEnd, "iAgeEnd");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        // Values only; iAgeEnd, the last field, gets false.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(strName, true);
        _ds.displaySimple(uAgeBegin, true);
        _ds.displaySimple(uAgeEnd, true);
        _ds.displaySimple(sLogo, true);
        _ds.displaySimple(iAgeBegin, true);
        _ds.displaySimple(iAgeEnd, false);
    }
}
