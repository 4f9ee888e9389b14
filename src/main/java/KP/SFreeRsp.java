/*
 * Carries a single numeric coin count through the JCE format under tag 0, required on read, with
 * equals, display and clone all built on that one field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SFreeRsp extends JceStruct implements Cloneable
{
    /**
     * Starts at 0; readFrom overwrites it from tag 0, and writeTo emits it every time.
     */
    public long uCoin = 0L;

    public String className()
    {
        return "KP.SFreeRsp";
    }

    public String fullClassName()
    {
        return "KP.SFreeRsp";
    }

    public SFreeRsp()
    {
    }

    public SFreeRsp(long uCoin)
    {
        this.uCoin = uCoin;
    }

    public long getUCoin()
    {
        return this.uCoin;
    }

    public void setUCoin(long uCoin)
    {
        this.uCoin = uCoin;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        SFreeRsp t = (SFreeRsp) o;

        return JceUtil.equals(this.uCoin, t.uCoin);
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
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }

        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.uCoin, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        // The current uCoin is passed in to give the stream the target type; tag 0 must be present
        // because the flag is true.
        this.uCoin = _is.read(this.uCoin, 0, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uCoin, "uCoin");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // false because uCoin is the only field, so nothing follows it in the simple output.
        _ds.displaySimple(this.uCoin, false);
    }
}
