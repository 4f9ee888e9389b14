/*
 * Holds one column record: an id, begin and end values, a timestamp, a name, an info text, a
 * creation-day string and an optional picture file. writeTo maps the eight fields to Jce tags 0 to
 * 7 in declaration order, and readFrom consumes them in that same order. The first seven tags are
 * written unconditionally and required on read. Only the picture at tag 7 is optional; it is
 * written when non-null and decoded with the static SPFile instance as the type template. display
 * and displaySimple print the fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 栏目
 **/
public final class SColumn extends JceStruct implements Cloneable {

    /**
     * 栏目ID
     **/
    public  long uID = 0L;

    /**
     * 栏目开始时间
     **/
    public  long uBegin = 0L;

    /**
     * 栏目结束时间
     **/
    public  long uEnd = 0L;

    /**
     * 时间戳
     **/
    public  long uStamp = 0L;

    /**
     * 栏目名
     **/
    public String strName = "";

    /**
     * 栏目简介
     **/
    public String strInfo = "";

    /**
     * 创建日期
     **/
    public String strCreateDay = "";

    /**
     * 图片
     **/
    public SPFile sPic = null;

    public String className() {
        return "KP.SColumn";
    }

    public String fullClassName() {
        return "KP.SColumn";
    }

    public SColumn() {
    }

    public SColumn(long uID, long uBegin, long uEnd, long uStamp, String strName, String strInfo, String strCreateDay, SPFile sPic) {
        this.uID = uID;
        this.uBegin = uBegin;
        this.uEnd = uEnd;
        this.uStamp = uStamp;
        this.strName = strName;
        this.strInfo = strInfo;
        this.strCreateDay = strCreateDay;
        this.sPic = sPic;
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public long getUBegin() {
        return this.uBegin;
    }

    public void setUBegin(long uBegin) {
        this.uBegin = uBegin;
    }

    public long getUEnd() {
        return this.uEnd;
    }

    public void setUEnd(long uEnd) {
        this.uEnd = uEnd;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public String getStrName() {
        return this.strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrInfo() {
        return this.strInfo;
    }

    public void setStrInfo(String strInfo) {
        this.strInfo = strInfo;
    }

    public String getStrCreateDay() {
        return this.strCreateDay;
    }

    public void setStrCreateDay(String strCreateDay) {
        this.strCreateDay = strCreateDay;
    }

    public SPFile getSPic() {
        return this.sPic;
    }

    public void setSPic(SPFile sPic) {
        this.sPic = sPic;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SColumn t = (SColumn) o;
        // All eight fields, including uBegin and uEnd, must match under JceUtil.equals for two
        // records to be equal.
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.uBegin, t.uBegin))
                && (JceUtil.equals(this.uEnd, t.uEnd))
                && (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.strName, t.strName))
                && (JceUtil.equals(this.strInfo, t.strInfo))
                && (JceUtil.equals(this.strCreateDay, t.strCreateDay))
                && (JceUtil.equals(this.sPic, t.sPic));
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
        // Unlike SCollection, the three strings at tags 4 to 6 have no null check here, so they
        // are always sent and readFrom requires them.
        _os.write(this.uID, 0);
        _os.write(this.uBegin, 1);
        _os.write(this.uEnd, 2);
        _os.write(this.uStamp, 3);
        _os.write(this.strName, 4);
        _os.write(this.strInfo, 5);
        _os.write(this.strCreateDay, 6);
        // The picture is the only field that may be left out; when it is null, tag 7 is absent and
        // readFrom accepts that.
        if (null != this.sPic) {
            _os.write(this.sPic, 7);
        }
    }

    /**
     * This static SPFile is handed to the reader so it knows which struct type to build for tag 7;
     * every SColumn shares it.
     */
    static SPFile cache_sPic = new SPFile();

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads run in ascending tag order; true on tags 0 to 6 means a stream missing any of them
        // raises a decode error instead of keeping the defaults.
        this.uID = _is.read(this.uID, 0, true);
        this.uBegin = _is.read(this.uBegin, 1, true);
        this.uEnd = _is.read(this.uEnd, 2, true);
        this.uStamp = _is.read(this.uStamp, 3, true);
        this.strName = _is.readString(4, true);
        this.strInfo = _is.readString(5, true);
        this.strCreateDay = _is.readString(6, true);
        // Passing false lets tag 7 be absent, matching the null check on sPic in writeTo.
        this.sPic = (SPFile) _is.read(cache_sPic, 7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uID, "uID");
        _ds.display(this.uBegin, "uBegin");
        _ds.display(this.uEnd, "uEnd");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.strName, "strName");
        _ds.display(this.strInfo, "strInfo");
        _ds.display(this.strCreateDay, "strCreateDay");
        _ds.display(this.sPic, "sPic");
    }


    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Each value but the last passes true, so separators sit between the eight values and none
        // follows sPic.
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.uBegin, true);
        _ds.displaySimple(this.uEnd, true);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.strInfo, true);
        _ds.displaySimple(this.strCreateDay, true);
        _ds.displaySimple(this.sPic, false);
    }

}
