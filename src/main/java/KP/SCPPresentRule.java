/*
 * Holds a record of six fields (three longs, an int and two lists of Long) and converts it to and
 * from the Jce tagged binary format. writeTo emits the fields under tags 0 through 5, and readFrom
 * reads them back under the same tags. Every tag is marked required on decode, so a stream missing
 * any one of them fails to decode. The static cache lists give readFrom the element type for the
 * two lists. display and displaySimple render the same six fields in the same order for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * A plain data holder: every field is public and mutable, and the getters and setters add no
 * checks, so code may read or assign the fields directly with the same effect.
 */
public final class SCPPresentRule extends JceStruct implements Cloneable {

    public long uID = 0;

    public long uPercent = 0;

    public long uPlay = 0;

    public int eType = 0;

    /**
     * Tag 4: writeTo writes it without a null check, and readFrom requires it.
     */
    public ArrayList<Long> vRes = null;

    /**
     * Tag 5: handled the same way as vRes on both write and read.
     */
    public ArrayList<Long> vPresent = null;

    public String className() {
        return "KP.SCPPresentRule";
    }

    public String fullClassName() {
        return "KP.SCPPresentRule";
    }

    public SCPPresentRule() {
    }

    /**
     * Stores both list references as given, so the caller and this object share the same two
     * lists.
     */
    public SCPPresentRule(long uID, long uPercent, long uPlay, int eType, ArrayList<Long> vRes, ArrayList<Long> vPresent) {
        this.uID = uID;
        this.uPercent = uPercent;
        this.uPlay = uPlay;
        this.eType = eType;
        this.vRes = vRes;
        this.vPresent = vPresent;
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public long getUPercent() {
        return uPercent;
    }

    public void setUPercent(long uPercent) {
        this.uPercent = uPercent;
    }

    public long getUPlay() {
        return uPlay;
    }

    public void setUPlay(long uPlay) {
        this.uPlay = uPlay;
    }

    public int getEType() {
        return eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public ArrayList<Long> getVRes() {
        return vRes;
    }

    public void setVRes(ArrayList<Long> vRes) {
        this.vRes = vRes;
    }

    public ArrayList<Long> getVPresent() {
        return vPresent;
    }

    public void setVPresent(ArrayList<Long> vPresent) {
        this.vPresent = vPresent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        SCPPresentRule t = (SCPPresentRule) o;
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.uPercent, t.uPercent))
                && (JceUtil.equals(this.uPlay, t.uPlay))
                && (JceUtil.equals(this.eType, t.eType))
                && (JceUtil.equals(this.vRes, t.vRes))
                && (JceUtil.equals(this.vPresent, t.vPresent));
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

    /**
     * Object.clone makes a shallow copy, so the clone shares vRes and vPresent with the original,
     * and adding to a list through one shows up in the other.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * These tag numbers must stay in step with readFrom. A decoder finds each field by its tag,
     * not by its position, so renumbering a tag breaks compatibility with data already encoded.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        _os.write(uPercent, 1);
        _os.write(uPlay, 2);
        _os.write(eType, 3);
        _os.write(vRes, 4);
        _os.write(vPresent, 5);
    }

    static int cache_eType = 0;

    // Prototype lists tell the reader which element type to decode.
    static ArrayList<Long> cache_vRes = new ArrayList<Long>();
    static {
        Long defaultRes = 0L;
        cache_vRes.add(defaultRes);
    }
    static ArrayList<Long> cache_vPresent = new ArrayList<Long>();
    static {
        Long defaultPresent = 0L;
        cache_vPresent.add(defaultPresent);
    }
    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the current field value as the type hint. Because the flag is true, a
        // missing tag raises a decode error instead of falling back to that value.
        this.uID = _is.read(uID, 0, true);
        this.uPercent = _is.read(uPercent, 1, true);
        this.uPlay = _is.read(uPlay, 2, true);
        this.eType = _is.read(eType, 3, true);
        this.vRes = (ArrayList<Long>) _is.read(cache_vRes, 4, true);
        this.vPresent = (ArrayList<Long>) _is.read(cache_vPresent, 5, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.uPercent, "uPercent");
        _ds.display(this.uPlay, "uPlay");
        _ds.display(this.eType, "eType");
        _ds.display(this.vRes, "vRes");
        _ds.display(this.vPresent, "vPresent");
    }

    /**
     * The boolean says whether a separator follows the value. Only the last field passes false, so
     * a field added at the end must take over that false.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.uPercent, true);
        _ds.displaySimple(this.uPlay, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.vRes, true);
        _ds.displaySimple(this.vPresent, false);
    }
}
