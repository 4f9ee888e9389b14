/*
 * Describes one course and maps it to and from the tagged Jce binary format. The course has a
 * name, text fields, media links, a duration, a play count, a share link, a segment list, a
 * specialist card, a type and a stamp. writeTo and readFrom must agree on the tag of each field, 0
 * through 13: tags 0 to 8 are required on read, while 9 to 13 are optional. Nested values are
 * decoded through the static cache_ templates, and display and displaySimple print every field in
 * tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 *  服务代码体系--课程
 */
public final class SCourse extends JceStruct implements Cloneable {

    /**
     * 课程id
     */
    public long uID = 0L;

    /**
     * 课程名
     */
    public String strName = "";

    /**
     * 课程简介
     */
    public String strIntro = "";

    /**
     * 课程信息
     */
    public String strInfo = "";

    /**
     * 图标
     */
    public String strIcon = "";

    /**
     * 图像
     */
    public String strPic = "";

    /**
     * 音频
     */
    public String strAudio = "";

    /**
     * 秒数
     */
    public long uSeconds = 0L;

    /**
     * 播放次数
     */
    public long uPlays = 0L;

    /**
     * 分享
     */
    public String strShareUrl = "";

    /**
     * 分段课程列表
     */
    public ArrayList<SStoryx> vecStorys = null;

    /**
     * 专家名片
     */
    public SSpecialist sSpecialist = null;

    /**
     * 课程类型,见CourseType定义
     */
    public int eType = CourseType.Course_Audio.value();

    /**
     * 时间戳
     */
    public long uStamp = 0L;

    public String className() {
        return "KP.SCourse";
    }

    public String fullClassName() {
        return "KP.SCourse";
    }

    public SCourse() {
    }

