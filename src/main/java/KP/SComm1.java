/*
 * Holds a second parameter set as a JCE struct with fields on tags 0 to 13, which writeTo encodes
 * and readFrom decodes in the same ascending order. Unlike SComm, its read side requires the first
 * nine tags, 0 through 8, and treats tags 9 to 13 as optional. writeTo omits sXinGeToken and
 * vPropertys when they are null but writes strTicket unconditionally. The static cache_vPropertys
 * list gives readFrom a one-element template for building SCommProperty entries on tag 12.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SComm1 extends JceStruct implements Cloneable{

    public SComm1() {
    }

    /**
     * Parameters come in tag order 0 to 13. The list argument is stored by reference.
     */
    public SComm1(long uLC, long uDevice, long lUser, String strTicket, long uAgeplanID, int ePic, long uDistrict, long uBirthday, long uGender, String sXinGeToken, long uChannel, boolean isNewUser, ArrayList<SCommProperty> vPropertys, long uCount) {
        this.uLC = uLC;
        this.uDevice = uDevice;
        this.lUser = lUser;
        this.strTicket = strTicket;
        this.uAgeplanID = uAgeplanID;
        this.ePic = ePic;
        this.uDistrict = uDistrict;
        this.uBirthday = uBirthday;
        this.uGender = uGender;
        this.sXinGeToken = sXinGeToken;
        this.uChannel = uChannel;
        this.isNewUser = isNewUser;
        this.vPropertys = vPropertys;
        this.uCount = uCount;
    }

    public String className() {
        return "KP.SComm1";
    }

    public String fullClassName() {
        return "KP.SComm1";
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
     * 用户id
     */
    public long lUser = 0;

    /**
     * 用户的ticket
     */
    public String strTicket = "";

    /**
     * 年龄期id
     */
    public long uAgeplanID = 99;

    /**
     * 图片尺寸
     */
    public int ePic = PictureSizeType.PictureSize_Unknow.value();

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
     * 信鸽token
     */
    public String sXinGeToken = "";

    /**
     * 渠道
     */
    public long uChannel = 0;

    /**
     * 是否新用户
     */
    public boolean isNewUser = false;

    /**
     * 自定义属性
     */
    public java.util.ArrayList<KP.SCommProperty> vPropertys = null;

    /**
     * 数量
     */
    public long uCount = 0;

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

    public long getUAgeplanID() {
        return uAgeplanID;
    }

    public void setUAgeplanID(long uAgeplanID) {
        this.uAgeplanID = uAgeplanID;
    }

    public int getEPic() {
        return ePic;
    }

    public void setEPic(int ePic) {
        this.ePic = ePic;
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

    public String getSXinGeToken() {
        return sXinGeToken;
    }

    public void setSXinGeToken(String sXinGeToken) {
        this.sXinGeToken = sXinGeToken;
    }

    public long getUChannel() {
        return uChannel;
    }

    public void setUChannel(long uChannel) {
        this.uChannel = uChannel;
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

    public long getUCount() {
        return uCount;
    }

    public void setUCount(long uCount) {
        this.uCount = uCount;
    }

    /**
     * Compares the fourteen fields in tag order with JceUtil.equals, returning false on null input
     * or at the first field that differs.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SComm1 t = (SComm1) o;
        return (JceUtil.equals(this.uLC, t.uLC))
                && (JceUtil.equals(this.uDevice, t.uDevice))
                && (JceUtil.equals(this.lUser, t.lUser))
                && (JceUtil.equals(this.strTicket, t.strTicket))
                && (JceUtil.equals(this.uAgeplanID, t.uAgeplanID))
                && (JceUtil.equals(this.ePic, t.ePic))
                && (JceUtil.equals(this.uDistrict, t.uDistrict))
                && (JceUtil.equals(this.uBirthday, t.uBirthday))
                && (JceUtil.equals(this.uGender, t.uGender))
                && (JceUtil.equals(this.sXinGeToken, t.sXinGeToken))
                && (JceUtil.equals(this.uChannel, t.uChannel))
                && (JceUtil.equals(this.isNewUser, t.isNewUser))
                && (JceUtil.equals(this.vPropertys, t.vPropertys))
                && (JceUtil.equals(this.uCount, t.uCount));
    }

    /**
     * Returns 0 for every instance after printing the stack trace of an exception it throws and
     * catches itself.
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
     * Object.clone makes a shallow copy, so the vPropertys list is shared between the original and
     * the clone. Returns null if super.clone throws.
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
     * Tags 0 to 13 are written in ascending order. A peer decoding this struct relies on these
     * numbers, so they must not shift.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uLC, 0);
        _os.write(uDevice, 1);
        _os.write(lUser, 2);
        // strTicket goes out without a null check because tag 3 is required on the read side;
        // leaving it out would make readFrom fail on the message.
        _os.write(strTicket, 3);
        _os.write(uAgeplanID, 4);
        _os.write(ePic, 5);
        _os.write(uDistrict, 6);
        _os.write(uBirthday, 7);
        _os.write(uGender, 8);
        // A null sXinGeToken is left out, so tag 9 is absent; readFrom reads tag 9 as optional.
        if (null != sXinGeToken) {
            _os.write(sXinGeToken, 9);
        }
        _os.write(uChannel, 10);
        _os.write(isNewUser, 11);
        // A null list leaves out only tag 12; uCount on tag 13 is still written after it.
        if (null != vPropertys) {
            _os.write(vPropertys, 12);
        }
        _os.write(uCount, 13);
    }

    static int cache_ePic;

    /**
     * This template is shared by all instances and built once at class load. readFrom uses it only
     * for its element type.
     */
    static java.util.ArrayList<KP.SCommProperty> cache_vPropertys;

    static {
        // One default SCommProperty is placed in the template so the decoder has a sample element
        // that tells it which struct to create for each entry on tag 12.
        cache_vPropertys = new java.util.ArrayList<KP.SCommProperty>();
        KP.SCommProperty tmp_stSCommProperty = new KP.SCommProperty();
        cache_vPropertys.add(tmp_stSCommProperty);
    }

    /**
     * Tags 0 to 8 must all be present or decoding fails, which makes this struct stricter than
     * SComm. Primitive reads pass the field's current value as the fallback, so a missing optional
     * tag keeps that value. For example, an encoded SComm1 whose sXinGeToken was null has no tag
     * 9; decoding moves on to tag 10, and uChannel, isNewUser and uCount are still read.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        uLC = _is.read(uLC, 0, true);
        uDevice = _is.read(uDevice, 1, true);
        lUser = _is.read(lUser, 2, true);
        strTicket = _is.readString(3, true);
        uAgeplanID = _is.read(uAgeplanID, 4, true);
        ePic = _is.read(ePic, 5, true);
        uDistrict = _is.read(uDistrict, 6, true);
        uBirthday = _is.read(uBirthday, 7, true);
        uGender = _is.read(uGender, 8, true);
        sXinGeToken = _is.readString(9, false);
        uChannel = _is.read(uChannel, 10, false);
        isNewUser = _is.read(isNewUser, 11, false);
        // This is an unchecked cast from Object, and the element type comes from the
        // cache_vPropertys template.
        vPropertys = (java.util.ArrayList<KP.SCommProperty>) _is.read(cache_vPropertys, 12, false);
        uCount = _is.read(uCount, 13, false);
    }

    /**
     * Appends the name and value of each field, in tag order, at the given indent level.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uLC, "uLC");
        _ds.display(uDevice, "uDevice");
        _ds.display(lUser, "lUser");
        _ds.display(strTicket, "strTicket");
        _ds.display(uAgeplanID, "uAgeplanID");
        _ds.display(ePic, "ePic");
        _ds.display(uDistrict, "uDistrict");
        _ds.display(uBirthday, "uBirthday");
        _ds.display(uGender, "uGender");
        _ds.display(sXinGeToken, "sXinGeToken");
        _ds.display(uChannel, "uChannel");
        _ds.display(isNewUser, "isNewUser");
        _ds.display(vPropertys, "vPropertys");
        _ds.display(uCount, "uCount");
    }

    /**
     * Appends values only. The separator flag is true for each field except the last, uCount,
     * which here comes after vPropertys.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uLC, true);
        _ds.displaySimple(uDevice, true);
        _ds.displaySimple(lUser, true);
        _ds.displaySimple(strTicket, true);
        _ds.displaySimple(uAgeplanID, true);
        _ds.displaySimple(ePic, true);
        _ds.displaySimple(uDistrict, true);
        _ds.displaySimple(uBirthday, true);
        _ds.displaySimple(uGender, true);
        _ds.displaySimple(sXinGeToken, true);
        _ds.displaySimple(uChannel, true);
        _ds.displaySimple(isNewUser, true);
        _ds.displaySimple(vPropertys, true);
        _ds.displaySimple(uCount, false);
    }

}
