package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SWillPayRsp extends JceStruct implements Cloneable {

    public String strMsg = "";

    /**
     * These lists start as null, yet writeTo writes tags 1 and 2 unconditionally and readFrom
     * requires them. They must be set before a response is written.
     */
    public ArrayList<Long> invalids = null;

    public ArrayList<Long> already = null;

    public long uflag = 0;

    public long uCoin = 0;

    public String productid = "";

    public long amt = 0;

    public long ufirst = 0;

    public long ubal = 0;

    public long price = 0;

    public long uID = 0;

    public ArrayList<Long> invalidCoupons = null;

    /**
     * Both VIP flags default to true, and that default is also what readFrom keeps when tags 12 or
     * 13 are absent.
     */
    public boolean isCargoVip = true;

    public boolean isUserVip = true;

    public long vipDisCount = 0;

    public boolean isSpecialPrice = false;

    public String className() {
        return "KP.SWillPayRsp";
    }

    public String fullClassName() {
        return "KP.SWillPayRsp";
    }

    public SWillPayRsp() {
    }

    /**
     * Arguments follow tag order 0 to 15. The three lists are stored by reference, so later
     * changes by the caller show through this object.
     */
    public SWillPayRsp(String strMsg, ArrayList<Long> invalids,
            ArrayList<Long> already, long uflag, long uCoin, String productid,
            long amt, long ufirst, long ubal, long price, long uID,
            ArrayList<Long> invalidCoupons, boolean isCargoVip,
            boolean isUserVip, long vipDisCount, boolean isSpecialPrice) {
        this.strMsg = strMsg;
        this.invalids = invalids;
        this.already = already;
        this.uflag = uflag;
        this.uCoin = uCoin;
        this.productid = productid;
        this.amt = amt;
        this.ufirst = ufirst;
        this.ubal = ubal;
        this.price = price;
        this.uID = uID;
        this.invalidCoupons = invalidCoupons;
        this.isCargoVip = isCargoVip;
        this.isUserVip = isUserVip;
        this.vipDisCount = vipDisCount;
        this.isSpecialPrice = isSpecialPrice;
    }

    /**
     * get method
     * 
     * @return String This strMsg.
     */
    public String getStrMsg() {
        return strMsg;
    }

    /**
     * set method
     * 
     * @param strMsg The strMsg to set.
     */
    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    /**
     * get method
     * 
     * @return ArrayList<Long> This invalids.
     */
    public ArrayList<Long> getInvalids() {
        return invalids;
    }

    /**
     * set method
     * 
     * @param invalids The invalids to set.
     */
    public void setInvalids(ArrayList<Long> invalids) {
        this.invalids = invalids;
    }

    /**
     * get method
     * 
     * @return ArrayList<Long> This already.
     */
    public ArrayList<Long> getAlready() {
        return already;
    }

    /**
     * set method
     * 
     * @param already The already to set.
     */
    public void setAlready(ArrayList<Long> already) {
        this.already = already;
    }

    /**
     * get method
     * 
     * @return long This uflag.
     */
    public long getUflag() {
        return uflag;
    }

    /**
     * set method
     * 
     * @param uflag The uflag to set.
     */
    public void setUflag(long uflag) {
        this.uflag = uflag;
    }

    /**
     * get method
     * 
     * @return long This uCoin.
     */
    public long getUCoin() {
        return uCoin;
    }

    /**
     * set method
     * 
     * @param uCoin The uCoin to set.
     */
    public void setUCoin(long uCoin) {
        this.uCoin = uCoin;
    }

    /**
     * get method
     * 
     * @return String This productid.
     */
    public String getProductid() {
        return productid;
    }

    /**
     * set method
     * 
     * @param productid The productid to set.
     */
    public void setProductid(String productid) {
        this.productid = productid;
    }

    /**
     * get method
     * 
     * @return long This amt.
     */
    public long getAmt() {
        return amt;
    }

    /**
     * set method
     * 
     * @param amt The amt to set.
     */
    public void setAmt(long amt) {
        this.amt = amt;
    }

    /**
     * get method
     * 
     * @return long This ufirst.
     */
    public long getUfirst() {
        return ufirst;
    }

    /**
     * set method
     * 
     * @param ufirst The ufirst to set.
     */
    public void setUfirst(long ufirst) {
        this.ufirst = ufirst;
    }

    /**
     * get method
     * 
     * @return long This ubal.
     */
    public long getUbal() {
        return ubal;
    }

    /**
     * set method
     * 
     * @param ubal The ubal to set.
     */
    public void setUbal(long ubal) {
        this.ubal = ubal;
    }

    /**
     * get method
     * 
     * @return long This price.
     */
    public long getPrice() {
        return price;
    }

    /**
     * set method
     * 
     * @param price The price to set.
     */
    public void setPrice(long price) {
        this.price = price;
    }

    /**
     * get method
     * 
     * @return long This uID.
     */
    public long getUID() {
        return uID;
    }

    /**
     * set method
     * 
     * @param uID The uID to set.
     */
    public void setUID(long uID) {
        this.uID = uID;
    }

    /**
     * get method
     * 
     * @return ArrayList<Long> This invalidCoupons.
     */
    public ArrayList<Long> getInvalidCoupons() {
        return invalidCoupons;
    }

    /**
     * set method
     * 
     * @param invalidCoupons The invalidCoupons to set.
     */
    public void setInvalidCoupons(ArrayList<Long> invalidCoupons) {
        this.invalidCoupons = invalidCoupons;
    }

    /**
     * get method
     * 
     * @return boolean This isCargoVip.
     */
    public boolean getIsCargoVip() {
        return isCargoVip;
    }

    /**
     * set method
     * 
     * @param isCargoVip The isCargoVip to set.
     */
    public void setIsCargoVip(boolean isCargoVip) {
        this.isCargoVip = isCargoVip;
    }

    /**
     * get method
     * 
     * @return boolean This isUserVip.
     */
    public boolean getIsUserVip() {
        return isUserVip;
    }

    /**
     * set method
     * 
     * @param isUserVip The isUserVip to set.
     */
    public void setIsUserVip(boolean isUserVip) {
        this.isUserVip = isUserVip;
    }

    /**
     * get method
     * 
     * @return long This vipDisCount.
     */
    public long getVipDisCount() {
        return vipDisCount;
    }

    /**
     * set method
     * 
     * @param vipDisCount The vipDisCount to set.
     */
    public void setVipDisCount(long vipDisCount) {
        this.vipDisCount = vipDisCount;
    }

    /**
     * get method
     * 
     * @return boolean This isSpecialPrice .
     */
    public boolean getIsSpecialPrice() {
        return isSpecialPrice;
    }

    /**
     * set method
     * 
     * @param isSpecialPrice The isSpecialPrice to set.
     */
    public void setIsSpecialPrice (boolean isSpecialPrice) {
        this.isSpecialPrice = isSpecialPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SWillPayRsp p = (SWillPayRsp) o;
        return (JceUtil.equals(this.strMsg, p.strMsg)
                && JceUtil.equals(this.invalids, p.invalids)
                && JceUtil.equals(this.already, p.already)
                && JceUtil.equals(this.uflag, p.uflag)
                && JceUtil.equals(this.uCoin, p.uCoin)
                && JceUtil.equals(this.productid, p.productid)
                && JceUtil.equals(this.amt, p.amt)
                && JceUtil.equals(this.ufirst, p.ufirst)
                && JceUtil.equals(this.ubal, p.ubal)
                && JceUtil.equals(this.price, p.price)
                && JceUtil.equals(this.uID, p.uID)
                && JceUtil.equals(this.invalidCoupons, p.invalidCoupons)
                && JceUtil.equals(this.isCargoVip, p.isCargoVip)
                && JceUtil.equals(this.isUserVip, p.isUserVip)
                && JceUtil.equals(this.vipDisCount, p.vipDisCount)
                && JceUtil.equals(this.isSpecialPrice, p.isSpecialPrice));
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
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Tags run from 0 to 15. Only productid (5) and invalidCoupons (11) are skipped when null,
     * matching their optional read. Every other field is written each time.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(strMsg, 0);
        // The invalids and already lists have no null check because tags 1 and 2 are required on
        // read.
        _os.write(invalids, 1);
        _os.write(already, 2);
        _os.write(uflag, 3);
        _os.write(uCoin, 4);
        if (null != productid) {
            _os.write(productid, 5);
        }
        _os.write(amt, 6);
        _os.write(ufirst, 7);
        _os.write(ubal, 8);
        _os.write(price, 9);
        _os.write(uID, 10);
        if (null != invalidCoupons) {
            _os.write(invalidCoupons, 11);
        }
        _os.write(isCargoVip, 12);
        _os.write(isUserVip, 13);
        _os.write(vipDisCount, 14);
        _os.write(isSpecialPrice, 15);
    }

    /**
     * This one-element list is a type prototype. It tells the stream that tag 1 holds a list of
     * Long, which an empty list could not show. It is static and shared by every instance, so its
     * contents are not decoded data and must not be changed.
     */
    static ArrayList<Long> cacheInvalids;
    static
    {
        cacheInvalids = new ArrayList<Long>();
        Long temp = 0L;
        cacheInvalids.add(temp);
    }

    /**
     * This prototype serves the same purpose for tag 2, the already list.
     */
    static ArrayList<Long> cacheAlready;
    static
    {
        cacheAlready = new ArrayList<Long>();
        Long temp = 0L;
        cacheAlready.add(temp);
    }

    /**
     * This prototype serves the same purpose for tag 11, invalidCoupons, which is optional.
     */
    static ArrayList<Long> cacheInvalidCoupons;
    static
    {
        cacheInvalidCoupons = new ArrayList<Long>();
        Long temp = 0L;
        cacheInvalidCoupons.add(temp);
    }

    /**
     * Tags 0 to 2 (strMsg, invalids, already) are required. All later tags are optional and fall
     * back to the current field value.
     */
    public void readFrom(JceInputStream _is) {
        this.strMsg = _is.readString(0, true);
        // The cast is unchecked, and the element type comes only from the prototype list.
        this.invalids = (ArrayList<Long>) _is.read(cacheInvalids, 1, true);
        this.already = (ArrayList<Long>) _is.read(cacheAlready, 2, true);
        this.uflag = _is.read(uflag, 3, false);
        this.uCoin = _is.read(uCoin, 4, false);
        this.productid = _is.readString(5, false);
        this.amt = _is.read(amt, 6, false);
        this.ufirst = _is.read(ufirst, 7, false);
        this.ubal = _is.read(ubal, 8, false);
        this.price = _is.read(price, 9, false);
        this.uID = _is.read(uID, 10, false);
        this.invalidCoupons = (ArrayList<Long>) _is.read(cacheInvalidCoupons,
                11, false);
        this.isCargoVip = _is.read(isCargoVip, 12, false);
        this.isUserVip = _is.read(isUserVip, 13, false);
        this.vipDisCount = _is.read(vipDisCount, 14, false);
        this.isSpecialPrice = _is.read(isSpecialPrice, 15, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(strMsg, "strMsg");
        _ds.display(invalids, "invalids");
        _ds.display(already, "already");
        _ds.display(uflag, "uflag");
        _ds.display(uCoin, "uCoin");
        _ds.display(productid, "productid");
        _ds.display(amt, "amt");
        _ds.display(ufirst, "ufirst");
        _ds.display(ubal, "ubal");
        _ds.display(price, "price");
        _ds.display(uID, "uID");
        _ds.display(invalidCoupons, "invalidCoupons");
        _ds.display(isCargoVip, "isCargoVip");
        _ds.display(isUserVip, "isUserVip");
        _ds.display(vipDisCount, "vipDisCount");
        _ds.display(isSpecialPrice, "isSpecialPrice");
    }

    /**
     * Values are emitted in tag order without names. Only the last call passes false, so a new
     * final field must take over the false.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(strMsg, true);
        _ds.displaySimple(invalids, true);
        _ds.displaySimple(already, true);
        _ds.displaySimple(uflag, true);
        _ds.displaySimple(uCoin, true);
        _ds.displaySimple(productid, true);
        _ds.displaySimple(amt, true);
        _ds.displaySimple(ufirst, true);
        _ds.displaySimple(ubal, true);
        _ds.displaySimple(price, true);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(invalidCoupons, true);
        _ds.displaySimple(isCargoVip, true);
        _ds.displaySimple(isUserVip, true);
        _ds.displaySimple(vipDisCount, true);
        _ds.displaySimple(isSpecialPrice, false);
    }

}
