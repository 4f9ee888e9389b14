/*
 * Carries a numeric type ID and its display text and serializes them as Jce tags 0 and 1, both of
 * which are required when read back. equals compares the two fields, hashCode returns 0 for every
 * instance, and clone gives a shallow copy.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/// 导唱类型信息
public final class SGuideTypeInfo extends JceStruct implements Cloneable
{
    
    public long uID = 0;                        // 导唱类型ID
    
    public String strTypeText = "";            // 导唱类型

    public SGuideTypeInfo()
    {
    }

    public SGuideTypeInfo(long uID, String strTypeText)
    {
        this.uID = uID;
        this.strTypeText = strTypeText;
    }

    public long getUID()
    {
        return uID;
    }

    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public String getStrTypeText()
    {
        return strTypeText;
    }

    public void setStrTypeText(String strTypeText)
    {
        this.strTypeText = strTypeText;
    }

    /**
     * A null argument returns false; otherwise both fields must match through JceUtil.equals.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SGuideTypeInfo t = (SGuideTypeInfo) o;
        return (JceUtil.equals(this.uID, t.uID))
            && (JceUtil.equals(this.strTypeText, t.strTypeText));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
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
        catch (CloneNotSupportedException e)
        {
        }
        return o;
    }

    /**
     * Both fields are written without checks, in the tag order readFrom expects, so a written
     * record always carries tag 0 and tag 1.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.uID, 0);
        _os.write(this.strTypeText, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        // Both tags are required, so input missing either one makes the stream report an error
        // rather than leaving the defaults in place.
        this.uID = _is.read(this.uID, 0, true);
        this.strTypeText = _is.readString(1, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.strTypeText, "strTypeText");
    }

    public String className()
    {
        return "KP.SGuideTypeInfo";
    }

    public String fullClassName()
    {
        return "KP.SGuideTypeInfo";
    }

    /**
     * The separator flag is true only for uID, so the two values are divided once.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strTypeText, false);
    }

}
