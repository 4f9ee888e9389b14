/*
 * Carries an order request as a Jce struct made of a required SCommWealth at tag 0 and an optional
 * product ID string at tag 1. writeTo skips tag 1 when the ID is null, and readFrom reads tag 1
 * with the optional flag, so the two methods stay symmetric. A static SCommWealth, built once when
 * the class loads, is the template the stream uses to decode tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetVipHuaWeiPayOrderReq extends JceStruct implements Cloneable
{
    /**
     * Starts null; readFrom fills it from tag 0, which it treats as required.
     */
    public SCommWealth sComm = null;

    //商品 ID
    public String strProductID = "";

    public SGetVipHuaWeiPayOrderReq()
    {
    }

    public SGetVipHuaWeiPayOrderReq(SCommWealth sComm, String strProductID)
    {
        this.sComm = sComm;
        this.strProductID = strProductID;
    }

    public String className()
    {
        return "KP.SGetVipHuaWeiPayOrderReq";
    }

    public String fullClassName()
    {
        return "KP.SGetVipHuaWeiPayOrderReq";
    }

    public SCommWealth getSComm()
    {
        return this.sComm;
    }

    public void setSComm(SCommWealth sComm)
    {
        this.sComm = sComm;
    }

    public String getStrProductID()
    {
        return this.strProductID;
    }

    public void setStrProductID(String strProductID)
    {
        this.strProductID = strProductID;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SGetVipHuaWeiPayOrderReq t = (SGetVipHuaWeiPayOrderReq) o;
        // Compares the nested struct first, then the product ID, each through JceUtil.equals.
        return (JceUtil.equals(this.sComm, t.sComm))
                && (JceUtil.equals(this.strProductID, t.strProductID));
    }

    /**
     * Prints a stack trace on every call and returns 0, so all instances hash alike.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        } catch (CloneNotSupportedException ignored)
        {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.sComm, 0);
        // A null product ID is left out of the message instead of being written.
        if (null != this.strProductID)
        {
            _os.write(this.strProductID, 1);
        }
    }

    /**
     * Shared template for decoding tag 0, created by the static block below.
     */
    static SCommWealth cache_sComm;

    static
    {
        cache_sComm = new SCommWealth();
    }

    public void readFrom(JceInputStream _is)
    {
        this.sComm = ((SCommWealth) _is.read(cache_sComm, 0, true));
        // The false flag lets a message without tag 1 still decode, pairing with the conditional
        // write above.
        this.strProductID = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.strProductID, "strProductID");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.strProductID, false);
    }
}
