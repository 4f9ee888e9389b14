/*
 * Holds four membership values (a numeric isVip flag, start and end timestamps, and a
 * yearly-membership boolean) and converts them to and from the tagged Jce binary format under tags
 * 0 to 3. writeTo always writes all four fields, and readFrom reads every tag as optional, so a
 * stream may omit any of them. display and displaySimple print the same fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * SVip会员信息定义
 */
public final class SVipInfo extends JceStruct implements Cloneable {
    /**
     * 是否为会员用户
     */
    public long isVip = 0;

    /**
     * 会员的开始时间，时间戳
     */
    public long vipStartTime = 0;

    /**
     * 会员的结束时间，时间戳
     */
    public long vipEndTime = 0;

    /**
     * 是否为年费会员
     */
    public boolean isYearVip = true;

    public String className() {
        return "KP.SVipInfo";
    }

    public String fullClassName() {
        return "KP.SVipInfo";
    }

    /**
     * Keeps the defaults: zeros for the three longs and true for isYearVip.
     */
    public SVipInfo() {
    }

    public SVipInfo(long isVip, long vipStartTime, long vipEndTime,
            boolean isYearVip) {
        this.isVip = isVip;
        this.vipStartTime = vipStartTime;
        this.vipEndTime = vipEndTime;
        this.isYearVip = isYearVip;
    }

    /**
     * get method
     * 
     * @return long This isVip.
     */
    public long getIsVip() {
        return isVip;
    }

    /**
     * set method
     * 
     * @param isVip The isVip to set.
     */
    public void setIsVip(long isVip) {
        this.isVip = isVip;
    }

    /**
     * get method
     * 
     * @return long This vipStartTime.
     */
    public long getVipStartTime() {
        return vipStartTime;
    }

    /**
     * set method
     * 
     * @param vipStartTime The vipStartTime to set.
     */
    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    /**
     * get method
     * 
     * @return long This vipEndTime.
     */
    public long getVipEndTime() {
        return vipEndTime;
    }

    /**
     * set method
     * 
     * @param vipEndTime The vipEndTime to set.
     */
    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    /**
     * get method
     * 
     * @return boolean This isYearVip.
     */
    public boolean getIsYearVip() {
        return isYearVip;
    }

    /**
     * set method
     * 
     * @param isYearVip The isYearVip to set.
     */
    public void setIsYearVip(boolean isYearVip) {
        this.isYearVip = isYearVip;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // A non-null argument is cast without a type check before the four fields are compared.
        SVipInfo p = (SVipInfo) o;
        // Compares the four primitive fields in tag order and stops at the first one that differs.
        return (JceUtil.equals(this.isVip, p.isVip)
                && JceUtil.equals(this.vipStartTime, p.vipStartTime)
                && JceUtil.equals(this.vipEndTime, p.vipEndTime)
                && JceUtil.equals(this.isYearVip, p.isYearVip));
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
            // Object.clone copies all four primitives. Since the class implements Cloneable, the
            // catch branch is not taken.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Primitive fields cannot be null, so all four tags are written unconditionally.
        _os.write(isVip, 0);
        _os.write(vipStartTime, 1);
        _os.write(vipEndTime, 2);
        _os.write(isYearVip, 3);
    }

    public void readFrom(JceInputStream _is) {
        // Each read passes the field's current value as the default for an absent optional tag. As
        // a result, a stream missing tag 3 leaves isYearVip at its prior value, which is true for
        // a freshly constructed instance.
        this.isVip = _is.read(isVip, 0, false);
        this.vipStartTime = _is.read(vipStartTime, 1, false);
        this.vipEndTime = _is.read(vipEndTime, 2, false);
        this.isYearVip = _is.read(isYearVip, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(isVip, "isVip");
        _ds.display(vipStartTime, "vipStartTime");
        _ds.display(vipEndTime, "vipEndTime");
        _ds.display(isYearVip, "isYearVip");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(isVip, true);
        _ds.displaySimple(vipStartTime, true);
        _ds.displaySimple(vipEndTime, true);
        // The final false marks isYearVip as the last field; the three before it pass true.
        _ds.displaySimple(isYearVip, false);
    }

}
