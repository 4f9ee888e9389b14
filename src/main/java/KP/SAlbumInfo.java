/*
 * Carries one album record and converts it to and from the Jce tagged binary encoding, using tags
 * 0 to 18 in field declaration order. writeTo and readFrom must agree on each tag number and on
 * which fields are required. Tags 0 to 4 must be present when reading; the rest are optional. The
 * nested pictures, intro, keyword list and cargo are written only when non-null. The static
 * prototype objects declared just before readFrom tell the reader which type to decode for the
 * nested tags. display and displaySimple render the same fields as text, in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 专辑信息
 */
public final class SAlbumInfo extends JceStruct implements Cloneable {


    /**
     * 专辑ID
     */
    public long uID = 0;

    /**
     * 专辑名称
     */
    public String strName = "";

    /**
     * 专辑类型
     */
    public int eType = 0;

    /**
     * 故事数量
     */
    public long uStoryCount = 0;

    /**
     * 时间戳
     */
    public long uStamp = 0;

    /**
     * logo图
     */
    public SPicFile sLogo = null;

    /**
     * 封面图
     */
    public SPicFile sPic = null;

    /**
     * 专辑简介
     */
    public String strIntro = "";

    /**
     * 年龄段起始
     */
    public long uAgeBegin = 0;

    /**
     * 年龄段结束
     */
    public long uAgeEnd = 0;

    /**
     * 关键字
     */
    public ArrayList<String> strKeywords = null;

    /**
     * 货位信息
     */
    public SCargo sCargo = null;

    /**
     * 年龄段起始数字
     */
    public int iAgeBegin = 0;

    /**
     * 年龄段结束数字
     */
    public int iAgeEnd = 0;

    /**
     * 点击数
     */
    public long uHitCount = 0;

    /**
     * 排名
     */
    public long uRank = 0;

    /**
     * 电台专辑ID
     */
    public long uRadioAlbumId = 0;

    /**
     * 主播ID
     */
    public long uRadioHostId = 0;

    /**
     * 预览节目数量
     */
    public long uPreCount = 0;

    public String className() {
        return "KP.SAlbumInfo";
    }

    public String fullClassName() {
        return "KP.SAlbumInfo";
    }

    public SAlbumInfo() {
    }

