/*
 * Carries a response as a Jce struct made of a long ID plus five strings: name, intro, info, icon
 * and photo. Each field has a fixed tag from 0 to 5, in declaration order. writeTo writes all six,
 * and readFrom marks all six as required. A new field would need the next free tag in both
 * methods, plus entries in equals, display and displaySimple.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetTongRsp extends JceStruct implements Cloneable
{
    /**
     * Encoded at tag 0 and left at 0 by the no-argument constructor.
     */
    public long uID = 0;

    /**
     * The string fields start as empty strings rather than null.
     */
    public String strName = "";

    public String strIntro = "";

    public String strInfo = "";

    public String strIcon = "";

    public String strPhoto = "";

    public SGetTongRsp()
    {
    }

    /**
     * Assigns the arguments exactly as given, with no checks on the strings.
     */
    public SGetTongRsp(long uID, String strName, String strIntro,
                       String strInfo, String strIcon, String strPhoto)
    {
        this.uID = uID;
        this.strName = strName;
        this.strIntro = strIntro;
        this.strInfo = strInfo;
        this.strIcon = strIcon;
        this.strPhoto = strPhoto;
    }

    public String className()
    {
        return "KP.SGetTongRsp";
    }

    public String fullClassName()
    {
        return "KP.SGetTongRsp";
    }

    public long getUID()
    {
        return this.uID;
    }

    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public String getStrName()
    {
        return this.strName;
    }

    public void setStrName(String strName)
    {
        this.strName = strName;
    }

    public String getStrIntro()
    {
        return this.strIntro;
    }

    public void setStrIntro(String strIntro)
    {
        this.strIntro = strIntro;
    }

    public String getStrInfo()
    {
        return this.strInfo;
    }

    public void setStrInfo(String strInfo)
    {
        this.strInfo = strInfo;
    }

    public String getStrIcon()
    {
        return this.strIcon;
    }

    public void setStrIcon(String strIcon)
    {
        this.strIcon = strIcon;
    }

    public String getStrPhoto()
    {
        return this.strPhoto;
    }

    public void setStrPhoto(String strPhoto)
    {
        this.strPhoto = strPhoto;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SGetTongRsp t = (SGetTongRsp) o;
        // Checks fields in declaration order and stops at the first mismatch, so two responses
        // that differ only in strPhoto still give false.
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.strName, t.strName))
                && (JceUtil.equals(this.strIntro, t.strIntro))
                && (JceUtil.equals(this.strInfo, t.strInfo))
                && (JceUtil.equals(this.strIcon, t.strIcon))
                && (JceUtil.equals(this.strPhoto, t.strPhoto));
    }

    /**
     * Prints a stack trace on every call and returns 0, so every instance gets the same hash.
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

    /**
     * Tags run 0 to 5 in declaration order and must match readFrom one for one.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.uID, 0);
        _os.write(this.strName, 1);
        _os.write(this.strIntro, 2);
        _os.write(this.strInfo, 3);
        _os.write(this.strIcon, 4);
        _os.write(this.strPhoto, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        // The current uID serves as the type hint for the long read, and the true flag on each
        // line marks that tag as required.
        this.uID = _is.read(this.uID, 0, true);
        this.strName = _is.readString(1, true);
        this.strIntro = _is.readString(2, true);
        this.strInfo = _is.readString(3, true);
        this.strIcon = _is.readString(4, true);
        this.strPhoto = _is.readString(5, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        // Each field is written with its own name so the output can be read back by eye.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.strName, "strName");
        _ds.display(this.strIntro, "strIntro");
        _ds.display(this.strInfo, "strInfo");
        _ds.display(this.strIcon, "strIcon");
        _ds.display(this.strPhoto, "strPhoto");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Only the last field passes false, so separators fall between the six values and none
        // follows strPhoto.
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.strIntro, true);
        _ds.displaySimple(this.strInfo, true);
        _ds.displaySimple(this.strIcon, true);
        _ds.displaySimple(this.strPhoto, false);
    }
}
