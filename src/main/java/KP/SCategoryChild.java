/*
 * Describes a second-level category entry with a numeric id, a name and a logo URL; these entries
 * are the elements of SCategoryLevelOne's child list. All three fields sit at Jce tags 0 to 2, are
 * written unconditionally and are required on read, so this struct has no optional parts. display
 * and displaySimple print the same fields in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 二级分类信息
 **/
public final class SCategoryChild extends JceStruct implements Cloneable {

    /**
     * 分类ID
     **/
    public  long uID = 0L;

    /**
     * 二级分类名称
     **/
    public String strName = "";

    /**
     * logo图片URL
     **/
    public String picurl = "";

    public String className() {
        return "KP.SCategoryChild";
    }

    public String fullClassName() {
        return "KP.SCategoryChild";
    }

    public SCategoryChild() {
    }

    public SCategoryChild(long uID, String strName, String picurl) {
        this.uID = uID;
        this.strName = strName;
        this.picurl = picurl;
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public String getStrName() {
        return this.strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getPicurl() {
        return this.picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SCategoryChild t = (SCategoryChild) o;
        // Equal only when the id, name and URL all match under JceUtil.equals.
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.strName, t.strName))
                && (JceUtil.equals(this.picurl, t.picurl));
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
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // The tag order 0, 1, 2 must match readFrom; since no field is optional, strName and
        // picurl are handed to the stream without any null check.
        _os.write(this.uID, 0);
        _os.write(this.strName, 1);
        _os.write(this.picurl, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes true, so a stream missing any of the three tags raises an error rather
        // than leaving the defaults in place.
        this.uID = _is.read(this.uID, 0, true);
        this.strName = _is.readString(1, true);
        this.picurl = _is.readString(2, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uID, "uID");
        _ds.display(this.strName, "strName");
        _ds.display(this.picurl, "picurl");
    }


    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The id and name pass true and the URL passes false, so separators appear between the
        // three values but not after the last.
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.picurl, false);
    }

}
