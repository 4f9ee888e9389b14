/*
 * Models a welfare pop-up window response as a Jce struct: targeting fields, a time window in
 * seconds and an optional gift. writeTo and readFrom map each field to a fixed tag from 0 to 14,
 * and the two must stay in step; display and displaySimple print the same fields in the same
 * order. The extra fields isClosed and closedTime live only in memory: they are not written, read,
 * compared or displayed. className and fullClassName report the wire struct name, which lacks the
 * My prefix.
 */
package com.pf.babytingrapidly.database.entity;

import KP.SGetWelFareGiftRsp;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class MySGetWelFareFloatWinRsp extends JceStruct implements Cloneable {

    /**
     * Shared template instance handed to readFrom for tag 14, telling the stream which type to
     * decode the gift into.
     */
    static SGetWelFareGiftRsp cache_gift = new SGetWelFareGiftRsp();
    public long uID = 0;
    public String title = "";
    public String uiurl = "";

    /**
     * 窗口的属性目前分为两个属性 1.用户类型（比如老用户，新用户，宝贝團隊用户） 2.操作类型（比如注册送三只萌宠）
     */
    public long attri = 0;

    //属性描述
    public String attriInfo = "";
    /**
     * 触发类型 1）启动触发 2）登陆触发 3）点击触发
     */
    public long triger = 0;

    /**
     * 用户组
     */
    public long usergroup = 0;

    /**
     * 平台 (0安卓 1 IOS)
     */
    public long plate = 0;

    /**
     * 渠道(比如:O和OP)
     */
    public long chanel = 0;

    /**
     * 大区（0内地 1海外）
     */
    public long district = 0;

    /**
     * 窗口开始时间(秒)
     */
    public long beginTime = 0;

    /**
     * 窗口失效时间(秒)
     */
    public long endTime = 0;

    /**
     * 创建过程时间(秒）
     */
    public long createTime = 0;

    /**
     * 修改此记录的时间(秒)
     */
    public long updateTime = 0;
    /**
     * Starts false; within this class only setClosed changes it.
     */
    private boolean isClosed = false;
    public java.util.Date closedTime;

    public java.util.Date getClosedTime() {
        return closedTime;
    }

    public void setClosedTime(java.util.Date closedTime) {
        this.closedTime = closedTime;
    }

    public boolean isClosed() {
        return isClosed;
    }

    public void setClosed(boolean closed) {
        isClosed = closed;
    }

    /**
     * 目前支持4种礼包类型，宝贝经验丹，宝贝招募令，萌豆,稀有宠物(当礼包为宠物时，就是抽奖的情况)，
     */
    public SGetWelFareGiftRsp gift = null;

    /**
     * Leaves every field at its declared default, so gift stays null and closedTime is null.
     */
    public MySGetWelFareFloatWinRsp() {
    }


    /**
     * Returns the struct name the Jce layer sees, which differs from this Java class name;
     * fullClassName returns the same string.
     */
    public String className() {
        return "KP.SGetWelFareFloatWinRsp";
    }

    public String fullClassName() {
        return "KP.SGetWelFareFloatWinRsp";
    }


    /**
     * Plain accessors for the wire fields; the setters accept null strings and a null gift, which
     * writeTo then leaves out.
     */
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
     * Sets all fifteen wire fields in tag order; isClosed and closedTime keep their defaults.
     */
    public MySGetWelFareFloatWinRsp(long uID, String title, String uiurl, long attri, String attriInfo, long triger, long usergroup, long plate, long chanel, long district, long beginTime, long endTime, long createTime, long updateTime, SGetWelFareGiftRsp gift) {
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
     * Returns false for null, then casts and compares all fifteen wire fields with JceUtil.equals;
     * the close state and close time are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        MySGetWelFareFloatWinRsp t = (MySGetWelFareFloatWinRsp) o;
        return (JceUtil.equals(this.uID, t.uID) && JceUtil.equals(this.title, t.title) && JceUtil.equals(this.uiurl, t.uiurl) && JceUtil.equals(this.attri, t.attri) && JceUtil.equals(this.attriInfo, t.attriInfo) && JceUtil.equals(this.triger, t.triger) && JceUtil.equals(this.usergroup, t.usergroup) && JceUtil.equals(this.plate, t.plate) && JceUtil.equals(this.chanel, t.chanel) && JceUtil.equals(this.district, t.district) && JceUtil.equals(this.beginTime, t.beginTime) && JceUtil.equals(this.endTime, t.endTime) && JceUtil.equals(this.createTime, t.createTime) && JceUtil.equals(this.updateTime, t.updateTime) && JceUtil.equals(this.gift, t.gift));
    }


    /**
     * Prints a stack trace on every call and returns 0, so all instances share one hash value.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }


    /**
     * Shallow copy through Object.clone, so the gift object is shared with the copy; returns null
     * if cloning is refused.
     */
    @Override
    public java.lang.Object clone() {
        java.lang.Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }


    /**
     * Writes tags 0 to 14 in order; numeric fields are always written, while null strings and a
     * null gift are left out, so the reader has to treat those tags as optional.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uID, 0);
        if (null != this.title) {
            _os.write(this.title, 1);
        }
        if (null != this.uiurl) {
            _os.write(this.uiurl, 2);
        }
        _os.write(this.attri, 3);
        if (null != this.attriInfo) {
            _os.write(this.attriInfo, 4);
        }
        _os.write(this.triger, 5);
        _os.write(this.usergroup, 6);
        _os.write(this.plate, 7);
        _os.write(this.chanel, 8);
        _os.write(this.district, 9);
        _os.write(this.beginTime, 10);
        _os.write(this.endTime, 11);
        _os.write(this.createTime, 12);
        _os.write(this.updateTime, 13);
        if (null != this.gift) {
            _os.write(this.gift, 14);
        }
    }


    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is required; tags 1 to 14 are read as optional, and for numeric tags the current
        // field value is passed as the default.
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
        // Reads tag 14 using the cache_gift template type and casts the result back.
        this.gift = (SGetWelFareGiftRsp) _is.read(cache_gift, 14, false);
    }


    /**
     * Prints each wire field with its name at the given indent level.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.title, "title");
        _ds.display(this.uiurl, "uiurl");
        _ds.display(this.attri, "attri");
        _ds.display(this.attriInfo, "attriInfo");
        _ds.display(this.triger, "triger");
        _ds.display(this.usergroup, "usergroup");
        _ds.display(this.plate, "plate");
        _ds.display(this.chanel, "chanel");
        _ds.display(this.district, "district");
        _ds.display(this.beginTime, "beginTime");
        _ds.display(this.endTime, "endTime");
        _ds.display(this.createTime, "createTime");
        _ds.display(this.updateTime, "updateTime");
        _ds.display(this.gift, "gift");
    }


    /**
     * Prints values only, in tag order; the flag is true for every field except the last one,
     * gift.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.title, true);
        _ds.displaySimple(this.uiurl, true);
        _ds.displaySimple(this.attri, true);
        _ds.displaySimple(this.attriInfo, true);
        _ds.displaySimple(this.triger, true);
        _ds.displaySimple(this.usergroup, true);
        _ds.displaySimple(this.plate, true);
        _ds.displaySimple(this.chanel, true);
        _ds.displaySimple(this.district, true);
        _ds.displaySimple(this.beginTime, true);
        _ds.displaySimple(this.endTime, true);
        _ds.displaySimple(this.createTime, true);
        _ds.displaySimple(this.updateTime, true);
        _ds.displaySimple(this.gift, false);
    }
}
