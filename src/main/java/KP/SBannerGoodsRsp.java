/*
 * Carries the answer to a goods-banner request: a long uStamp under tag 0 and a list of
 * SBannerGoods records under tag 1. readFrom decodes the list against the static cache_vRes list.
 * That list holds one default element that tells the stream which element type to build, since
 * Java erases generic type arguments at run time.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SBannerGoodsRsp extends JceStruct implements Cloneable {

    public String className() {
        return "KP.SBannerGoodsRsp";
    }

    public String fullClassName() {
        return "KP.SBannerGoodsRsp";
    }

    public SBannerGoodsRsp() {
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list change
     * this response.
     */
    public SBannerGoodsRsp(long uStamp, ArrayList<SBannerGoods> vRes) {
        this.uStamp = uStamp;
        this.vRes = vRes;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public ArrayList<SBannerGoods> getVRes() {
        return vRes;
    }

    public void setVRes(ArrayList<SBannerGoods> vRes) {
        this.vRes = vRes;
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        SBannerGoodsRsp t = (SBannerGoodsRsp) o;
        // Equal when uStamp matches and both vRes lists compare equal through JceUtil.equals.
        return (JceUtil.equals(this.uStamp, t.uStamp)) && (JceUtil.equals(this.vRes, t.vRes));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy: the clone shares the vRes list and its SBannerGoods objects with the original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(uStamp, 0);
        _os.write(vRes, 1);
    }

    public long uStamp = 0L;
    /**
     * Decoding template for tag 1. The static block below puts exactly one default SBannerGoods in
     * it before any instance exists.
     */
    static ArrayList<SBannerGoods> cache_vRes;
    static {
        cache_vRes = new ArrayList<SBannerGoods>();
        SBannerGoods element = new SBannerGoods();
        cache_vRes.add(element);
    }
    /**
     * Null until set or read, so an instance built with the no-arg constructor carries no list.
     */
    public ArrayList<SBannerGoods> vRes = null;

    public void readFrom(JceInputStream _is) {
        this.uStamp = _is.read(this.uStamp, 0, true);
        // The unchecked cast puts back the element type that erasure removes. Both tags are read
        // as required.
        this.vRes = (ArrayList<SBannerGoods>) _is.read(cache_vRes, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.vRes, "vRes");
    }

    /**
     * vRes ends the compact output and is the only field that passes false.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.vRes, false);
    }
}
