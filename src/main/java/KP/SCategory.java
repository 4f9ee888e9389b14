/*
 * Holds one category record (id, name, type code, timestamp and an optional logo file) and
 * converts it to and from the Jce tagged binary format. writeTo emits the fields under tags 0 to
 * 4, and readFrom consumes the same tags in the same ascending order. Tags 0 to 3 are always
 * written and required on read, while the logo at tag 4 is optional on both sides. display and
 * displaySimple render the same five fields as text, in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 分类内容
 **/
public final class SCategory extends JceStruct implements Cloneable {

    /**
     * 分类ID
     **/
    public  long uID = 0L;

    /**
     * 分类名称
     **/
    public String strName = "";

    /**
     * 分类数据类型
     **/
    public int eType = 0;

    /**
     * 时间戳
     **/
    public  long uStamp = 0L;

    /**
     * logo图片
     **/
    public SPFile sLogo = null;

    public String className() {
        return "KP.SCategory";
    }

    public String fullClassName() {
        return "KP.SCategory";
    }

    public SCategory() {
    }

    public SCategory(long uID, String strName, int eType, long uStamp, SPFile sLogo) {
        this.uID = uID;
        this.strName = strName;
        this.eType = eType;
        this.uStamp = uStamp;
        this.sLogo = sLogo;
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

    public int getEType() {
        return this.eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public SPFile getSLogo() {
        return this.sLogo;
    }

    public void setSLogo(SPFile sLogo) {
        this.sLogo = sLogo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Two records are equal only when all five fields match under JceUtil.equals, compared in
        // declaration order; the check stops at the first mismatch.
        SCategory t = (SCategory) o;
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.strName, t.strName))
                && (JceUtil.equals(this.eType, t.eType))
                && (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.sLogo, t.sLogo));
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
        // Tag numbers here must stay in step with readFrom: changing a field's tag on one side
        // only makes encoded records decode into the wrong fields or fail.
        _os.write(this.uID, 0);
        _os.write(this.strName, 1);
        _os.write(this.eType, 2);
        _os.write(this.uStamp, 3);
        // A null logo is left out of the stream, so tag 4 may be absent; readFrom treats that tag
        // as optional to match.
        if (null != this.sLogo) {
            _os.write(this.sLogo, 4);
        }
    }

    static int cache_eType = 0;

    static SPFile cache_sLogo = new SPFile();

    @Override
    public void readFrom(JceInputStream _is) {
        // Passing true marks tags 0 to 3 as required, so decoding a stream that lacks any of them
        // raises an error instead of keeping the current field value.
        this.uID = _is.read(this.uID, 0, true);
        this.strName = _is.readString(1, true);
        this.eType = _is.read(this.eType, 2, true);
        this.uStamp = _is.read(this.uStamp, 3, true);
        // cache_sLogo is passed so the reader knows to build an SPFile for tag 4, and false lets
        // that tag be missing.
        this.sLogo = (SPFile) _is.read(cache_sLogo, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uID, "uID");
        _ds.display(this.strName, "strName");
        _ds.display(this.eType, "eType");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.sLogo, "sLogo");
    }


    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field but the last passes true, so a separator follows each value except the final
        // logo.
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.sLogo, false);
    }

}
