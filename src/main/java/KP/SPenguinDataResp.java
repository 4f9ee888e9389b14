/*
 * Pairs a string strBuff with an int errcode as a JCE structure. writeTo writes them under tags 0
 * and 1, and readFrom reads both back as required. equals compares both fields, display lists them
 * with their names, and displaySimple prints them as separated values.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPenguinDataResp extends JceStruct implements Cloneable
{

    public String strBuff = "";
    public int errcode = 0;

    public SPenguinDataResp()
    {
    }

    public SPenguinDataResp(String strBuff, int errcode)
    {
        this.strBuff = strBuff;
        this.errcode = errcode;
    }

    public String className()
    {
        return "KP.SPenguinDataResp";
    }

    public String fullClassName()
    {
        return "KP.SPenguinDataResp";
    }

    public String getStrBuff()
    {
        return strBuff;
    }

    public void setStrBuff(String strBuff)
    {
        this.strBuff = strBuff;

    }

    public int getErrcode()
    {
        return errcode;
    }

    public void setErrcode(int errcode)
    {
        this.errcode = errcode;

    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SPenguinDataResp t = (SPenguinDataResp) o;
        return (JceUtil.equals(this.strBuff, t.strBuff))
                && (JceUtil.equals(this.errcode, t.errcode));

    }

    /**
     * Returns 0 for every instance after printing a stack trace, which keeps equal objects on
     * equal hashes.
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
     * Shallow copy; the String and the int are copied as field values.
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
        // Both fields are written unconditionally and in tag order, matching the two required
        // reads in readFrom.
        _os.write(this.strBuff, 0);
        _os.write(this.errcode, 1);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        this.strBuff = _is.readString(0, true);
        // The int overload takes errcode's current value as its typed argument; the tag is
        // required, so the stream supplies the result.
        this.errcode = _is.read(this.errcode, 1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strBuff, "strBuff");
        _ds.display(this.errcode, "errcode");

    }

    @Override
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.strBuff, true);
        // The last field passes false, so no separator trails it.
        _ds.displaySimple(this.errcode, false);
    }
}
