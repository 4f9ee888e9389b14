/*
 * Carries an order response as a Jce struct made of an order ID, a URL, a signature and a long
 * amount. All four are written at tags 0 to 3 in that order and read back as required, so writeTo
 * and readFrom must keep the same tag for each field. equals compares every field, display lists
 * each one with its name, and displaySimple lists the bare values.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetVipAliPayOrderResp extends JceStruct implements Cloneable
{
    //订单 ID
    public String sOrderID = "";

    //url
    public String sUrl = "";

    //签名
    public String sSign = "";

    //金额
    public long uAmt = 0;

    public SGetVipAliPayOrderResp()
    {
    }

    public SGetVipAliPayOrderResp(String sOrderID, String sUrl, String sSign,
                                  long uAmt)
    {
        this.sOrderID = sOrderID;
        this.sUrl = sUrl;
        this.sSign = sSign;
        this.uAmt = uAmt;
    }

    public String className()
    {
        return "KP.SGetVipAliPayOrderResp";
    }

    public String fullClassName()
    {
        return "KP.SGetVipAliPayOrderResp";
    }

    public String getSOrderID()
    {
        return this.sOrderID;
    }

    public void setSOrderID(String sOrderID)
    {
        this.sOrderID = sOrderID;
    }

    public String getSUrl()
    {
        return this.sUrl;
    }

    public void setSUrl(String sUrl)
    {
        this.sUrl = sUrl;
    }

    public String getSSign()
    {
        return this.sSign;
    }

    public void setSSign(String sSign)
    {
        this.sSign = sSign;
    }

    public long getUAmt()
    {
        return this.uAmt;
    }

    public void setUAmt(long uAmt)
    {
        this.uAmt = uAmt;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SGetVipAliPayOrderResp t = (SGetVipAliPayOrderResp) o;
        // Compares in tag order and stops at the first field that differs, so the amount is
        // checked last.
        return (JceUtil.equals(this.sOrderID, t.sOrderID))
                && (JceUtil.equals(this.sUrl, t.sUrl))
                && (JceUtil.equals(this.sSign, t.sSign))
                && (JceUtil.equals(this.uAmt, t.uAmt));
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
        // No field is conditional here, and the tags run 0 to 3 in declaration order.
        _os.write(this.sOrderID, 0);
        _os.write(this.sUrl, 1);
        _os.write(this.sSign, 2);
        _os.write(this.uAmt, 3);
    }

    /**
     * Every tag is read as required, and the amount's current value is the type hint for tag 3.
     */
    public void readFrom(JceInputStream _is)
    {
        this.sOrderID = _is.readString(0, true);
        this.sUrl = _is.readString(1, true);
        this.sSign = _is.readString(2, true);
        this.uAmt = _is.read(this.uAmt, 3, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sOrderID, "sOrderID");
        _ds.display(this.sUrl, "sUrl");
        _ds.display(this.sSign, "sSign");
        _ds.display(this.uAmt, "uAmt");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The separator flags are true for the three strings and false for the final amount.
        _ds.displaySimple(this.sOrderID, true);
        _ds.displaySimple(this.sUrl, true);
        _ds.displaySimple(this.sSign, true);
        _ds.displaySimple(this.uAmt, false);
    }
}
