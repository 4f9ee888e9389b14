/*
 * Holds one guide-album record and converts it to and from the Jce tagged binary form, with text
 * dumps for debugging. writeTo and readFrom use the same tag for each field, 0 through 8, so a
 * record written by one reads back field for field in the other. Tags 0 to 4 are required on read,
 * while 5 to 8 may be absent. The two static MaSPFile fields are shared by every instance and
 * serve only readFrom, as templates for the nested structs. The getters and setters hand back and
 * store the public fields' references directly.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/// 导唱集
public final class SGuideAlbum extends JceStruct implements Cloneable
{
    
    public long uID = 0;                        // ID
    
    public String strName = "";                // 名字
    
    public long eGuideType = 0;                    // 类型ID
    
    public long uStoryCount = 0;                    // 故事总数
    
    public long uStamp = 0;                        // 标签信息
    
    public MaSPFile sLogo = null;                    // 单个logo
    
    public MaSPFile sPic = null;                    // 单个pic
    
    public String strIntro = "";                // 简介
    
    public long uColor = 0;                        // 颜色值

    public SGuideAlbum()
    {
    }

    /**
     * Stores each argument as given, including null for sLogo, sPic or strIntro, which writeTo
     * later leaves out of the stream.
     */
    public SGuideAlbum(long uID, String strName, long eGuideType,
        long uStoryCount, long uStamp, MaSPFile sLogo, MaSPFile sPic,
        String strIntro, long uColor)
    {
        this.uID = uID;
        this.strName = strName;
        this.eGuideType = eGuideType;
        this.uStoryCount = uStoryCount;
        this.uStamp = uStamp;
        this.sLogo = sLogo;
        this.sPic = sPic;
        this.strIntro = strIntro;
        this.uColor = uColor;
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

    public long getEGuideType()
    {
        return eGuideType;
    }

    public void setEGuideType(long eGuideType)
    {
        this.eGuideType = eGuideType;
    }

    public long getUStoryCount()
    {
        return uStoryCount;
    }

    public void setUStoryCount(long uStoryCount)
    {
        this.uStoryCount = uStoryCount;
    }

    public long getUStamp()
    {
        return uStamp;
    }

    public void setUStamp(long uStamp)
    {
        this.uStamp = uStamp;
    }

    public MaSPFile getSLogo()
    {
        return sLogo;
    }

    public void setSLogo(MaSPFile sLogo)
    {
        this.sLogo = sLogo;
    }

    public MaSPFile getSPic()
    {
        return sPic;
    }

    public void setSPic(MaSPFile sPic)
    {
        this.sPic = sPic;
    }

    public String getStrIntro()
    {
        return strIntro;
    }

    public void setStrIntro(String strIntro)
    {
        this.strIntro = strIntro;
    }

    public long getUColor()
    {
        return uColor;
    }

    public void setUColor(long uColor)
    {
        this.uColor = uColor;
    }

    /**
     * Compares all nine fields through JceUtil.equals; a null argument returns false.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SGuideAlbum t = (SGuideAlbum) o;
        return (JceUtil.equals(this.uID, t.uID))
            && (JceUtil.equals(this.strName, t.strName))
            && (JceUtil.equals(this.eGuideType, t.eGuideType))
            && (JceUtil.equals(this.uStoryCount, t.uStoryCount))
            && (JceUtil.equals(this.uStamp, t.uStamp))
            && (JceUtil.equals(this.sLogo, t.sLogo))
            && (JceUtil.equals(this.sPic, t.sPic))
            && (JceUtil.equals(this.strIntro, t.strIntro))
            && (JceUtil.equals(this.uColor, t.uColor));
    }

    /**
     * Returns 0 for every instance, so objects that equals treats as equal always share a hash
     * code; each call first throws, catches and prints an exception.
     */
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
     * Returns a shallow copy from Object.clone, so the copy shares the sLogo and sPic instances
     * with the original; null comes back if cloning is refused.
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

    /**
     * The tags match those read in readFrom. strName is written even when empty, while a null
     * sLogo, sPic or strIntro is skipped, so its tag is absent from the output and reads back
     * through the optional path.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.uID, 0);
        _os.write(this.strName, 1);
        _os.write(this.eGuideType, 2);
        _os.write(this.uStoryCount, 3);
        _os.write(this.uStamp, 4);
        if (null != sLogo)
        {
            _os.write(this.sLogo, 5);
        }
        if (null != sPic)
        {
            _os.write(this.sPic, 6);
        }
        if (null != strIntro)
        {
            _os.write(this.strIntro, 7);
        }
        _os.write(this.uColor, 8);
    }

    /**
     * A shared template that readFrom hands to the stream for tag 5; it is created on the first
     * readFrom call rather than at class load.
     */
    static MaSPFile cache_sLogo;

    static MaSPFile cache_sPic;

    public void readFrom(JceInputStream _is)
    {
        // Tags 0 to 4 are read as required, so input lacking any of them makes the stream report
        // an error. The current field value is passed in to tell the stream which type to read.
        this.uID = _is.read(this.uID, 0, true);
        this.strName = _is.readString(1, true);
        this.eGuideType = _is.read(this.eGuideType, 2, true);
        this.uStoryCount = _is.read(this.uStoryCount, 3, true);
        this.uStamp = _is.read(this.uStamp, 4, true);
        if (cache_sLogo == null)
        {
            cache_sLogo = new MaSPFile();
        }
        // Tag 5 is optional, and the stream's result replaces sLogo outright because the old sLogo
        // is not what is passed in.
        this.sLogo = (MaSPFile) _is.read(cache_sLogo, 5, false);
        if (cache_sPic == null)
        {
            cache_sPic = new MaSPFile();
        }
        this.sPic = (MaSPFile) _is.read(cache_sPic, 6, false);
        this.strIntro = _is.readString(7, false);
        // The optional colour is read last with its current value passed in, so a fresh object
        // whose input lacks tag 8 keeps uColor at 0.
        this.uColor = _is.read(this.uColor, 8, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.strName, "strName");
        _ds.display(this.eGuideType, "eGuideType");
        _ds.display(this.uStoryCount, "uStoryCount");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.sLogo, "sLogo");
        _ds.display(this.sPic, "sPic");
        _ds.display(this.strIntro, "strIntro");
        _ds.display(this.uColor, "uColor");
    }

    public String className()
    {
        return "KP.SGuideAlbum";
    }

    public String fullClassName()
    {
        return "KP.SGuideAlbum";
    }

    /**
     * Writes the values in field order with no names. The flag is true for every field but uColor,
     * so a separator follows each value except the last.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.eGuideType, true);
        _ds.displaySimple(this.uStoryCount, true);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.sLogo, true);
        _ds.displaySimple(this.sPic, true);
        _ds.displaySimple(this.strIntro, true);
        _ds.displaySimple(this.uColor, false);
    }

}
