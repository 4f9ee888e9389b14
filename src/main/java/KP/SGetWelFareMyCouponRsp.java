/*
 * Wraps a single list of welfare coupon entries for JCE serialization under tag 0. writeTo emits
 * the list, and readFrom requires it back, using a static one-element template list to learn the
 * element type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetWelFareMyCouponRsp extends JceStruct implements Cloneable{

    public SGetWelFareMyCouponRsp() {
    }

    public SGetWelFareMyCouponRsp(ArrayList<SGetWelFareCouponRsp> coupons) {
        this.coupons = coupons;
    }
     
    public ArrayList<SGetWelFareCouponRsp> coupons = null;

    public ArrayList<SGetWelFareCouponRsp> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<SGetWelFareCouponRsp> coupons) {
        this.coupons = coupons;
    }
  

    public String className() {
        return "KP.SGetWelFareMyCouponRsp";
    }

    public String fullClassName() {
        return "KP.SGetWelFareMyCouponRsp";
    }


    @Override
    public boolean equals(Object o){
        if(o == null)
            return false;

        SGetWelFareMyCouponRsp t = (SGetWelFareMyCouponRsp) o;
        return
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
    /**
     * The list is written with no null check and readFrom treats tag 0 as required, so coupons
     * needs to be set before the struct is serialized.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(coupons, 0);

    }

    /**
     * This is a shared template, not data: the single blank SGetWelFareCouponRsp only tells the
     * reader how to decode each list element at tag 0.
     */
    static ArrayList<SGetWelFareCouponRsp> cache_coupons = new ArrayList<SGetWelFareCouponRsp>();

    static {
        SGetWelFareCouponRsp value_0 = new SGetWelFareCouponRsp();
        cache_coupons.add(value_0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        coupons = (ArrayList<SGetWelFareCouponRsp>) _is.read(cache_coupons, 0, true);
    }
    @Override
    public void display(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(coupons,"coupons");

    }
    /**
     * With only one field, displaySimple passes false, so no separator follows the list.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(coupons, false);
    }
}
