/*
 * Wraps a single string, strBuff, as a JCE structure that writeTo writes and readFrom reads under
 * tag 0, which the read treats as required. equals compares that one string, and display and
 * displaySimple render it.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPenguinDataReq extends JceStruct implements Cloneable
{

    public String strBuff = "";

    public SPenguinDataReq()
    {
    }

    public SPenguinDataReq(String strBuff)
    {
        this.strBuff = strBuff;
    }

    public String className()
    {
        return "KP.SPenguinDataReq";
    }

    public String fullClassName()
    {
        return "KP.SPenguinDataReq";
    }

    public String getStrBuff()
    {
        return strBuff;
    }

    public void setStrBuff(String strBuff)
    {
        this.strBuff = strBuff;

    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SPenguinDataReq t = (SPenguinDataReq) o;
        return (JceUtil.equals(this.strBuff, t.strBuff));

    }

    /**
     * Prints a stack trace and returns 0 on every call, so all instances share one hash code.
     */
    @Override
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

    /**
     * Shallow copy through Object.clone, so both objects refer to the same String.
     */
    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        } catch (CloneNotSupportedException ex)
        {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // The tag here and in readFrom must stay equal, because it is the only field on the wire.
        _os.write(this.strBuff, 0);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Read as required at tag 0.
        this.strBuff = _is.readString(0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strBuff, "strBuff");

    }

    @Override
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // false means no separator follows, since this is the only field.
        _ds.displaySimple(this.strBuff, false);
    }
}
