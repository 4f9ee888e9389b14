/*
 * Holds a share-code reply of four ints and one string, encoded in the JCE tagged format with
 * type, activityID, cargoID, shareCode and shareID at tags 0 to 4. writeTo always writes the ints
 * and writes shareCode only when it is non-null. readFrom reads every tag as optional, so a
 * decoded object may hold defaults or prior values for fields the sender left out.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetShareCodeRsp extends JceStruct implements Cloneable {
    public int type = 0;
    public int activityID = 0;
    public int cargoID = 0;
    /**
     * Starts as the empty string rather than null, so writeTo emits tag 3 for a new object unless
     * the code is set to null.
     */
    public String shareCode = "";
    public int shareID = 0;

    public String className() {
        return "KP.SGetShareCodeRsp";
    }

    public String fullClassName() {
        return "KP.SGetShareCodeRsp";
    }

    public SGetShareCodeRsp() {
    }

    public SGetShareCodeRsp(int type, int activityID, int cargoID, String shareCode, int shareID) {
        this.type = type;
        this.activityID = activityID;
        this.cargoID = cargoID;
        this.shareCode = shareCode;
        this.shareID = shareID;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getActivityID() {
        return this.activityID;
    }

    public void setActivityID(int activityID) {
        this.activityID = activityID;
    }

    public int getCargoID() {
        return this.cargoID;
    }

    public void setCargoID(int cargoID) {
        this.cargoID = cargoID;
    }

    public String getShareCode() {
        return this.shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public int getShareID() {
        return this.shareID;
    }

    public void setShareID(int shareID) {
        this.shareID = shareID;
    }

    /**
     * Null gives false; otherwise all five fields must match under JceUtil.equals.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetShareCodeRsp t = (SGetShareCodeRsp) o;
        return JceUtil.equals(this.type, t.type) && JceUtil.equals(this.activityID, t.activityID) && JceUtil.equals(this.cargoID, t.cargoID) && JceUtil.equals(this.shareCode, t.shareCode) && JceUtil.equals(this.shareID, t.shareID);
    }

    /**
     * Prints a stack trace and returns 0 on every call.
     */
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
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Tags run 0 to 4 in field order; shareCode is copied to a local and written only when
     * non-null, so a null code leaves tag 3 out.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        _os.write(this.activityID, 1);
        _os.write(this.cargoID, 2);
        String shareCode = this.shareCode;
        if (shareCode != null) {
            _os.write(shareCode, 3);
        }
        _os.write(this.shareID, 4);
    }

    /**
     * The int reads pass the current value as the default, so a missing tag keeps it; for example,
     * an absent tag 4 leaves shareID at 0 on a new object.
     */
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, false);
        this.activityID = _is.read(this.activityID, 1, false);
        this.cargoID = _is.read(this.cargoID, 2, false);
        // readString is not given the current value, so a missing tag 3 replaces shareCode with
        // whatever the stream returns for an absent string.
        this.shareCode = _is.readString(3, false);
        this.shareID = _is.read(this.shareID, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.type, "type");
        _ds.display(this.activityID, "activityID");
        _ds.display(this.cargoID, "cargoID");
        _ds.display(this.shareCode, "shareCode");
        _ds.display(this.shareID, "shareID");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.activityID, true);
        _ds.displaySimple(this.cargoID, true);
        _ds.displaySimple(this.shareCode, true);
        _ds.displaySimple(this.shareID, false);
    }
}
