/*
 * Holds a record of fifteen fields (eleven longs, three strings and one nested SGetWelFareGiftRsp)
 * and moves it to and from JCE streams. writeTo encodes the fields under tags 0 through 14, and
 * readFrom decodes them from the same tags with only tag 0 required. Longs are always written; the
 * strings and the nested gift are written only when non-null. The gift is decoded with the static
 * cache_gift instance as its type template. display and displaySimple print the fields in tag
 * order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWelFareFloatWinRsp extends JceStruct implements Cloneable {

    public SGetWelFareFloatWinRsp() {
    }

    /**
     * Assigns each argument directly; the gift object is kept by reference, so later changes to it
     * through the caller's handle are visible here.
     */
    public SGetWelFareFloatWinRsp(long uID, String title, String uiurl, long attri, String attriInfo, long triger,
                                  long usergroup, long plate, long chanel, long district, long beginTime, long endTime,
                                  long createTime, long updateTime, SGetWelFareGiftRsp gift) {
        this.uID = uID;
        this.title = title;
        this.uiurl = uiurl;
        this.attri = attri;
        this.attriInfo = attriInfo;
        this.triger = triger;
        this.usergroup = usergroup;
        this.plate = plate;
        this.chanel = chanel;
        this.district = district;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.gift = gift;
    }

    /**
     * Both name methods return the same package-qualified literal, which must be edited by hand if
     * the class moves or is renamed.
     */
    public String className() {
        return "KP.SGetWelFareFloatWinRsp";
    }

    public String fullClassName() {
        return "KP.SGetWelFareFloatWinRsp";
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUiurl() {
        return uiurl;
    }

    public void setUiurl(String uiurl) {
        this.uiurl = uiurl;
    }

    public long getAttri() {
        return attri;
    }

    public void setAttri(long attri) {
        this.attri = attri;
    }

    public String getAttriInfo() {
        return attriInfo;
    }

    public void setAttriInfo(String attriInfo) {
        this.attriInfo = attriInfo;
    }

    public long getTriger() {
        return triger;
    }

    public void setTriger(long triger) {
        this.triger = triger;
    }

    public long getUsergroup() {
        return usergroup;
    }

    public void setUsergroup(long usergroup) {
        this.usergroup = usergroup;
    }

    public long getPlate() {
        return plate;
    }

    public void setPlate(long plate) {
        this.plate = plate;
    }

    public long getChanel() {
        return chanel;
    }

    public void setChanel(long chanel) {
        this.chanel = chanel;
    }

    public long getDistrict() {
        return district;
    }

    public void setDistrict(long district) {
        this.district = district;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public SGetWelFareGiftRsp getGift() {
        return gift;
    }

    public void setGift(SGetWelFareGiftRsp gift) {
        this.gift = gift;
    }

    /**
     * Compares the fields in declaration order through JceUtil.equals and stops at the first
     * mismatch; gift is passed in as a nested struct object.
     */
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        }
        SGetWelFareFloatWinRsp t = (SGetWelFareFloatWinRsp) o;
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.title, t.title))
                && (JceUtil.equals(this.uiurl, t.uiurl))
                && (JceUtil.equals(this.attri, t.attri))
                && (JceUtil.equals(this.attriInfo, t.attriInfo))
                && (JceUtil.equals(this.triger, t.triger))
                && (JceUtil.equals(this.usergroup, t.usergroup))
                && (JceUtil.equals(this.plate, t.plate))
                && (JceUtil.equals(this.chanel, t.chanel))
                && (JceUtil.equals(this.district, t.district))
                && (JceUtil.equals(this.beginTime, t.beginTime))
                && (JceUtil.equals(this.endTime, t.endTime))
                && (JceUtil.equals(this.createTime, t.createTime))
                && (JceUtil.equals(this.updateTime, t.updateTime))
                && (JceUtil.equals(this.gift, t.gift));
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
     * Object.clone copies only the top level, so the clone and the original share one gift
     * instance, and editing the clone's gift changes the original's as well.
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
     * Each tag here must match the one readFrom uses for the same field; renumbering one side
     * alone breaks decoding.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        // A null string is not written, so its tag is missing from the output; the empty-string
        // defaults are still sent.
        if (null != title) {
            _os.write(title, 1);
        }
        if (null != uiurl) {
            _os.write(uiurl, 2);
        }
        _os.write(attri, 3);
        if (null != attriInfo) {
            _os.write(attriInfo, 4);
        }
        _os.write(triger, 5);
        _os.write(usergroup, 6);
        _os.write(plate, 7);
        _os.write(chanel, 8);
        _os.write(district, 9);
        _os.write(beginTime, 10);
        _os.write(endTime, 11);
        _os.write(createTime, 12);
        _os.write(updateTime, 13);
        // gift starts null, so tag 14 is written only after a gift has been set or decoded.
        if (null != gift) {
            _os.write(gift, 14);
        }
    }

    /**
     * Only uID at tag 0 is required. For the other longs, the current field value is passed as the
     * fallback, so a missing tag leaves the field unchanged, for example still 0 on a new
     * instance.
     */
    public void readFrom(JceInputStream _is) {
        this.uID = _is.read(this.uID, 0, true);
        this.title = _is.readString(1, false);
        this.uiurl = _is.readString(2, false);
        this.attri = _is.read(this.attri, 3, false);
        this.attriInfo = _is.readString(4, false);
        this.triger = _is.read(this.triger, 5, false);
        this.usergroup = _is.read(this.usergroup, 6, false);
        this.plate = _is.read(this.plate, 7, false);
        this.chanel = _is.read(this.chanel, 8, false);
        this.district = _is.read(this.district, 9, false);
        this.beginTime = _is.read(this.beginTime, 10, false);
        this.endTime = _is.read(this.endTime, 11, false);
        this.createTime = _is.read(this.createTime, 12, false);
        this.updateTime = _is.read(this.updateTime, 13, false);
        // cache_gift tells the stream which struct type to build for tag 14.
        this.gift = (SGetWelFareGiftRsp) _is
                .read(cache_gift, 14, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(title, "title");
        _ds.display(uiurl, "uiurl");
        _ds.display(attri, "attri");
        _ds.display(attriInfo, "attriInfo");
        _ds.display(triger, "triger");
        _ds.display(usergroup, "usergroup");
        _ds.display(plate, "plate");
        _ds.display(chanel, "chanel");
        _ds.display(district, "district");
        _ds.display(beginTime, "beginTime");
        _ds.display(endTime, "endTime");
        _ds.display(createTime, "createTime");
        _ds.display(updateTime, "updateTime");
        _ds.display(gift, "gift");
    }

    /**
     * Prints values without names. Every call passes true except the final one, so no separator
     * follows gift.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(title, true);
        _ds.displaySimple(uiurl, true);
        _ds.displaySimple(attri, true);
        _ds.displaySimple(attriInfo, true);
        _ds.displaySimple(triger, true);
        _ds.displaySimple(usergroup, true);
        _ds.displaySimple(plate, true);
        _ds.displaySimple(chanel, true);
        _ds.displaySimple(district, true);
        _ds.displaySimple(beginTime, true);
        _ds.displaySimple(endTime, true);
        _ds.displaySimple(createTime, true);
        _ds.displaySimple(updateTime, true);
        _ds.displaySimple(gift, false);
    }

    /**
     * Declared defaults decide what a fresh instance encodes: longs as 0, strings as "", and gift
     * left out because it is null.
     */
    public long uID = 0;
    public String title = "";
    public String uiurl = "";
    public long attri = 0;
    public String attriInfo = "";
    public long triger = 0;
    public long usergroup = 0;
    public long plate = 0;
    public long chanel = 0;
    public long district = 0;
    public long beginTime = 0;
    public long endTime = 0;
    public long createTime = 0;
    public long updateTime = 0;
    public SGetWelFareGiftRsp gift = null;

    static {
        // This block runs in textual order before the declaration of cache_gift below. That is
        // allowed because it only assigns the field.
        cache_gift = new SGetWelFareGiftRsp();
    }

    /**
     * Must stay without an initializer: static initializers run in textual order, so an explicit
     * "= null" here would run after the block above and leave the template null.
     */
    static SGetWelFareGiftRsp cache_gift;
}
