/*
 * Describes one VIP charge product offer as a JCE struct whose thirteen fields map to tags 0
 * through 12 in declaration order. writeTo emits every primitive field but skips string fields
 * that are null, and readFrom treats every tag as optional, so a sender may leave out any field.
 * Primitive fields keep their current value when their tag is missing, which makes the field
 * initializers the effective defaults on a freshly built object. display and displaySimple walk
 * the fields in the same tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SVipChargeGoodsInfo extends JceStruct implements Cloneable {

    //产品ID
    public String produceid = "";
    //描述
    public String describe = "";
    //原价
    public long originalPrice = 0;
    //折扣价
    public long discountPrice = 0;
    //充值图片
    public String imgUrl = "";
    //充月份数
    public long mouth = 0;
    //体验天数
    public long freeDay = 0;
    //是否推荐
    public boolean isRecommand = true;
    //付费标题
    public String title = "";
    //是否硬件赠送活动
    public boolean isPresentHardWare = false;
    //是否自动续费
    public boolean isCountinues = false;
    //显示顺序
    public long index = 0;
    //试用价
    public long trialPrice = 0;

    /**
     * Tag 12, the last field, which closes both the write and the display order.
     */
    public String className() {
        return "KP.SVipChargeGoodsInfo";
    }

    public String fullClassName() {
        return "com.qq.KP.SVipChargeGoodsInfo";
    }

    public SVipChargeGoodsInfo() {

    }

    /**
     * Assigns all thirteen fields in tag order without validation; null strings are accepted and
     * later omitted by writeTo.
     */
    public SVipChargeGoodsInfo(String produceid, String describe, long originalPrice, long discountPrice,
            String imgUrl, long mouth, long freeDay, boolean isRecommand,
            String title, boolean isPresentHardWare, boolean isCountinues, long index, long trialPrice) {
        this.produceid = produceid;
        this.describe = describe;
        this.originalPrice = originalPrice;
        this.discountPrice = discountPrice;
        this.imgUrl = imgUrl;
        this.mouth = mouth;
        this.freeDay = freeDay;
        this.isRecommand = isRecommand;
        this.title = title;
        this.isPresentHardWare = isPresentHardWare;
        this.isCountinues = isCountinues;
        this.index = index;
        this.trialPrice = trialPrice;
    }

    // <editor-fold defaultstate="collapsed" desc="Getter Setter">
    public String getProduceid() {
        return produceid;
    }

    public void setProduceid(String produceid) {
        this.produceid = produceid;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getMouth() {
        return mouth;
    }

    public void setMouth(long mouth) {
        this.mouth = mouth;
    }

    public long getFreeDay() {
        return freeDay;
    }

    public void setFreeDay(long freeDay) {
        this.freeDay = freeDay;
    }

    public boolean getIsRecommand() {
        return isRecommand;
    }

    public void setIsRecommand(boolean isRecommand) {
        this.isRecommand = isRecommand;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getIsPresentHardWare() {
        return isPresentHardWare;
    }

    public void setIsPresentHardWare(boolean isPresentHardWare) {
        this.isPresentHardWare = isPresentHardWare;
    }

    public boolean getIsCountinues() {
        return isCountinues;
    }

    public void setIsCountinues(boolean isCountinues) {
        this.isCountinues = isCountinues;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public long getTrialPrice() {
        return trialPrice;
    }

    public void setTrialPrice(long trialPrice) {
        this.trialPrice = trialPrice;
    }
    //</editor-fold>

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SVipChargeGoodsInfo t = (SVipChargeGoodsInfo) o;
        // Compares all thirteen fields in tag order and stops at the first difference; the
        // argument is cast to this type first.
        return (JceUtil.equals(this.produceid, t.produceid))
                && (JceUtil.equals(this.describe, t.describe))
                && (JceUtil.equals(this.originalPrice, t.originalPrice))
                && (JceUtil.equals(this.discountPrice, t.discountPrice))
                && (JceUtil.equals(this.imgUrl, t.imgUrl))
                && (JceUtil.equals(this.mouth, t.mouth))
                && (JceUtil.equals(this.freeDay, t.freeDay))
                && (JceUtil.equals(this.isRecommand, t.isRecommand))
                && (JceUtil.equals(this.title, t.title))
                && (JceUtil.equals(this.isPresentHardWare, t.isPresentHardWare))
                && (JceUtil.equals(this.isCountinues, t.isCountinues))
                && (JceUtil.equals(this.index, t.index))
                && (JceUtil.equals(this.trialPrice, t.trialPrice));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns 0 for every instance after printing a stack trace.
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // The result is null only if super.clone throws CloneNotSupportedException, which is
            // caught and dropped.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Null strings are skipped rather than written, so the receiver sees their tags as absent;
        // the primitive fields below are always written.
        if (this.produceid != null) {
            _os.write(this.produceid, 0);
        }
        if (this.describe != null) {
            _os.write(this.describe, 1);
        }
        _os.write(this.originalPrice, 2);
        _os.write(this.discountPrice, 3);
        if (this.imgUrl != null) {
            _os.write(this.imgUrl, 4);
        }
        _os.write(this.mouth, 5);
        _os.write(this.freeDay, 6);
        _os.write(this.isRecommand, 7);
        if (this.title != null) {
            _os.write(this.title, 8);
        }
        _os.write(this.isPresentHardWare, 9);
        _os.write(this.isCountinues, 10);
        _os.write(this.index, 11);
        _os.write(this.trialPrice, 12);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is read as optional to match writeTo, which may leave out the string tags 0,
        // 1, 4 and 8.
        this.produceid = _is.readString(0, false);
        this.describe = _is.readString(1, false);
        // For primitive fields the current value is passed as the fallback, so a missing tag 2
        // leaves originalPrice at whatever it held, which is 0 on a new object.
        this.originalPrice = _is.read(originalPrice, 2, false);
        this.discountPrice = _is.read(discountPrice, 3, false);
        this.imgUrl = _is.readString(4, false);
        this.mouth = _is.read(mouth, 5, false);
        this.freeDay = _is.read(freeDay, 6, false);
        // For example, reading a stream with no tag 7 into a new instance keeps isRecommand true
        // from its initializer.
        this.isRecommand = _is.read(isRecommand, 7, false);
        this.title = _is.readString(8, false);
        this.isPresentHardWare = _is.read(isPresentHardWare, 9, false);
        this.isCountinues = _is.read(isCountinues, 10, false);
        this.index = _is.read(index, 11, false);
        this.trialPrice = _is.read(trialPrice, 12, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Each field is printed with its name as a label, in tag order.
        _ds.display(produceid, "produceid");
        _ds.display(describe, "describe");
        _ds.display(originalPrice, "originalPrice");
        _ds.display(discountPrice, "discountPrice");
        _ds.display(imgUrl, "imgUrl");
        _ds.display(mouth, "mouth");
        _ds.display(freeDay, "freeDay");
        _ds.display(isRecommand, "isRecommand");
        _ds.display(title, "title");
        _ds.display(isPresentHardWare, "isPresentHardWare");
        _ds.display(isCountinues, "isCountinues");
        _ds.display(index, "index");
        _ds.display(trialPrice, "trialPrice");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field except the last passes true so that a separator follows it; trialPrice, the
        // last, passes false.
        _ds.displaySimple(produceid, true);
        _ds.displaySimple(describe, true);
        _ds.displaySimple(originalPrice, true);
        _ds.displaySimple(discountPrice, true);
        _ds.displaySimple(imgUrl, true);
        _ds.displaySimple(mouth, true);
        _ds.displaySimple(freeDay, true);
        _ds.displaySimple(isRecommand, true);
        _ds.displaySimple(title, true);
        _ds.displaySimple(isPresentHardWare, true);
        _ds.displaySimple(isCountinues, true);
        _ds.displaySimple(index, true);
        _ds.displaySimple(trialPrice, false);
    }
}
