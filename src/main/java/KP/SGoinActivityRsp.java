/*
 * Carries the reply to joining an activity: an activity type, coupon-code data, general activity
 * data and one more int. writeTo always writes the two ints at tags 0 and 3, but drops either
 * nested struct at tag 1 or 2 when it is null. readFrom mirrors that: only eType at tag 0 is
 * required, and the structs are read as optional, using static blank instances as type templates.
 * eActiv falls back to its current value when tag 3 is absent.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 参加活动答复结构体
 */
public final class SGoinActivityRsp extends JceStruct implements Cloneable{

    public SGoinActivityRsp() {
    }

    /**
     * Stores both nested structs by reference. Either may be null, which writeTo handles by
     * skipping its tag.
     */
    public SGoinActivityRsp(int eType, SCouponCode sCouponCode, SGetActivitysRsp sActiv, int eActiv){
        this.eType = eType;
        this.sCouponCode = sCouponCode;
        this.sActiv = sActiv;
        this.eActiv = eActiv;
    }

    /**
     * 活动类型
     */
    public int eType = 0;

    /**
     * 激活码活动相关数据
     */
    public SCouponCode sCouponCode = null;

    /**
     * 活动相关数据
     */
    public SGetActivitysRsp sActiv = null;

    public int eActiv = 0;

    public int getEType() {
        return eType;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public SCouponCode getSCouponCode() {
        return sCouponCode;
    }

    public void setSCouponCode(SCouponCode sCouponCode) {
        this.sCouponCode = sCouponCode;
    }

    public SGetActivitysRsp getSActiv() {
        return sActiv;
    }

    public void setSActiv(SGetActivitysRsp sActiv) {
        this.sActiv = sActiv;
    }

    public int getEActiv() {
        return eActiv;
    }

    public void setEActiv(int eActiv) {
        this.eActiv = eActiv;
    }

    public String className() {
        return "KP.SGoinActivityRsp";
    }

    public String fullClassName() {
        return "KP.SGoinActivityRsp";
    }


    @Override
    public boolean equals(Object o){
        if(o == null)
            return false;

        SGoinActivityRsp t = (SGoinActivityRsp) o;
        return
                JceUtil.equals(eType, t.eType) &&
                JceUtil.equals(sCouponCode, t.sCouponCode) &&
                JceUtil.equals(sActiv, t.sActiv) &&
                JceUtil.equals(eActiv, t.eActiv);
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
        _os.write(eType, 0);
        // These null checks let a reply carry only the coupon-code data or only the activity data.
        // The matching optional reads in readFrom accept either absence.
        if (null != sCouponCode) {
            _os.write(sCouponCode, 1);
        }

        if (null != sActiv) {
            _os.write(sActiv, 2);
        }

        _os.write(eActiv, 3);
    }

    static int cache_eType = 0;
    /**
     * Blank instances shared by every object; readFrom hands them to the reader as the types to
     * decode for tags 1 and 2.
     */
    static SCouponCode cache_sCouponCode = new SCouponCode();
    static SGetActivitysRsp cache_sActiv = new SGetActivitysRsp();
    static int cache_eActiv = 0;
    @Override
    public void readFrom(JceInputStream _is) {
        // eType is the only required tag. A stream missing it fails to decode, while missing tags
        // 1 to 3 are tolerated.
        eType = _is.read(eType, 0, true);
        sCouponCode = (SCouponCode) _is.read(cache_sCouponCode, 1, false);
        sActiv = (SGetActivitysRsp) _is.read(cache_sActiv, 2, false);
        eActiv = _is.read(eActiv, 3, false);
    }
    @Override
    public void display(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(eType,"eType");
        _ds.display(sCouponCode,"sCouponCode");
        _ds.display(sActiv,"sActiv");
        _ds.display(eActiv,"eActiv");

    }
    @Override
    public void displaySimple(StringBuilder _os, int _level){
        // Fields print in tag order, and only eActiv, the last, is passed false.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(eType, true);
        _ds.displaySimple(sCouponCode, true);
        _ds.displaySimple(sActiv, true);
        _ds.displaySimple(eActiv, false);
    }
}
