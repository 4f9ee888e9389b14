/*
 * Holds one series album record as eleven tagged fields and converts it to and from the JCE binary
 * format. writeTo emits the fields under tags 0 to 10 and readFrom reads the same tags back, so
 * each field must keep the same tag in both. display and displaySimple render the same fields as
 * text. Only the two ids are required on read, which lets writeTo leave out any string that is
 * null.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 剧集专辑<br>
 */
public final class SBigCast extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SBigCast";
    }
    public String fullClassName()
    {
        return "KP.SBigCast";
    }

    public SBigCast()
    {
    }
    /**
     * Stores each argument as given, with no checks. A null string is accepted here because
     * writeTo leaves null strings out of the stream instead of writing them.
     */
    public SBigCast(long uID, long uCargoId, String sName, String sTname, String sTdesc, String sNdesc, long iCount, long iRealy, String sIcon, long uStamp, String sFacepicurl)
    {
        this.uID = uID;
        this.uCargoId = uCargoId;
        this.sName = sName;
        this.sTname = sTname;
        this.sTdesc = sTdesc;
        this.sNdesc = sNdesc;
        this.iCount = iCount;
        this.iRealy = iRealy;
        this.sIcon = sIcon;
        this.uStamp = uStamp;
        this.sFacepicurl = sFacepicurl;
    }
    /**
     * 剧集ID<br>
     */
    public long uID = 0;
    /**
     * 商品ID<br>
     */
    public long uCargoId = 0;
    /**
     * Declaration order has no effect on the wire. Only the tag numbers in writeTo and readFrom
     * decide where each field goes, so sName, declared at the end of the class, is still tag 2.
     */
    public String sTname = "";
    public String sTdesc = "";
    public String sNdesc = "";
    public long iCount = 0;
    public long iRealy = 0;
    public String sIcon = "";
    public long uStamp = 0;
    public String sFacepicurl = "";
    public String getSName()
    {
        return sName;
    }
    public void setSName(String sName)
    {
        this.sName = sName;
    }
    public long getUID()
    {
        return uID;
    }
    public void setUID(long uID)
    {
        this.uID = uID;
    }
    public long getUCargoId()
    {
        return uCargoId;
    }
    public void setUCargoId(long uCargoId)
    {
        this.uCargoId = uCargoId;
    }
    public String getSTname()
    {
        return sTname;
    }
    public void setSTname(String sTname)
    {
        this.sTname = sTname;
    }
    /**
     * 剧集类别<br>
     */
    public String getSTdesc()
    {
        return sTdesc;
    }
    public void setSTdesc(String sTdesc)
    {
        this.sTdesc = sTdesc;
    }
    /**
     * 剧集描述<br>
     */
    public String getSNdesc()
    {
        return sNdesc;
    }
    public void setSNdesc(String sNdesc)
    {
        this.sNdesc = sNdesc;
    }
    /**
     * 集数<br>
     */
    public long getICount()
    {
        return iCount;
    }
    public void setICount(long iCount)
    {
        this.iCount = iCount;
    }
    /**
     * 是否更新完毕<br>
     */
    public long getIRealy()
    {
        return iRealy;
    }
    public void setIRealy(long iRealy)
    {
        this.iRealy = iRealy;
    }
    /**
     * 剧集封面图<br>
     */
    public String getSIcon()
    {
        return sIcon;
    }
    public void setSIcon(String sIcon)
    {
        this.sIcon = sIcon;
    }
    /**
     * 更新时间戳<br>
     */
    public long getUStamp()
    {
        return uStamp;
    }
    public void setUStamp(long uStamp)
    {
        this.uStamp = uStamp;
    }
    public String getSFacepicurl()
    {
        return sFacepicurl;
    }
    public void setSFacepicurl(String sFacepicurl)
    {
        this.sFacepicurl = sFacepicurl;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SBigCast t = (SBigCast) o;
        // Compares all eleven fields. Two records with the same ids but a different name, count or
        // stamp are therefore not equal.
        return (JceUtil.equals(this.uID, t.uID) && JceUtil.equals(this.uCargoId, t.uCargoId) && JceUtil.equals(this.sName, t.sName) && JceUtil.equals(this.sTname, t.sTname) && JceUtil.equals(this.sTdesc, t.sTdesc) && JceUtil.equals(this.sNdesc, t.sNdesc) && JceUtil.equals(this.iCount, t.iCount) && JceUtil.equals(this.iRealy, t.iRealy) && JceUtil.equals(this.sIcon, t.sIcon) && JceUtil.equals(this.uStamp, t.uStamp) && JceUtil.equals(this.sFacepicurl, t.sFacepicurl));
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
        // The two ids are written every time, matching readFrom, which requires tags 0 and 1.
        _os.write(this.uID, 0);
        _os.write(this.uCargoId, 1);
        // A null string is skipped, so its tag simply does not appear in the stream. readFrom
        // treats tags 2 to 10 as optional, so such a record still reads back.
        if (null != this.sName)
        {
            _os.write(this.sName, 2);
        }
        if (null != this.sTname)
        {
            _os.write(this.sTname, 3);
        }
        if (null != this.sTdesc)
        {
            _os.write(this.sTdesc, 4);
        }
        if (null != this.sNdesc)
        {
            _os.write(this.sNdesc, 5);
        }
        // Numbers are written even when they are zero. Tags 6 and 7 follow the strings at 2 to 5,
        // keeping the same ascending order in which readFrom asks for them.
        _os.write(this.iCount, 6);
        _os.write(this.iRealy, 7);
        if (null != this.sIcon)
        {
            _os.write(this.sIcon, 8);
        }
        _os.write(this.uStamp, 9);
        if (null != this.sFacepicurl)
        {
            _os.write(this.sFacepicurl, 10);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // Each numeric read passes the field's current value as the fallback, so an absent
        // optional tag leaves the field unchanged. On a fresh object iCount stays 0, but on a
        // reused one it keeps whatever it held before. A missing tag 0 or 1 makes the read fail,
        // because both are required.
        this.uID = _is.read(this.uID, 0, true);
        this.uCargoId = _is.read(this.uCargoId, 1, true);
        // Strings are read with no fallback argument. Unlike the numbers, they do not keep their
        // previous value when their tag is absent; the assignment replaces it either way.
        this.sName = _is.readString(2, false);
        this.sTname = _is.readString(3, false);
        this.sTdesc = _is.readString(4, false);
        this.sNdesc = _is.readString(5, false);
        this.iCount = _is.read(this.iCount, 6, false);
        this.iRealy = _is.read(this.iRealy, 7, false);
        this.sIcon = _is.readString(8, false);
        this.uStamp = _is.read(this.uStamp, 9, false);
        this.sFacepicurl = _is.readString(10, false);
    }
    public void display(StringBuilder _os, int _level)
    {
        // Writes each field with its name at the given indent level. The order here affects only
        // the text, not the wire format.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.uCargoId, "uCargoId");
        _ds.display(this.sName, "sName");
        _ds.display(this.sTname, "sTname");
        _ds.display(this.sTdesc, "sTdesc");
        _ds.display(this.sNdesc, "sNdesc");
        _ds.display(this.iCount, "iCount");
        _ds.display(this.iRealy, "iRealy");
        _ds.display(this.sIcon, "sIcon");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.sFacepicurl, "sFacepicurl");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every value except the last passes true, so a separator follows it. sFacepicurl passes
        // false, so the output ends without a trailing separator.
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.uCargoId, true);
        _ds.displaySimple(this.sName, true);
        _ds.displaySimple(this.sTname, true);
        _ds.displaySimple(this.sTdesc, true);
        _ds.displaySimple(this.sNdesc, true);
        _ds.displaySimple(this.iCount, true);
        _ds.displaySimple(this.iRealy, true);
        _ds.displaySimple(this.sIcon, true);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.sFacepicurl, false);
    }
    /**
     * 剧集名称<br>
     */
    public String sName = "";
}
