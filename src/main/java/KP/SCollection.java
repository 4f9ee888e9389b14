/*
 * Holds one album record: an id, name, type code, timestamp, item count, an intro text and two
 * optional image files, logo and picture. writeTo puts the fields at Jce tags 0 to 7, and readFrom
 * reads them back in the same order. Tags 0 to 4 are always written and required on read. The
 * intro, logo and picture at tags 5 to 7 are written only when non-null and read as optional, and
 * two static SPFile instances serve as type templates for decoding the two image fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 专辑
 **/
public final class SCollection extends JceStruct implements Cloneable {

    /**
     * 专辑ID
     **/
    public  long uID = 0L;

    /**
     * 专辑名称
     **/
    public String strName = "";

    /**
     * 专辑类型
     **/
    public int eType = 0;

    /**
     * 时间戳
     **/
    public  long uStamp = 0L;

    /**
     * 节目个数
     **/
    public  long uStoryCount = 0L;

    /**
     * 简介
     **/
    public String strIntro = "";

    /**
     * logo
     **/
    public SPFile sLogo = null;

    /**
     * 图片
     **/
    public SPFile sPic = null;

    public String className() {
        return "KP.SCollection";
    }

    public String fullClassName() {
        return "KP.SCollection";
    }

    public SCollection() {
    }

    public SCollection(long uID, String strName, int eType, long uStamp, long uStoryCount, String strIntro, SPFile sLogo, SPFile sPic) {
        this.uID = uID;
        this.strName = strName;
        this.eType = eType;
        this.uStamp = uStamp;
        this.uStoryCount = uStoryCount;
        this.strIntro = strIntro;
        this.sLogo = sLogo;
        this.sPic = sPic;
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

    public long getUStoryCount() {
        return this.uStoryCount;
    }

    public void setUStoryCount(long uStoryCount) {
        this.uStoryCount = uStoryCount;
    }

    public String getStrIntro() {
        return this.strIntro;
    }

    public void setStrIntro(String strIntro) {
        this.strIntro = strIntro;
    }

    public SPFile getSLogo() {
        return this.sLogo;
    }

    public void setSLogo(SPFile sLogo) {
        this.sLogo = sLogo;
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

        SCollection t = (SCollection) o;
        // Equality requires all eight fields to match under JceUtil.equals, including both nested
        // image files.
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.strName, t.strName))
                && (JceUtil.equals(this.eType, t.eType))
                && (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.uStoryCount, t.uStoryCount))
                && (JceUtil.equals(this.strIntro, t.strIntro))
                && (JceUtil.equals(this.sLogo, t.sLogo))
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
        // Tags 0 to 4 go out unconditionally; keep these numbers identical to readFrom, or decoded
        // records will shift their values into the wrong fields.
        _os.write(this.uID, 0);
        _os.write(this.strName, 1);
        _os.write(this.eType, 2);
        _os.write(this.uStamp, 3);
        _os.write(this.uStoryCount, 4);
        // strIntro defaults to an empty string, so it is skipped only when a caller has set it to
        // null; the reader then finds tag 5 missing, which it accepts as optional.
        if (null != this.strIntro) {
            _os.write(this.strIntro, 5);
        }
        // The logo and the picture are each dropped when null, so a record may carry either, both
        // or neither of tags 6 and 7.
        if (null != this.sLogo) {
            _os.write(this.sLogo, 6);
        }
        if (null != this.sPic) {
            _os.write(this.sPic, 7);
        }
    }

    static int cache_eType = 0;

    static SPFile cache_sLogo = new SPFile();

    static SPFile cache_sPic = new SPFile();

    @Override
    public void readFrom(JceInputStream _is) {
        // Passing true on tags 0 to 4 makes a stream that lacks any of the five core fields fail
        // to decode.
        this.uID = _is.read(this.uID, 0, true);
        this.strName = _is.readString(1, true);
        this.eType = _is.read(this.eType, 2, true);
        this.uStamp = _is.read(this.uStamp, 3, true);
        this.uStoryCount = _is.read(this.uStoryCount, 4, true);
        // Tags 5 to 7 are read with false, mirroring the null checks in writeTo, so records
        // written without an intro or images still decode.
        this.strIntro = _is.readString(5, false);
        // The logo and the picture each have their own static template, cache_sLogo and
        // cache_sPic, passed so the reader builds SPFile values for tags 6 and 7.
        this.sLogo = (SPFile) _is.read(cache_sLogo, 6, false);
        this.sPic = (SPFile) _is.read(cache_sPic, 7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uID, "uID");
        _ds.display(this.strName, "strName");
        _ds.display(this.eType, "eType");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.uStoryCount, "uStoryCount");
        _ds.display(this.strIntro, "strIntro");
        _ds.display(this.sLogo, "sLogo");
        _ds.display(this.sPic, "sPic");
    }


    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Values print in tag order; every field but sPic passes true, so the separator is omitted
        // only after the final value.
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.uStoryCount, true);
        _ds.displaySimple(this.strIntro, true);
        _ds.displaySimple(this.sLogo, true);
        _ds.displaySimple(this.sPic, false);
    }

}
