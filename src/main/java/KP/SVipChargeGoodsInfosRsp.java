/*
 * Wraps a list of SVipChargeGoodsInfo entries as a JCE struct with the list at tag 0. writeTo
 * omits the tag when the list is null, and readFrom reads it as optional, using a static
 * one-element list as the type template for decoding. The display methods print the whole list
 * under one field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SVipChargeGoodsInfosRsp extends JceStruct implements Cloneable {

    /**
     * Template list passed to the input stream; its single default element tells the stream which
     * element type to build. The static block fills it once during class initialization, before
     * any readFrom can run.
     */
    static ArrayList<SVipChargeGoodsInfo> cache_vecGoodsInfo = new ArrayList<>();
    
    static {
        SVipChargeGoodsInfo defaultGoodsInfo = new SVipChargeGoodsInfo();
        cache_vecGoodsInfo.add(defaultGoodsInfo);
    }
    public ArrayList<SVipChargeGoodsInfo> vecGoodsInfo = null;

    public String className() {
        return "KP.SVipChargeGoodsInfosRsp";
    }

    public String fullClassName() {
        return "KP.SVipChargeGoodsInfosRsp";
    }

    public SVipChargeGoodsInfosRsp() {

    }

    public SVipChargeGoodsInfosRsp(ArrayList<SVipChargeGoodsInfo> vecGoodsInfo) {
        this.vecGoodsInfo = vecGoodsInfo;
    }
    
    // <editor-fold defaultstate="collapsed" desc="Getter Setter">
    public ArrayList<SVipChargeGoodsInfo> getVecGoodsInfo() {
        return vecGoodsInfo;
    }

    public void setVecGoodsInfo(ArrayList<SVipChargeGoodsInfo> vecGoodsInfo) {
        this.vecGoodsInfo = vecGoodsInfo;
    }
    //</editor-fold>
    
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SVipChargeGoodsInfosRsp t = (SVipChargeGoodsInfosRsp) o;
        // List equality is delegated to JceUtil.equals after the argument is cast to this type.
        return (JceUtil.equals(this.vecGoodsInfo, t.vecGoodsInfo));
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
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        
        // A null list is not written, so the receiver sees tag 0 as absent.
        if (this.vecGoodsInfo != null) {
            _os.write(this.vecGoodsInfo, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        
        // The unchecked cast relies on the template's element type, and tag 0 is optional to match
        // writeTo.
        this.vecGoodsInfo = (ArrayList<SVipChargeGoodsInfo>) _is.read(cache_vecGoodsInfo, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vecGoodsInfo, "vecGoodsInfo");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The list is the only field, so the separator flag is false.
        _ds.displaySimple(vecGoodsInfo, false);
    }
}
