/*
 * Models a request for a WeChat order: a common header struct, a product id, a unit count and a
 * type string. writeTo writes all four at tags 0 to 3 without null checks, and readFrom demands
 * every tag, so a missing field makes decoding fail rather than fall back to a default. Tag
 * numbers and field types here must stay in step with whatever peer encodes or decodes this
 * request.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取微信订单处理结构体
 */
public final class SGetWxOrderReq extends JceStruct implements Cloneable{

    public SGetWxOrderReq() {
    }

    public SGetWxOrderReq(SComm1 sComm, String productid, long count, String strtype){
        this.sComm = sComm;
        this.productid = productid;
        this.count = count;
        this.strtype = strtype;
    }

    /**
     * 添加SComm1
     */
    public SComm1 sComm = null;

    /**
     * 商品ID
     */
    public String productid = "";

    /**
     * 单位数量
     */
    public long  count = 0L;

    /**
     * Written at tag 3 and required on read, like the other fields.
     */
    public String strtype = "";

    public SComm1 getSComm() {
        return sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getStrtype() {
        return strtype;
    }

    public void setStrtype(String strtype) {
        this.strtype = strtype;
    }

    public String className() {
        return "KP.SGetWxOrderReq";
    }

    public String fullClassName() {
        return "KP.SGetWxOrderReq";
    }


    @Override
    public boolean equals(Object o){
        if(o == null)
            return false;

        SGetWxOrderReq t = (SGetWxOrderReq) o;
        return
                JceUtil.equals(sComm, t.sComm) &&
                JceUtil.equals(productid, t.productid) &&
                JceUtil.equals(count, t.count) &&
                JceUtil.equals(strtype, t.strtype);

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
     * Fields go out in tag order. sComm starts as null and is written unchecked, so set it through
     * the constructor or setSComm before calling writeTo.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(sComm, 0);
        _os.write(productid, 1);
        _os.write(count, 2);
        _os.write(strtype, 3);

    }

    /**
     * A blank SComm1 shared by all instances, which readFrom hands to the reader as the type
     * template for tag 0.
     */
    static SComm1 cache_sComm = new SComm1();

    @Override
    public void readFrom(JceInputStream _is) {
        // All four tags are required, so an encoder that omits any of them, for example strtype at
        // tag 3, causes decoding to fail.
        sComm = (SComm1) _is.read(cache_sComm, 0, true);
        productid = _is.readString(1, true);
        count = _is.read(count, 2, true);
        strtype = _is.readString(3, true);
    }
    @Override
    public void display(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm,"sComm");
        _ds.display(productid,"productid");
        _ds.display(count,"count");
        _ds.display(strtype,"strtype");

    }
    @Override
    public void displaySimple(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(productid, true);
        _ds.displaySimple(count, true);
        _ds.displaySimple(strtype, false);
    }
}
