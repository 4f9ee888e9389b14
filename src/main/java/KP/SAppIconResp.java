/*
 * Holds one app icon entry and serializes it with Jce tags 0 to 4 in field order. On read, only
 * uID is required. The two strings are written only when non-null and read back as null when
 * absent, so writeTo and readFrom stay symmetric.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * APP的图标响应结构
 */
public final class SAppIconResp extends JceStruct implements Cloneable {


    /**
     * APP的唯一ID标识
     */
    public long uID = 0;

    /**
     * 软件中文名
     */
    public String Cname = "";

    /**
     * 软件的图标地址
     */
    public String Icon = "";

    /**
     * 更新时间
     */
    public long uStamp = 0;

    /**
     * Sent as tag 4 and optional when read, so a stream without it leaves the flag at its current
     * value, which is false for a new object.
     */
    public boolean isDone = false;

    public String className() {
        return "KP.SAppIconResp";
    }

    public String fullClassName() {
        return "KP.SAppIconResp";
    }

    public SAppIconResp() {
    }

    public SAppIconResp(long uID, String Cname, String Icon, long uStamp, boolean isDone) {
        this.uID = uID;
        this.Cname = Cname;
        this.Icon = Icon;
        this.uStamp = uStamp;
        this.isDone = isDone;
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public String getCname() {
        return Cname;
    }

    public void setCname(String Cname) {
        this.Cname = Cname;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public boolean getIsDone() {
        return isDone;
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    /**
     * Compares the five fields in tag order with JceUtil.equals. A null argument yields false
     * before the cast.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;

        SAppIconResp t = (SAppIconResp) o;
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.Cname, t.Cname))
                && (JceUtil.equals(this.Icon, t.Icon))
                && (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.isDone, t.isDone));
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
     * super.clone copies each field. All fields are primitives or immutable strings, so
     * reassigning a field on the copy leaves this object unchanged.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        if (null != Cname) {
            _os.write(Cname, 1);
        }
        if (null != Icon) {
            _os.write(Icon, 2);
        }
        _os.write(uStamp, 3);
        _os.write(isDone, 4);
    }


    /**
     * Only tag 0 is required. Cname and Icon come back null when their tags are absent, replacing
     * the empty-string defaults. uStamp and isDone keep their current values when tags 3 or 4 are
     * missing.
     */
    public void readFrom(JceInputStream _is) {
        this.uID = _is.read(uID, 0, true);
        this.Cname = _is.readString(1, false);
        this.Icon = _is.readString(2, false);
        this.uStamp = _is.read(uStamp, 3, false);
        this.isDone = _is.read(isDone, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(Cname, "Cname");
        _ds.display(Icon, "Icon");
        _ds.display(uStamp, "uStamp");
        _ds.display(isDone, "isDone");
    }

    /**
     * Values without names, with a separator after every field except isDone.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(Cname, true);
        _ds.displaySimple(Icon, true);
        _ds.displaySimple(uStamp, true);
        _ds.displaySimple(isDone, false);
    }

}
