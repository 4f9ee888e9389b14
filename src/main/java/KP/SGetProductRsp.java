/*
 * Holds a response as a JCE struct: a long uTotal at tag 0 and a list of SProductInfo at tag 1.
 * Both tags are required on read, and writeTo writes both in tag order. A one-element static list
 * serves as the type template that readFrom hands to the stream to decode the list.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetProductRsp extends JceStruct implements Cloneable {

    /**
     * Only its single element matters: it tells the stream what type each decoded list entry has.
     */
    static ArrayList<SProductInfo> cache_products = new ArrayList<SProductInfo>();

    static {
        // Static initialization puts the template element in place before any decode.
        SProductInfo tmp_SProductInfo = new SProductInfo();
        cache_products.add(tmp_SProductInfo);
    }
    public long uTotal = 0;
    /**
     * Null until set or decoded.
     */
    public ArrayList<SProductInfo> products = null;

    public String className() {
        return "KP.SGetProductRsp";
    }

    public String fullClassName() {
        return "KP.SGetProductRsp";
    }

    public SGetProductRsp() {
    }

    /**
     * The list is kept by reference, not copied.
     */
    public SGetProductRsp(long uTotal, ArrayList<SProductInfo> products) {
        this.uTotal = uTotal;
        this.products = products;
    }

    /**
     * @return the uTotal
     */
    public long getUTotal() {
        return uTotal;
    }

    /**
     * @param uTotal the uTotal to set
     */
    public void setUTotal(long uTotal) {
        this.uTotal = uTotal;
    }

    /**
     * @return the products
     */
    public ArrayList<SProductInfo> getProducts() {
        return products;
    }

    /**
     * @param products the products to set
     */
    public void setProducts(ArrayList<SProductInfo> products) {
        this.products = products;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetProductRsp t = (SGetProductRsp) o;
        return (JceUtil.equals(this.uTotal, t.uTotal)) && (JceUtil.equals(this.products, t.products));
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
        // Shallow copy: the clone and the original share one products list.
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uTotal, 0);
        // Tag 1 must match the required tag 1 in readFrom.
        _os.write(products, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both tags are required, so a response missing either one does not decode. uTotal is read
        // on its own; nothing in this class ties it to the list's size.
        uTotal = _is.read(uTotal, 0, true);
        products = (ArrayList<SProductInfo>) _is.read(cache_products, 1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uTotal, "uTotal");
        _ds.display(products, "products");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uTotal, true);
        _ds.displaySimple(products, false);
    }
}
