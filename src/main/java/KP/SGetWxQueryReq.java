/*
 * Models a WeChat order query request: the common header struct at tag 0 and the order number
 * string at tag 1. Both are written unconditionally and both are required when read back, so this
 * tag pair forms the full wire contract.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取微信订单查询结构体
 */
public final class SGetWxQueryReq extends JceStruct implements Cloneable{

    public SGetWxQueryReq() {
    }

    public SGetWxQueryReq(SComm1 sComm, String orderinfo){
        this.sComm = sComm;
        this.orderinfo = orderinfo;
    }

    /**
     * 添加SComm1
     */
    public SComm1 sComm = null;

    /**
     * 微信订单号
     */
    public String orderinfo = "";

    public SComm1 getSComm() {
        return sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String className() {
        return "KP.SGetWxQueryReq";
    }

    public String fullClassName() {
        return "KP.SGetWxQueryReq";
    }


    /**
     * Two requests are equal when both the header struct and the order string match via
     * JceUtil.equals.
     */
    @Override
    public boolean equals(Object o){
        if(o == null)
            return false;

        SGetWxQueryReq t = (SGetWxQueryReq) o;
        return
                JceUtil.equals(sComm, t.sComm) &&
                JceUtil.equals(orderinfo, t.orderinfo);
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
        // sComm defaults to null and is written without a check, so set it through the constructor
        // or setSComm before serializing.
        _os.write(sComm, 0);
        _os.write(orderinfo, 1);

    }

    /**
     * A shared blank SComm1 that readFrom passes to the reader as the type template for tag 0.
     */
    static SComm1 cache_sComm = new SComm1();

    @Override
    public void readFrom(JceInputStream _is) {
        sComm = (SComm1) _is.read(cache_sComm, 0, true);
        orderinfo = _is.readString(1, true);
    }
    @Override
    public void display(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm,"sComm");
        _ds.display(orderinfo,"orderinfo");

    }
    /**
     * Values go out in tag order. Only the last call passes false, so the order string ends the
     * output without a separator.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(orderinfo, false);
    }
}