    /**
     * Stores each argument as given. The nested pictures, keyword list and cargo are kept by
     * reference, so later in-place changes to those objects show through this record.
     */
    public SAlbumInfo(long uID, String strName, int eType, long uStoryCount, long uStamp, SPicFile sLogo, SPicFile sPic, String strIntro, long uAgeBegin, long uAgeEnd, ArrayList<String> strKeywords, SCargo sCargo, int iAgeBegin, int iAgeEnd, long uHitCount, long uRank, long uRadioAlbumId, long uRadioHostId, long uPreCount) {
        this.uID = uID;
        this.strName = strName;
        this.eType = eType;
        this.uStoryCount = uStoryCount;
        this.uStamp = uStamp;
        this.sLogo = sLogo;
        this.sPic = sPic;
        this.strIntro = strIntro;
        this.uAgeBegin = uAgeBegin;
        this.uAgeEnd = uAgeEnd;
        this.strKeywords = strKeywords;
        this.sCargo = sCargo;
        this.iAgeBegin = iAgeBegin;
        this.iAgeEnd = iAgeEnd;
        this.uHitCount = uHitCount;
        this.uRank = uRank;
        this.uRadioAlbumId = uRadioAlbumId;
        this.uRadioHostId = uRadioHostId;
        this.uPreCount = uPreCount;
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public int getEType() {
        return eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public long getUStoryCount() {
        return uStoryCount;
    }

    public void setUStoryCount(long uStoryCount) {
        this.uStoryCount = uStoryCount;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public SPicFile getSLogo() {
        return sLogo;
    }

    public void setSLogo(SPicFile sLogo) {
        this.sLogo = sLogo;
    }

    public SPicFile getSPic() {
        return sPic;
    }

    public void setSPic(SPicFile sPic) {
        this.sPic = sPic;
    }

    public String getStrIntro() {
        return strIntro;
    }

    public void setStrIntro(String strIntro) {
        this.strIntro = strIntro;
    }

    public long getUAgeBegin() {
        return uAgeBegin;
    }

    public void setUAgeBegin(long uAgeBegin) {
        this.uAgeBegin = uAgeBegin;
    }

    public long getUAgeEnd() {
        return uAgeEnd;
    }

    public void setUAgeEnd(long uAgeEnd) {
        this.uAgeEnd = uAgeEnd;
    }

    public ArrayList<String> getStrKeywords() {
        return strKeywords;
    }

    public void setStrKeywords(ArrayList<String> strKeywords) {
        this.strKeywords = strKeywords;
    }

    public SCargo getSCargo() {
        return sCargo;
    }

    public void setSCargo(SCargo sCargo) {
        this.sCargo = sCargo;
    }

    public int getIAgeBegin() {
        return iAgeBegin;
    }

    public void setIAgeBegin(int iAgeBegin) {
        this.iAgeBegin = iAgeBegin;
    }

    public int getIAgeEnd() {
        return iAgeEnd;
    }

    public void setIAgeEnd(int iAgeEnd) {
        this.iAgeEnd = iAgeEnd;
    }

    public long getUHitCount() {
        return uHitCount;
    }

    public void setUHitCount(long uHitCount) {
        this.uHitCount = uHitCount;
    }

    public long getURank() {
        return uRank;
    }

    public void setURank(long uRank) {
        this.uRank = uRank;
    }

    public long getURadioAlbumId() {
        return uRadioAlbumId;
    }

    public void setURadioAlbumId(long uRadioAlbumId) {
        this.uRadioAlbumId = uRadioAlbumId;
    }

    public long getURadioHostId() {
        return uRadioHostId;
    }

    public void setURadioHostId(long uRadioHostId) {
        this.uRadioHostId = uRadioHostId;
    }

    public long getUPreCount() {
        return uPreCount;
    }

    public void setUPreCount(long uPreCount) {
        this.uPreCount = uPreCount;
    }

    /**
     * Compares all nineteen fields in declaration order with JceUtil.equals and stops at the first
     * mismatch. The nested pictures, keyword list and cargo are compared through JceUtil as
     * objects rather than as primitives. A null argument yields false before the cast is reached.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;

        SAlbumInfo t = (SAlbumInfo) o;
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.strName, t.strName))
                && (JceUtil.equals(this.eType, t.eType))
                && (JceUtil.equals(this.uStoryCount, t.uStoryCount))
                && (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.sLogo, t.sLogo))
                && (JceUtil.equals(this.sPic, t.sPic))
                && (JceUtil.equals(this.strIntro, t.strIntro))
                && (JceUtil.equals(this.uAgeBegin, t.uAgeBegin))
                && (JceUtil.equals(this.uAgeEnd, t.uAgeEnd))
                && (JceUtil.equals(this.strKeywords, t.strKeywords))
                && (JceUtil.equals(this.sCargo, t.sCargo))
                && (JceUtil.equals(this.iAgeBegin, t.iAgeBegin))
                && (JceUtil.equals(this.iAgeEnd, t.iAgeEnd))
                && (JceUtil.equals(this.uHitCount, t.uHitCount))
                && (JceUtil.equals(this.uRank, t.uRank))
                && (JceUtil.equals(this.uRadioAlbumId, t.uRadioAlbumId))
                && (JceUtil.equals(this.uRadioHostId, t.uRadioHostId))
                && (JceUtil.equals(this.uPreCount, t.uPreCount));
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
     * super.clone makes a shallow copy, so the clone shares the same SPicFile, keyword list and
     * SCargo objects with this record. Changing one of them in place affects both.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Writes fields in ascending tag order, the same order readFrom reads them. Primitives and
     * strName are always written. sLogo, sPic, strIntro, strKeywords and sCargo are left out when
     * null, so a reader sees those tags as absent.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        _os.write(strName, 1);
        _os.write(eType, 2);
        _os.write(uStoryCount, 3);
        _os.write(uStamp, 4);
        if (null != sLogo) {
            _os.write(sLogo, 5);
        }
        if (null != sPic) {
            _os.write(sPic, 6);
        }
        if (null != strIntro) {
            _os.write(strIntro, 7);
        }
        // uAgeBegin and uAgeEnd travel under tags 8 and 9, separately from iAgeBegin and iAgeEnd
        // under tags 12 and 13. No code here keeps the two pairs in step.
        _os.write(uAgeBegin, 8);
        _os.write(uAgeEnd, 9);
        if (null != strKeywords) {
            _os.write(strKeywords, 10);
        }
        if (null != sCargo) {
            _os.write(sCargo, 11);
        }
        _os.write(iAgeBegin, 12);
        _os.write(iAgeEnd, 13);
        _os.write(uHitCount, 14);
        _os.write(uRank, 15);
        _os.write(uRadioAlbumId, 16);
        _os.write(uRadioHostId, 17);
        _os.write(uPreCount, 18);
    }

    /**
     * Prototype instances passed to the reader for tags 5 and 6 so it knows which struct type to
     * decode. They are shared by every SAlbumInfo because they are static.
     */
    static SPicFile cache_sLogo = new SPicFile();
    static SPicFile cache_sPic = new SPicFile();
    static ArrayList<String> cache_strKeywords;

    static {
        // The single empty string gives the reader an element from which to take the list's
        // element type when decoding tag 10.
        cache_strKeywords = new ArrayList<String>();
        cache_strKeywords.add("");
    }

    /**
     * Prototype for the cargo struct read under tag 11.
     */
    static SCargo cache_sCargo = new SCargo();

    /**
     * Tags 0 to 4 are required, so a stream missing any of them makes the reader raise an error.
     * Each optional primitive read passes the current field value as its default, so a missing tag
     * leaves the field unchanged. Example: decoding a stream without tag 14 into a new record
     * keeps uHitCount at 0.
     */
    public void readFrom(JceInputStream _is) {
        this.uID = _is.read(uID, 0, true);
        this.strName = _is.readString(1, true);
        this.eType = _is.read(eType, 2, true);
        this.uStoryCount = _is.read(uStoryCount, 3, true);
        this.uStamp = _is.read(uStamp, 4, true);
        // An absent optional object tag reads back as null. This matches writeTo, which omits a
        // null sLogo or sPic.
        this.sLogo = (SPicFile) _is.read(cache_sLogo, 5, false);
        this.sPic = (SPicFile) _is.read(cache_sPic, 6, false);
        // When tag 7 is absent, strIntro becomes null rather than keeping the empty-string
        // default.
        this.strIntro = _is.readString(7, false);
        this.uAgeBegin = _is.read(uAgeBegin, 8, false);
        this.uAgeEnd = _is.read(uAgeEnd, 9, false);
        // The unchecked cast relies on the reader building an ArrayList of strings shaped after
        // the prototype list.
        this.strKeywords = (ArrayList<String>) _is.read(cache_strKeywords, 10, false);
        this.sCargo = (SCargo) _is.read(cache_sCargo, 11, false);
        this.iAgeBegin = _is.read(iAgeBegin, 12, false);
        this.iAgeEnd = _is.read(iAgeEnd, 13, false);
        this.uHitCount = _is.read(uHitCount, 14, false);
        this.uRank = _is.read(uRank, 15, false);
        this.uRadioAlbumId = _is.read(uRadioAlbumId, 16, false);
        this.uRadioHostId = _is.read(uRadioHostId, 17, false);
        this.uPreCount = _is.read(uPreCount, 18, false);
    }

    /**
     * Appends each field with its name at the given indent level, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(strName, "strName");
        _ds.display(eType, "eType");
        _ds.display(uStoryCount, "uStoryCount");
        _ds.display(uStamp, "uStamp");
        _ds.display(sLogo, "sLogo");
        _ds.display(sPic, "sPic");
        _ds.display(strIntro, "strIntro");
        _ds.display(uAgeBegin, "uAgeBegin");
        _ds.display(uAgeEnd, "uAgeEnd");
        _ds.display(strKeywords, "strKeywords");
        _ds.display(sCargo, "sCargo");
        _ds.display(iAgeBegin, "iAgeBegin");
        _ds.display(iAgeEnd, "iAgeEnd");
        _ds.display(uHitCount, "uHitCount");
        _ds.display(uRank, "uRank");
        _ds.display(uRadioAlbumId, "uRadioAlbumId");
        _ds.display(uRadioHostId, "uRadioHostId");
        _ds.display(uPreCount, "uPreCount");
    }

    /**
     * Appends values without names. Every call passes true for a separator except the last, so
     * nothing trails uPreCount.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(strName, true);
        _ds.displaySimple(eType, true);
        _ds.displaySimple(uStoryCount, true);
        _ds.displaySimple(uStamp, true);
        _ds.displaySimple(sLogo, true);
        _ds.displaySimple(sPic, true);
        _ds.displaySimple(strIntro, true);
        _ds.displaySimple(uAgeBegin, true);
        _ds.displaySimple(uAgeEnd, true);
        _ds.displaySimple(strKeywords, true);
        _ds.displaySimple(sCargo, true);
        _ds.displaySimple(iAgeBegin, true);
        _ds.displaySimple(iAgeEnd, true);
        _ds.displaySimple(uHitCount, true);
        _ds.displaySimple(uRank, true);
        _ds.displaySimple(uRadioAlbumId, true);
        _ds.displaySimple(uRadioHostId, true);
        _ds.displaySimple(uPreCount, false);
    }

}
