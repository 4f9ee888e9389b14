/*
 * Holds one content entry, made up of an id, a type code and four strings, and converts it to and
 * from the JCE binary format under tags 0 to 5. Unlike the album records, readFrom marks every tag
 * as required, so a stream missing any of the six fails to decode, and writeTo writes all six
 * every time.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 常用重要内容<br>
 */
public final class SCPPresent extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SCPPresent";
    }
    public String fullClassName()
    {
        return "KP.SCPPresent";
    }

    public SCPPresent()
    {
    }
    /**
     * Assigns each argument directly. eType is passed second and written as tag 1, between the id
     * and the strings.
     */
    public SCPPresent(long uID, int eType, String sTitle, String sDesc, String sUrl, String sPic)
    {
        this.uID = uID;
        this.eType = eType;
        this.sTitle = sTitle;
        this.sDesc = sDesc;
        this.sUrl = sUrl;
        this.sPic = sPic;
    }
    /**
     * 重要内容id<br>
     */
    public long uID = 0L;
    /**
     * eType is declared at the end of the class but is tag 1. The tags in writeTo and readFrom,
     * not declaration order, set the wire layout.
     */
    public String sTitle = "";
    public String sDesc = "";
    public String sUrl = "";
    public String sPic = "";
    public long getUID()
    {
        return uID;
    }
    public void setUID(long uID)
    {
        this.uID = uID;
    }
    public int getEType()
    {
        return eType;
    }
    public void setEType(int eType)
    {
        this.eType = eType;
    }
    public String getSTitle()
    {
        return sTitle;
    }
    public void setSTitle(String sTitle)
    {
        this.sTitle = sTitle;
    }
    public String getSDesc()
    {
        return sDesc;
    }
    public void setSDesc(String sDesc)
    {
        this.sDesc = sDesc;
    }
    public String getSUrl()
    {
        return sUrl;
    }
    public void setSUrl(String sUrl)
    {
        this.sUrl = sUrl;
    }
    public String getSPic()
    {
        return sPic;
    }
    public void setSPic(String sPic)
    {
        this.sPic = sPic;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SCPPresent t = (SCPPresent) o;
        // All six fields must match for two entries to be equal, the type code included.
        return (JceUtil.equals(this.uID, t.uID) && JceUtil.equals(this.eType, t.eType) && JceUtil.equals(this.sTitle, t.sTitle) && JceUtil.equals(this.sDesc, t.sDesc) && JceUtil.equals(this.sUrl, t.sUrl) && JceUtil.equals(this.sPic, t.sPic));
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
        // Every field is written in tag order 0 to 5, the same order readFrom expects. Because
        // readFrom requires each tag, dropping any one of these writes would make the entry
        // unreadable.
        _os.write(this.uID, 0);
        _os.write(this.eType, 1);
        _os.write(this.sTitle, 2);
        _os.write(this.sDesc, 3);
        _os.write(this.sUrl, 4);
        _os.write(this.sPic, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        // Every tag is required, so the fallback values passed for uID and eType are never the
        // result. A missing tag fails the read instead of keeping the old value.
        this.uID = _is.read(this.uID, 0, true);
        this.eType = _is.read(this.eType, 1, true);
        this.sTitle = _is.readString(2, true);
        this.sDesc = _is.readString(3, true);
        this.sUrl = _is.readString(4, true);
        this.sPic = _is.readString(5, true);
    }
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.eType, "eType");
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.sDesc, "sDesc");
        _ds.display(this.sUrl, "sUrl");
        _ds.display(this.sPic, "sPic");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // sPic, the last value, passes false, so no separator trails the output.
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.sTitle, true);
        _ds.displaySimple(this.sDesc, true);
        _ds.displaySimple(this.sUrl, true);
        _ds.displaySimple(this.sPic, false);
    }
    /**
     * 重要内容类型
     */
    public int eType = 0;
    static int cache_eType = 0;
}
