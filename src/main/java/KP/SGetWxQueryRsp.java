/*
 * Holds the answer to a WeChat order query: a result string at tag 0 and a count at tag 1. Both
 * tags are written on every call and both are required when read, with no nested structs or
 * template caches involved.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 微信订单查询答复结构体
 */
public final class SGetWxQueryRsp extends JceStruct implements Cloneable{

    public SGetWxQueryRsp() {
    }

    /**
     * Sets both fields directly. A null result passed here is stored as is, unlike the
     * empty-string default of the no-argument constructor.
     */
    public SGetWxQueryRsp(String result, long lCount){
        this.result = result;
        this.lCount = lCount;
    }

    /**
     * 查询结果
     */
    public String result = "";

    /**
     * 默认0
     */
    public long lCount = 0L;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getLCount() {
        return lCount;
    }

    public void setLCount(long lCount) {
        this.lCount = lCount;
    }

    public String className() {
        return "KP.SGetWxQueryRsp";
    }

    public String fullClassName() {
        return "KP.SGetWxQueryRsp";
    }


    @Override
    public boolean equals(Object o){
        if(o == null)
            return false;

        SGetWxQueryRsp t = (SGetWxQueryRsp) o;
        return
                JceUtil.equals(result, t.result) &&
                JceUtil.equals(lCount, t.lCount);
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
        // Tag 0 carries the result text and tag 1 the long count; readFrom reads them in the same
        // order with the same tags.
        _os.write(result, 0);
        _os.write(lCount, 1);

    }
    @Override
    public void readFrom(JceInputStream _is) {
        // Both reads use the required flag, so a reply without the count at tag 1 fails to decode
        // instead of leaving lCount at 0.
        result = _is.readString(0, true);
        lCount = _is.read(lCount, 1, true);
    }
    @Override
    public void display(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(result,"result");
        _ds.display(lCount,"lCount");

    }
    @Override
    public void displaySimple(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(result, true);
        _ds.displaySimple(lCount, false);
    }
}
