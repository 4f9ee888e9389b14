/*
 * Describes an invite activity by an integer cargoid, an open flag and a nested
 * SInviteActivityCfg, serialised with the JCE tagged format. Unlike the other structs here, its
 * tags start at 1. writeTo emits tags 1, 2 and 3, and readFrom reads the same three, all optional.
 * The static cache_activityCfg tells the reader which struct type tag 3 holds, and display and
 * displaySimple print the fields for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SInviteActivityInfo extends JceStruct implements Cloneable {
    public int cargoid = 0;
    public boolean isOpen = false;
    public SInviteActivityCfg activityCfg = null;

    public SInviteActivityInfo() {
    }

    public SInviteActivityInfo(int cargoid, boolean isOpen, SInviteActivityCfg activityCfg) {
        this.cargoid = cargoid;
        this.isOpen = isOpen;
        this.activityCfg = activityCfg;
    }

    /**
     * Compares cargoid, isOpen and activityCfg through JceUtil.equals; a null argument returns
     * false before the cast.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        SInviteActivityInfo sInviteActivityInfo = (SInviteActivityInfo) o;
        if (JceUtil.equals(this.cargoid, sInviteActivityInfo.cargoid) && JceUtil.equals(this.isOpen, sInviteActivityInfo.isOpen) && JceUtil.equals(this.activityCfg, sInviteActivityInfo.activityCfg)) {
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

    /**
     * Tag numbering starts at 1 here, and changing it breaks decoding by readFrom and by peers.
     * activityCfg is left out when null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.cargoid, 1);
        _os.write(this.isOpen, 2);
        if (this.activityCfg != null) {
            _os.write(this.activityCfg, 3);
        }
    }

    /**
     * Type template for tag 3, shared by every decode.
     */
    static SInviteActivityCfg cache_activityCfg = new SInviteActivityCfg();

    /**
     * All reads are optional. cargoid and isOpen fall back to their current values, 0 and false on
     * a new object, when their tag is missing.
     */
    public void readFrom(JceInputStream _is) {
        this.cargoid = _is.read(this.cargoid, 1, false);
        this.isOpen = _is.read(this.isOpen, 2, false);
        this.activityCfg = (SInviteActivityCfg) _is.read(cache_activityCfg, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.cargoid, "cargoid");
        _ds.display(this.isOpen, "isOpen");
        _ds.display(this.activityCfg, "activityCfg");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.cargoid, true);
        _ds.displaySimple(this.isOpen, true);
        // The last field passes false so no separator trails the line.
        _ds.displaySimple(this.activityCfg, false);
    }

    public String className() {
        return "KP.SInviteActivityInfo";
    }

    public String fullClassName() {
        return "KP.SInviteActivityInfo";
    }

    public int getCargoid() {
        return this.cargoid;
    }

    public void setCargoid(int cargoid) {
        this.cargoid = cargoid;
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public SInviteActivityCfg getActivityCfg() {
        return this.activityCfg;
    }

    public void setActivityCfg(SInviteActivityCfg activityCfg) {
        this.activityCfg = activityCfg;
    }
}
