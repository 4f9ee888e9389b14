/*
 * Holds a present record as a JCE struct of four fields: a code string, two long counters and a
 * code URL string at tags 0 to 3. readFrom marks all four tags as required, and writeTo writes
 * both strings without a null check. The same tag order runs through writeTo, readFrom, display
 * and displaySimple, and a peer decodes fields by tag.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPresent extends JceStruct implements Cloneable
{
    /**
     * The strings start empty rather than null, so a default SPresent writes all four tags with
     * values.
     */
    public String strCode = "";
    public long uLimit = 0;
    public long uCurrent = 0;
    public String strCodeUrl = "";

    public String className()
    {
        return "KP.SPresent";
    }

    public String fullClassName()
    {
        return "KP.SPresent";
    }

    public SPresent()
    {
    }

    /**
     * Stores the values as given; a null string passed here reaches writeTo unchecked.
     */
    public SPresent(String strCode, long uLimit, long uCurrent, String strCodeUrl)
    {
        this.strCode = strCode;
        this.uLimit = uLimit;
        this.uCurrent = uCurrent;
        this.strCodeUrl = strCodeUrl;
    }

    public String getStrCode()
    {
        return this.strCode;
    }

    public void setStrCode(String strCode)
    {
        this.strCode = strCode;
    }

    public long getULimit()
    {
        return this.uLimit;
    }

    public void setULimit(long uLimit)
    {
        this.uLimit = uLimit;
    }

    public long getUCurrent()
    {
        return this.uCurrent;
    }

    public void setUCurrent(long uCurrent)
    {
        this.uCurrent = uCurrent;
    }

    public String getStrCodeUrl()
    {
        return this.strCodeUrl;
    }

    public void setStrCodeUrl(String strCodeUrl)
    {
        this.strCodeUrl = strCodeUrl;
    }

    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }
        SPresent t = (SPresent) o;
        // Compares the four fields with JceUtil.equals; a null argument yields false.
        return (JceUtil.equals(this.strCode, t.strCode) && JceUtil.equals(this.uLimit, t.uLimit) && JceUtil.equals(this.uCurrent, t.uCurrent) && JceUtil.equals(this.strCodeUrl, t.strCodeUrl));
    }

    public int hashCode()
    {
        try
        {
            // Prints a stack trace and returns 0 on every call.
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
        // All four tags are written unconditionally, in the same order readFrom expects.
        _os.write(this.strCode, 0);
        _os.write(this.uLimit, 1);
        _os.write(this.uCurrent, 2);
        _os.write(this.strCodeUrl, 3);
    }

    public void readFrom(JceInputStream _is)
    {
        // Every tag is read with the required flag, so each of tags 0 to 3 must be present in the
        // input; the two long reads still pass the current value as their default argument.
        this.strCode = _is.readString(0, true);
        this.uLimit = _is.read(this.uLimit, 1, true);
        this.uCurrent = _is.read(this.uCurrent, 2, true);
        this.strCodeUrl = _is.readString(3, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strCode, "strCode");
        _ds.display(this.uLimit, "uLimit");
        _ds.display(this.uCurrent, "uCurrent");
        _ds.display(this.strCodeUrl, "strCodeUrl");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // true separates the first three values, and strCodeUrl ends the line with false.
        _ds.displaySimple(this.strCode, true);
        _ds.displaySimple(this.uLimit, true);
        _ds.displaySimple(this.uCurrent, true);
        _ds.displaySimple(this.strCodeUrl, false);
    }
}
