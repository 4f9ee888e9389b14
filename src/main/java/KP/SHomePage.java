/*
 * Holds a record with a name, an int module type, a stamp, an intro, extra info, an on/off switch
 * and a logo, and moves it through the Jce tagged format at tags 0 to 7. Tags 0 to 3 are required
 * when read, and 4 to 7 are optional. writeTo omits the optional strings and the logo when they
 * are null. A static SPFile created at class load serves readFrom as the template for the logo.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/// 首页信息
public final class SHomePage extends JceStruct implements Cloneable
{
    
    public long uID = 0;                        // ID
    
    public String strName = "";                // 名字
    
    public int eType = 0;                        // 模块类型
    
    public long uStamp = 0;                        // 标签信息
    
    public String strIntro = "";                // 简介
    
    public String strInfo = "";                // 附加信息
    
    public boolean bOnOff = true;                    // 是否开启
    
    public SPFile sLogo = null;                    // 单个logo

    public SHomePage()
    {
    }

    /**
     * The arguments are stored as given. A null strIntro, strInfo or sLogo is later left out by
     * writeTo, while strName is written at tag 1 without a null check.
     */
    public SHomePage(long uID, String strName, int eType, long uStamp,
        String strIntro, String strInfo, boolean bOnOff, SPFile sLogo)
    {
        this.uID = uID;
        this.strName = strName;
        this.eType = eType;
        this.uStamp = uStamp;
        this.strIntro = strIntro;
        this.strInfo = strInfo;
        this.bOnOff = bOnOff;
        this.sLogo = sLogo;
    }

    public long getUID()
    {
        return uID;
    }

    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public String getStrName()
    {
        return strName;
    }

    public void setStrName(String strName)
    {
        this.strName = strName;
    }

    public int getEType()
    {
        return eType;
    }

    public void setEType(int eType)
    {
        this.eType = eType;
    }

    public long getUStamp()
    {
        return uStamp;
    }

    public void setUStamp(long uStamp)
    {
        this.uStamp = uStamp;
    }

    public String getStrIntro()
    {
        return strIntro;
    }

    public void setStrIntro(String strIntro)
    {
        this.strIntro = strIntro;
    }

    public String getStrInfo()
    {
        return strInfo;
    }

    public void setStrInfo(String strInfo)
    {
        this.strInfo = strInfo;
    }

    public boolean getBOnOff()
    {
        return bOnOff;
    }

    public void setBOnOff(boolean bOnOff)
    {
        this.bOnOff = bOnOff;
    }

    public SPFile getSLogo()
    {
        return sLogo;
    }

    public void setSLogo(SPFile sLogo)
    {
        this.sLogo = sLogo;
    }

    /**
     * A null argument returns false; otherwise all eight fields, including the nested sLogo, are
     * compared through JceUtil.equals.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SHomePage t = (SHomePage) o;
        return (JceUtil.equals(this.uID, t.uID))
            && (JceUtil.equals(this.strName, t.strName))
            && (JceUtil.equals(this.eType, t.eType))
            && (JceUtil.equals(this.uStamp, t.uStamp))
            && (JceUtil.equals(this.strIntro, t.strIntro))
            && (JceUtil.equals(this.strInfo, t.strInfo))
            && (JceUtil.equals(this.bOnOff, t.bOnOff))
            && (JceUtil.equals(this.sLogo, t.sLogo));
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

    /**
     * The copy is shallow, so the clone shares the original's SPFile logo.
     */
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

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.uID, 0);
        _os.write(this.strName, 1);
        _os.write(this.eType, 2);
        _os.write(this.uStamp, 3);
        // These null checks make tags 4, 5 and 7 optional on the wire. bOnOff at tag 6 is a
        // primitive and is always written.
        if (null != strIntro)
        {
            _os.write(this.strIntro, 4);
        }
        if (null != strInfo)
        {
            _os.write(this.strInfo, 5);
        }
        _os.write(this.bOnOff, 6);
        if (null != sLogo)
        {
            _os.write(this.sLogo, 7);
        }
    }

    static int cache_eType = 0;

    /**
     * Created once at class load and shared by all instances; readFrom passes it to the stream as
     * the type for the tag 7 logo.
     */
    static SPFile cache_sLogo = new SPFile();

    public void readFrom(JceInputStream _is)
    {
        this.uID = _is.read(this.uID, 0, true);
        this.strName = _is.readString(1, true);
        // eType is read as an int at tag 2, with its current value indicating the type. Like tags
        // 0, 1 and 3, it is required.
        this.eType = _is.read(this.eType, 2, true);
        this.uStamp = _is.read(this.uStamp, 3, true);
        this.strIntro = _is.readString(4, false);
        this.strInfo = _is.readString(5, false);
        // The current bOnOff is passed as the fallback for a missing tag 6. A new SHomePage read
        // from input without that tag keeps true, and an object whose flag was set to false keeps
        // false.
        this.bOnOff = _is.read(this.bOnOff, 6, false);
        // Whatever the stream returns for tag 7 replaces sLogo outright, because the old value is
        // not passed in.
        this.sLogo = (SPFile) _is.read(cache_sLogo, 7, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.strName, "strName");
        _ds.display(this.eType, "eType");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.strIntro, "strIntro");
        _ds.display(this.strInfo, "strInfo");
        _ds.display(this.bOnOff, "bOnOff");
        _ds.display(this.sLogo, "sLogo");
    }

    public String className()
    {
        return "KP.SHomePage";
    }

    public String fullClassName()
    {
        return "KP.SHomePage";
    }

    /**
     * The flag is false only for sLogo, the last field, so separators fall between the eight
     * values and not after the final one.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.strIntro, true);
        _ds.displaySimple(this.strInfo, true);
        _ds.displaySimple(this.bOnOff, true);
        _ds.displaySimple(this.sLogo, false);
    }

}
