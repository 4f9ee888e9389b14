/*
 * Returns an SActivitys struct together with a link string, a join flag and two counts, in JCE
 * tags 0 to 4. Only tag 0 is required: readFrom reads tags 1 to 4 as optional. writeTo leaves out
 * tag 1 when the link string is null, so a reader may find that tag absent. The static SActivitys
 * instance is the decode template for tag 0 and is shared across instances.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetActivitysRsp extends JceStruct implements Cloneable
{
    /**
     * Null until set; unlike sActivityUrl, it is written every time and read as a required tag.
     */
    public SActivitys sActivity = null;

    public String sActivityUrl = "";

    /**
     * Defaults to false and keeps that value when tag 2 is missing on read, since readFrom passes
     * the current value in as the default.
     */
    public boolean isJoinActiv = false;

    public long uJoinNum = 0L;

    public long uCouponNum = 0L;

    public String className()
    {
        return "KP.SGetActivitysRsp";
    }

    public String fullClassName()
    {
        return "KP.SGetActivitysRsp";
    }

    public SGetActivitysRsp()
    {
    }

    public SGetActivitysRsp(SActivitys sActivity, String sActivityUrl, boolean isJoinActiv, long uJoinNum, long uCouponNum)
    {
        this.sActivity = sActivity;
        this.sActivityUrl = sActivityUrl;
        this.isJoinActiv = isJoinActiv;
        this.uJoinNum = uJoinNum;
        this.uCouponNum = uCouponNum;
    }

    public SActivitys getSActivity()
    {
        return this.sActivity;
    }

    public void setSActivity(SActivitys sActivity)
    {
        this.sActivity = sActivity;
    }

    public String getSActivityUrl()
    {
        return this.sActivityUrl;
    }

    public void setSActivityUrl(String sActivityUrl)
    {
        this.sActivityUrl = sActivityUrl;
    }

    public boolean getIsJoinActiv()
    {
        return this.isJoinActiv;
    }

    public void setIsJoinActiv(boolean isJoinActiv)
    {
        this.isJoinActiv = isJoinActiv;
    }

    public long getUJoinNum()
    {
        return this.uJoinNum;
    }

    public void setUJoinNum(long uJoinNum)
    {
        this.uJoinNum = uJoinNum;
    }

    public long getUCouponNum()
    {
        return this.uCouponNum;
    }

    public void setUCouponNum(long uCouponNum)
    {
        this.uCouponNum = uCouponNum;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        SGetActivitysRsp t = (SGetActivitysRsp) o;

        return (JceUtil.equals(this.sActivity, t.sActivity)) && (JceUtil.equals(this.sActivityUrl, t.sActivityUrl)) && (JceUtil.equals(this.isJoinActiv, t.isJoinActiv)) && (JceUtil.equals(this.uJoinNum, t.uJoinNum)) && (JceUtil.equals(this.uCouponNum, t.uCouponNum));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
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
            // Shallow copy: the clone shares the same SActivitys object as the original.
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }

        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.sActivity, 0);

        // A null link string is left out of the stream entirely, which matches readFrom reading
        // tag 1 as optional.
        if (this.sActivityUrl != null)
        {
            _os.write(this.sActivityUrl, 1);
        }
        // The flag and both counts are written every time, even though readFrom treats them as
        // optional.
        _os.write(this.isJoinActiv, 2);
        _os.write(this.uJoinNum, 3);
        _os.write(this.uCouponNum, 4);
    }

    static SActivitys cache_sActivity = new SActivitys();

    public void readFrom(JceInputStream _is)
    {
        this.sActivity = ((SActivitys) _is.read(cache_sActivity, 0, true));
        // Example: a stream holding only tags 0 and 1 leaves isJoinActiv, uJoinNum and uCouponNum
        // at whatever this instance held before the call, which is false, 0 and 0 on a fresh
        // object.
        this.sActivityUrl = _is.readString(1, false);
        this.isJoinActiv = _is.read(this.isJoinActiv, 2, false);
        this.uJoinNum = _is.read(this.uJoinNum, 3, false);
        this.uCouponNum = _is.read(this.uCouponNum, 4, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sActivity, "sActivity");
        _ds.display(this.sActivityUrl, "sActivityUrl");
        _ds.display(this.isJoinActiv, "isJoinActiv");
        _ds.display(this.uJoinNum, "uJoinNum");
        _ds.display(this.uCouponNum, "uCouponNum");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sActivity, true);
        _ds.displaySimple(this.sActivityUrl, true);
        _ds.displaySimple(this.isJoinActiv, true);
        _ds.displaySimple(this.uJoinNum, true);
        _ds.displaySimple(this.uCouponNum, false);
    }
}
