/*
 * Carries one set of request parameters as a JCE struct and converts it to and from the JCE tagged
 * binary form, with each field bound to a fixed tag from 0 to 14. writeTo emits the fields in
 * ascending tag order and drops strTicket and vPropertys when they are null. readFrom reads the
 * same tags back in the same order and insists only on tags 0 and 1. The static cache_vPropertys
 * list is a one-element template that tells the decoder to build SCommProperty entries for tag 14,
 * and display and displaySimple print the same fields, in tag order, into a StringBuilder.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SComm extends JceStruct implements Cloneable{

    public SComm() {
    }

    /**
     * Parameters come in tag order 0 to 14. The list is kept by reference, so later edits to it by
     * the caller change what writeTo sends.
     */
    public SComm(long uLC, long uDevice, long uStamp, long uAgeplanID, long uLastID, long uCount, int ePic, long lUser, String strTicket, long uDistrict, long uBirthday, long uGender, boolean needMoney, boolean isNewUser, ArrayList<SCommProperty> vPropertys) {
        this.uLC = uLC;
        this.uDevice = uDevice;
        this.uStamp = uStamp;
        this.uAgeplanID = uAgeplanID;
        this.uLastID = uLastID;
        this.uCount = uCount;
        this.ePic = ePic;
        this.lUser = lUser;
        this.strTicket = strTicket;
        this.uDistrict = uDistrict;
        this.uBirthday = uBirthday;
        this.uGender = uGender;
        this.needMoney = needMoney;
        this.isNewUser = isNewUser;
        this.vPropertys = vPropertys;
    }

    public String className() {
        return "KP.SComm";
    }

    public String fullClassName() {
        return "KP.SComm";
    }

    /**
     * LC
     */
    public long uLC = 0;

    /**
     * DeviceID
     */
    public long uDevice = 0;

    /**
     * 时间戳
     */
    public long uStamp = 0;

    /**
     * 年龄期ID
     */
    public long uAgeplanID = 99;

    /**
     * 上次的id
     */
    public long uLastID = 0;

    /**
     * 数量
     */
    public long uCount = 0;

    /**
     * 图片尺寸
     */
    public int ePic = PictureSizeType.PictureSize_Unknow.value();

    /**
     * 玩家ID
     */
    public long lUser = 0;

    /**
     * 验证ticket
     */
    public String strTicket = "";

    /**
     * 行政区划
     */
    public long uDistrict = 0;

    /**
     * 生日
     */
    public long uBirthday = 0;

    /**
     * 性别
     */
    public long uGender = 0;

    /**
     * 是否需要充值信息返回
     */
    public boolean needMoney = false;

    /**
     * 是否新用户
     */
    public boolean isNewUser = false;

    /**
     * 自定义属性
     */
    public java.util.ArrayList<KP.SCommProperty> vPropertys = null;

    /**
     * These accessors read and write the public fields directly with no checks. Setters accept
     * null for strTicket and vPropertys, and writeTo then leaves those tags out instead of
     * failing.
     */
    public long getULC() {
        return uLC;
    }

    public void setULC(long uLC) {
        this.uLC = uLC;
    }

    public long getUDevice() {
        return uDevice;
    }

    public void setUDevice(long uDevice) {
        this.uDevice = uDevice;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public long getUAgeplanID() {
        return uAgeplanID;
    }

    public void setUAgeplanID(long uAgeplanID) {
        this.uAgeplanID = uAgeplanID;
    }

    public long getULastID() {
        return uLastID;
    }

    public void setULastID(long uLastID) {
        this.uLastID = uLastID;
    }

    public long getUCount() {
        return uCount;
    }

    public void setUCount(long uCount) {
        this.uCount = uCount;
    }

    public int getEPic() {
        return ePic;
    }

    public void setEPic(int ePic) {
        this.ePic = ePic;
    }

    public long getLUser() {
        return lUser;
    }

    public void setLUser(long lUser) {
        this.lUser = lUser;
    }

    public String getStrTicket() {
        return strTicket;
    }

    public void setStrTicket(String strTicket) {
        this.strTicket = strTicket;
    }

    public long getUDistrict() {
        return uDistrict;
    }

    public void setUDistrict(long uDistrict) {
        this.uDistrict = uDistrict;
    }

    public long getUBirthday() {
        return uBirthday;
    }

    public void setUBirthday(long uBirthday) {
        this.uBirthday = uBirthday;
    }

    public long getUGender() {
        return uGender;
    }

    public void setUGender(long uGender) {
        this.uGender = uGender;
    }

    public boolean getNeedMoney() {
        return needMoney;
    }

    public void setNeedMoney(boolean needMoney) {
        this.needMoney = needMoney;
    }

    public boolean getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public java.util.ArrayList<KP.SCommProperty> getVPropertys() {
        return vPropertys;
    }

    public void setVPropertys(java.util.ArrayList<KP.SCommProperty> vPropertys) {
        this.vPropertys = vPropertys;
    }

    /**
     * Checks the fifteen fields pairwise with JceUtil.equals in tag order and stops at the first
     * difference; a null argument gives false. The list comparison relies on SCommProperty's own
     * equals for its entries.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SComm t = (SComm) o;
        return (JceUtil.equals(this.uLC, t.uLC))
                && (JceUtil.equals(this.uDevice, t.uDevice))
                && (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.uAgeplanID, t.uAgeplanID))
                && (JceUtil.equals(this.uLastID, t.uLastID))
                && (JceUtil.equals(this.uCount, t.uCount))
                && (JceUtil.equals(this.ePic, t.ePic))
                && (JceUtil.equals(this.lUser, t.lUser))
                && (JceUtil.equals(this.strTicket, t.strTicket))
                && (JceUtil.equals(this.uDistrict, t.uDistrict))
                && (JceUtil.equals(this.uBirthday, t.uBirthday))
                && (JceUtil.equals(this.uGender, t.uGender))
                && (JceUtil.equals(this.needMoney, t.needMoney))
                && (JceUtil.equals(this.isNewUser, t.isNewUser))
                && (JceUtil.equals(this.vPropertys, t.vPropertys));
    }

    /**
     * Each call throws and catches an exception, prints its stack trace, and returns 0 whatever
     * the field values, so every instance shares one hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same vPropertys list and changes
     * to list entries through either object show in both. A CloneNotSupportedException is
     * swallowed and null is returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * These tag numbers are the wire contract with readFrom and with any peer reading this struct,
     * so renumbering or reordering them breaks decoding of data already written. Primitives are
     * written even when they are zero or false.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uLC, 0);
        _os.write(uDevice, 1);
        _os.write(uStamp, 2);
        _os.write(uAgeplanID, 3);
        _os.write(uLastID, 4);
        _os.write(uCount, 5);
        _os.write(ePic, 6);
        _os.write(lUser, 7);
        // A null strTicket is skipped and tag 8 is left out of the output. This works because
        // readFrom reads tag 8 as optional.
        if (null != strTicket) {
            _os.write(strTicket, 8);
        }
        _os.write(uDistrict, 9);
        _os.write(uBirthday, 10);
        _os.write(uGender, 11);
        _os.write(needMoney, 12);
        _os.write(isNewUser, 13);
        // The list follows the same rule: null means tag 14 is omitted, while an empty list is not
        // null and is still written.
        if (null != vPropertys) {
            _os.write(vPropertys, 14);
        }
    }

    static int cache_ePic;

    /**
     * This list is shared by all instances and filled once at class load. readFrom hands it to the
     * stream only as a pattern for the list's element type.
     */
    static java.util.ArrayList<KP.SCommProperty> cache_vPropertys;

    static {
        // The single default SCommProperty gives the decoder a sample element, from which it
        // learns which struct to create for each entry in tag 14.
        cache_vPropertys = new java.util.ArrayList<KP.SCommProperty>();
        KP.SCommProperty tmp_stSCommProperty = new KP.SCommProperty();
        cache_vPropertys.add(tmp_stSCommProperty);
    }

    /**
     * Tags 0 and 1 are required, so input missing either of them makes the read fail, and all
     * other tags are optional. Each primitive read passes the field's current value as its
     * fallback, so an absent optional tag leaves the field unchanged. For example, reading a
     * stream that holds only tags 0 and 1 into a new SComm leaves uAgeplanID at 99 and uCount at
     * 0.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        uLC = _is.read(uLC, 0, true);
        uDevice = _is.read(uDevice, 1, true);
        uStamp = _is.read(uStamp, 2, false);
        uAgeplanID = _is.read(uAgeplanID, 3, false);
        uLastID = _is.read(uLastID, 4, false);
        uCount = _is.read(uCount, 5, false);
        ePic = _is.read(ePic, 6, false);
        lUser = _is.read(lUser, 7, false);
        strTicket = _is.readString(8, false);
        uDistrict = _is.read(uDistrict, 9, false);
        uBirthday = _is.read(uBirthday, 10, false);
        uGender = _is.read(uGender, 11, false);
        needMoney = _is.read(needMoney, 12, false);
        isNewUser = _is.read(isNewUser, 13, false);
        // The stream returns Object, so the result is cast unchecked to the list type; its entries
        // are built from the cache_vPropertys template.
        vPropertys = (java.util.ArrayList<KP.SCommProperty>) _is.read(cache_vPropertys, 14, false);
    }

    /**
     * Appends each field as a name and value at the given indent level, in tag order.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uLC, "uLC");
        _ds.display(uDevice, "uDevice");
        _ds.display(uStamp, "uStamp");
        _ds.display(uAgeplanID, "uAgeplanID");
        _ds.display(uLastID, "uLastID");
        _ds.display(uCount, "uCount");
        _ds.display(ePic, "ePic");
        _ds.display(lUser, "lUser");
        _ds.display(strTicket, "strTicket");
        _ds.display(uDistrict, "uDistrict");
        _ds.display(uBirthday, "uBirthday");
        _ds.display(uGender, "uGender");
        _ds.display(needMoney, "needMoney");
        _ds.display(isNewUser, "isNewUser");
        _ds.display(vPropertys, "vPropertys");
    }

    /**
     * Appends values only, without names. The flag is true for every field except the last,
     * vPropertys, so a separator follows each value except the final one.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uLC, true);
        _ds.displaySimple(uDevice, true);
        _ds.displaySimple(uStamp, true);
        _ds.displaySimple(uAgeplanID, true);
        _ds.displaySimple(uLastID, true);
        _ds.displaySimple(uCount, true);
        _ds.displaySimple(ePic, true);
        _ds.displaySimple(lUser, true);
        _ds.displaySimple(strTicket, true);
        _ds.displaySimple(uDistrict, true);
        _ds.displaySimple(uBirthday, true);
        _ds.displaySimple(uGender, true);
        _ds.displaySimple(needMoney, true);
        _ds.displaySimple(isNewUser, true);
        _ds.displaySimple(vPropertys, false);
    }

}
