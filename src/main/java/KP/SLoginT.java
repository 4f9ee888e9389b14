/*
 * Holds a long uID and four strings, strInfo, strCancel, strDoText and strDoAction, and serializes
 * them as JCE tags 0 to 4. Every tag is written unconditionally and read as required, so readFrom
 * either fills all five fields or fails. The struct has no nested structs and needs no static
 * prototypes. SLoginTicket carries lists of it.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SLoginT extends JceStruct implements Cloneable {

    public long uID = 0L;
    /**
     * Strings default to the empty string. writeTo has no null checks here, unlike the optional
     * tags of SLoginReq.
     */
    public String strInfo = "";
    public String strCancel = "";
    public String strDoText = "";
    public String strDoAction = "";

    public String className() {
        return "KP.SLoginT";
    }

    public String fullClassName() {
        return "KP.SLoginT";
    }

    public SLoginT() {

    }

    public SLoginT(long uID, String strInfo, String strCancel, String strDoText, String strDoAction) {
        this.uID = uID;
        this.strInfo = strInfo;
        this.strCancel = strCancel;
        this.strDoText = strDoText;
        this.strDoAction = strDoAction;
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public String getStrInfo() {
        return strInfo;
    }

    public void setStrInfo(String strInfo) {
        this.strInfo = strInfo;
    }

    public String getStrCancel() {
        return strCancel;
    }

    public void setStrCancel(String strCancel) {
        this.strCancel = strCancel;
    }

    public String getStrDoText() {
        return strDoText;
    }

    public void setStrDoText(String strDoText) {
        this.strDoText = strDoText;
    }

    public String getStrDoAction() {
        return strDoAction;
    }

    public void setStrDoAction(String strDoAction) {
        this.strDoAction = strDoAction;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Two instances are equal when all five fields match under JceUtil.equals. The fields are
        // checked in tag order, and && stops at the first mismatch.
        SLoginT t = (SLoginT) o;
        return (JceUtil.equals(uID, t.uID)
                && JceUtil.equals(strInfo, t.strInfo)
                && JceUtil.equals(strCancel, t.strCancel)
                && JceUtil.equals(strDoText, t.strDoText)
                && JceUtil.equals(strDoAction, t.strDoAction));
    }

    @Override
    public int hashCode() {
        // Throws and catches an exception, printing its stack trace, then returns 0 for every
        // instance.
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
        } catch (CloneNotSupportedException e) {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        _os.write(strInfo, 1);
        _os.write(strCancel, 2);
        _os.write(strDoText, 3);
        _os.write(strDoAction, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The tag order 0 to 4 here mirrors writeTo. Each read is required, so the first missing
        // tag stops decoding.
        uID = _is.read(uID, 0, true);
        strInfo = _is.readString(1, true);
        strCancel = _is.readString(2, true);
        strDoText = _is.readString(3, true);
        strDoAction = _is.readString(4, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(strInfo, "strInfo");
        _ds.display(strCancel, "strCancel");
        _ds.display(strDoText, "strDoText");
        _ds.display(strDoAction, "strDoAction");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The separator flag is true for the first four fields and false for strDoAction, the last
        // one.
        _ds.displaySimple(uID, true);
        _ds.displaySimple(strInfo, true);
        _ds.displaySimple(strCancel, true);
        _ds.displaySimple(strDoText, true);
        _ds.displaySimple(strDoAction, false);
    }
}