    /**
     * Takes the fields in tag order, 0 to 13, and assigns each reference as passed, so the
     * caller's list and SSpecialist stay shared with this object.
     */
    public SCourse(long uID, String strName, String strIntro, String strInfo, String strIcon, String strPic, String strAudio, long uSeconds, long uPlays, String strShareUrl, ArrayList<SStoryx> vecStorys, SSpecialist sSpecialist, int eType, long uStamp) {
        this.uID = uID;
        this.strName = strName;
        this.strIntro = strIntro;
        this.strInfo = strInfo;
        this.strIcon = strIcon;
        this.strPic = strPic;
        this.strAudio = strAudio;
        this.uSeconds = uSeconds;
        this.uPlays = uPlays;
        this.strShareUrl = strShareUrl;
        this.vecStorys = vecStorys;
        this.sSpecialist = sSpecialist;
        this.eType = eType;
        this.uStamp = uStamp;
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

    public String getStrIntro() {
        return strIntro;
    }

    public void setStrIntro(String strIntro) {
        this.strIntro = strIntro;
    }

    public String getStrInfo() {
        return strInfo;
    }

    public void setStrInfo(String strInfo) {
        this.strInfo = strInfo;
    }

    public String getStrIcon() {
        return strIcon;
    }

    public void setStrIcon(String strIcon) {
        this.strIcon = strIcon;
    }

    public String getStrPic() {
        return strPic;
    }

    public void setStrPic(String strPic) {
        this.strPic = strPic;
    }

    public String getStrAudio() {
        return strAudio;
    }

    public void setStrAudio(String strAudio) {
        this.strAudio = strAudio;
    }

    public long getUSeconds() {
        return uSeconds;
    }

    public void setUSeconds(long uSeconds) {
        this.uSeconds = uSeconds;
    }

    public long getUPlays() {
        return uPlays;
    }

    public void setUPlays(long uPlays) {
        this.uPlays = uPlays;
    }

    public String getStrShareUrl() {
        return strShareUrl;
    }

    public void setStrShareUrl(String strShareUrl) {
        this.strShareUrl = strShareUrl;
    }

    public ArrayList<SStoryx> getVecStorys() {
        return vecStorys;
    }

    public void setVecStorys(ArrayList<SStoryx> vecStorys) {
        this.vecStorys = vecStorys;
    }

    public SSpecialist getSSpecialist() {
        return sSpecialist;
    }

    public void setSSpecialist(SSpecialist sSpecialist) {
        this.sSpecialist = sSpecialist;
    }

    public int getEType() {
        return eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    /**
     * Compares all fourteen fields through JceUtil.equals, including the segment list and the
     * specialist. A null argument yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCourse t = (SCourse) o;
        return (JceUtil.equals(uID, t.uID))
                && (JceUtil.equals(strName, t.strName))
                && (JceUtil.equals(strIntro, t.strIntro))
                && (JceUtil.equals(strInfo, t.strInfo))
                && (JceUtil.equals(strIcon, t.strIcon))
                && (JceUtil.equals(strPic, t.strPic))
                && (JceUtil.equals(strAudio, t.strAudio))
                && (JceUtil.equals(uSeconds, t.uSeconds))
                && (JceUtil.equals(uPlays, t.uPlays))
                && (JceUtil.equals(strShareUrl, t.strShareUrl))
                && (JceUtil.equals(vecStorys, t.vecStorys))
                && (JceUtil.equals(sSpecialist, t.sSpecialist))
                && (JceUtil.equals(eType, t.eType))
                && (JceUtil.equals(uStamp, t.uStamp));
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
     * super.clone gives a shallow copy, so the clone shares vecStorys and sSpecialist with the
     * original and a change to the list through one is visible through the other.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Fields go out in ascending tag order, the same order readFrom uses.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        _os.write(strName, 1);
        _os.write(strIntro, 2);
        _os.write(strInfo, 3);
        _os.write(strIcon, 4);
        _os.write(strPic, 5);
        _os.write(strAudio, 6);
        _os.write(uSeconds, 7);
        _os.write(uPlays, 8);
        // Tags 9 to 11 are written only when set, so a null share link, list or specialist leaves
        // its tag out of the stream. readFrom treats these tags as optional and accepts the gap.
        if (null != strShareUrl) {
            _os.write(strShareUrl, 9);
        }
        if (null != vecStorys) {
            _os.write(vecStorys, 10);
        }
        if (null != sSpecialist) {
            _os.write(sSpecialist, 11);
        }
        _os.write(eType, 12);
        _os.write(uStamp, 13);
    }

    /**
     * Shared static template whose single SStoryx element tells the reader what type each element
     * of the tag-10 list decodes as.
     */
    static ArrayList<SStoryx> cache_vecStorys;
    static {
        cache_vecStorys = new ArrayList<SStoryx> ();
        SStoryx tmp_sStoryx = new SStoryx();
        cache_vecStorys.add(tmp_sStoryx);
    }
    /**
     * Template telling the reader to decode tag 11 as an SSpecialist.
     */
    static SSpecialist cache_sSpecialist;
    static {
        cache_sSpecialist = new SSpecialist();
    }
    static int cache_eType = 0;
    static {
        cache_eType = 0;
    }
    /**
     * Tags 0 to 8 are required, so a stream missing any of them fails here. For the optional
     * primitive tags 12 and 13 the current value is the fallback, so a fresh object keeps eType as
     * the value of Course_Audio and uStamp as 0.
     */
    public void readFrom(JceInputStream _is) {
        this.uID = _is.read(uID, 0, true);
        this.strName = _is.readString(1, true);
        this.strIntro = _is.readString(2, true);
        this.strInfo = _is.readString(3, true);
        this.strIcon = _is.readString(4, true);
        this.strPic = _is.readString(5, true);
        this.strAudio = _is.readString(6, true);
        this.uSeconds = _is.read(uSeconds, 7, true);
        this.uPlays = _is.read(uPlays, 8, true);
        // Unlike tags 12 and 13, these reads take no current value as a fallback, so what a
        // missing tag yields is decided by the reader, not by this object.
        this.strShareUrl = _is.readString(9, false);
        // The casts narrow the general result of the template-based reads back to the field types.
        this.vecStorys = (ArrayList<SStoryx>) _is.read(cache_vecStorys, 10, false);
        this.sSpecialist = (SSpecialist) _is.read(cache_sSpecialist, 11, false);
        this.eType = _is.read(eType, 12, false);
        this.uStamp = _is.read(uStamp, 13, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(strName, "strName");
        _ds.display(strIntro, "strIntro");
        _ds.display(strInfo, "strInfo");
        _ds.display(strIcon, "strIcon");
        _ds.display(strPic, "strPic");
        _ds.display(strAudio, "strAudio");
        _ds.display(uSeconds, "uSeconds");
        _ds.display(uPlays, "uPlays");
        _ds.display(strShareUrl, "strShareUrl");
        _ds.display(vecStorys, "vecStorys");
        _ds.display(sSpecialist, "sSpecialist");
        _ds.display(eType, "eType");
        _ds.display(uStamp, "uStamp");
    }

    /**
     * Prints the fields in the same order as display but as values only. The true flag adds a
     * separator after each field except uStamp.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID,  true);
        _ds.displaySimple(strName,  true);
        _ds.displaySimple(strIntro,  true);
        _ds.displaySimple(strInfo,  true);
        _ds.displaySimple(strIcon,  true);
        _ds.displaySimple(strPic,  true);
        _ds.displaySimple(strAudio,  true);
        _ds.displaySimple(uSeconds,  true);
        _ds.displaySimple(uPlays,  true);
        _ds.displaySimple(strShareUrl,  true);
        _ds.displaySimple(vecStorys,  true);
        _ds.displaySimple(sSpecialist,  true);
        _ds.displaySimple(eType,  true);
        _ds.displaySimple(uStamp,  false);
    }

}
