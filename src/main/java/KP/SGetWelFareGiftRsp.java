/*
 * Carries a welfare gift reply: an id, a title, a total and a list of coupon entries, serialized
 * through the JCE stream. writeTo emits each field under a fixed tag from 0 to 3, and readFrom
 * decodes the same tags, so both methods and any peer must agree on tag numbers and types. Only
 * tag 0 is required on read, and title and coupons are left out of the output when null. display
 * and displaySimple render the fields in the same tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetWelFareGiftRsp extends JceStruct implements Cloneable{

    public long uID = 0L;
    public String title = "";
    public long total = 0L;
    public ArrayList<SGetWelFareCouponRsp> coupons = null;

    public SGetWelFareGiftRsp() {
    }

    public SGetWelFareGiftRsp(long uID, String title, long total, ArrayList<SGetWelFareCouponRsp> coupons) {
        this.uID = uID;
        this.title = title;
        this.total = total;
        this.coupons = coupons;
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

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public ArrayList<SGetWelFareCouponRsp> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<SGetWelFareCouponRsp> coupons) {
        this.coupons = coupons;
    }

    public String className() {
        return "KP.SGetWelFareGiftRsp";
    }

    public String fullClassName() {
        return "KP.SGetWelFareGiftRsp";
    }


    /**
     * Two instances are equal only when uID, title, total and coupons all match through
     * JceUtil.equals, with the list compared as a whole.
     */
    @Override
    public boolean equals(Object o){
        if(o == null)
            return false;

        SGetWelFareGiftRsp t = (SGetWelFareGiftRsp) o;
        return
                JceUtil.equals(uID, t.uID) &&
                JceUtil.equals(title, t.title) &&
                JceUtil.equals(total, t.total) &&
                JceUtil.equals(coupons, t.coupons);

    }
    @Override
    public int hashCode(){
        try{
            throw new Exception("Need define key first!");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }
    @Override
    public Object clone(){
        Object o = null;
        try{
            o = super.clone();
        }catch(CloneNotSupportedException ex){

        }
        return o;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uID, 0);
        // A null title is skipped rather than written, so tag 1 is simply absent from the stream.
        // readFrom reads tag 1 as optional, which keeps that round trip valid; coupons at tag 3
        // follows the same rule.
        if (null != title) {
            _os.write(title, 1);
        }

        _os.write(total, 2);
        if (null != coupons) {
            _os.write(coupons, 3);
        }

    }

    /**
     * The single blank SGetWelFareCouponRsp in this static list tells the decoder which element
     * type to build for tag 3. It is shared by all instances.
     */
    static ArrayList<SGetWelFareCouponRsp> cache_coupons = new ArrayList<SGetWelFareCouponRsp>();

    static {
        SGetWelFareCouponRsp value_0 = new SGetWelFareCouponRsp();
        cache_coupons.add(value_0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Only uID at tag 0 is required. For the optional long at tag 2, the current field value
        // is passed in as the fallback used when the tag is missing.
        uID = _is.read(uID, 0, true);
        title = _is.readString(1, false);
        total = _is.read(total, 2, false);
        coupons = (ArrayList<SGetWelFareCouponRsp>) _is.read(cache_coupons, 3, false);
    }
    @Override
    public void display(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID,"uID");
        _ds.display(title,"title");
        _ds.display(total,"total");
        _ds.display(coupons,"coupons");

    }
    @Override
    public void displaySimple(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(title, true);
        _ds.displaySimple(total, true);
        _ds.displaySimple(coupons, false);
    }
}
