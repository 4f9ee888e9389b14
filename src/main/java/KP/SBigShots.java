/*
 * Holds one star album record as seventeen tagged fields and converts it to and from the JCE
 * binary format. Tags 0 to 10 carry the same fields as the series record; tags 11 to 16 add a
 * story count, an age range, two flags, a discount ratio and an album type. writeTo and readFrom
 * must keep the same tag for each field. Only tags 0 and 1 are required on read, so null strings
 * can be left out on write, and a stream that stops after tag 10 still decodes.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 明星专辑<br>
 */
public final class SBigShots extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SBigShots";
    }
    public String fullClassName()
    {
        return "KP.SBigShots";
    }

    public SBigShots()
    {
    }
    /**
     * Assigns every argument directly. Field initializers run before this body, so defaults such
     * as isCargo true only survive through the no-argument constructor.
     */
    public SBigShots(long uID, long uCargoId, String sName, String sTname, String sTdesc, String sNdesc, long iCount, long iRealy, String sIcon, long uStamp, String sFacepicurl, long uStoryCount, String sAgeRange, boolean isCargo, boolean isVipFree, float vipDiscountRatio, int albumType)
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
        this.uStoryCount = uStoryCount;
        this.sAgeRange = sAgeRange;
        this.isCargo = isCargo;
        this.isVipFree = isVipFree;
        this.vipDiscountRatio = vipDiscountRatio;
        this.albumType = albumType;
    }
    /**
     * 专辑ID<br>
     */
    public long uID = 0;
    /**
     * 商品ID<br>
     */
    public long uCargoId = 0;
    /**
     * Declaration order does not shape the wire layout. sName is declared at the end of the class
     * yet is written and read as tag 2.
     */
    public String sTname = "";
    public String sTdesc = "";
    public String sNdesc = "";
    public long iCount = 0;
    public long iRealy = 0;
    public String sIcon = "";
    public long uStamp = 0;
    public String sFacepicurl = "";
    public long uStoryCount = 0;
    public String sAgeRange = "";
    /**
     * These defaults matter on read. readFrom passes each current value as the fallback, so a
     * fresh object decoding a stream without tags 13 and 15 ends with isCargo true and
     * vipDiscountRatio 1.0 rather than false and 0.
     */
    public boolean isCargo = true;
    public boolean isVipFree = false;
    public float vipDiscountRatio = 1.0F;
    public int albumType = 0;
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
     * 专辑类型<br>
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
     * 专辑描述<br>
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
     * 故事个数<br>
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
     * 专辑封面图<br>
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
    public long getUStoryCount()
    {
        return uStoryCount;
    }
    public void setUStoryCount(long uStoryCount)
    {
        this.uStoryCount = uStoryCount;
    }
    public String getSAgeRange()
    {
        return sAgeRange;
    }
    public void setSAgeRange(String sAgeRange)
    {
        this.sAgeRange = sAgeRange;
    }
    public boolean getIsCargo()
    {
        return isCargo;
    }
    public void setIsCargo(boolean isCargo)
    {
        this.isCargo = isCargo;
    }
    public boolean getIsVipFree()
    {
        return isVipFree;
    }
    public void setIsVipFree(boolean isVipFree)
    {
        this.isVipFree = isVipFree;
    }
    public float getVipDiscountRatio()
    {
        return vipDiscountRatio;
    }
    public void setVipDiscountRatio(float vipDiscountRatio)
    {
        this.vipDiscountRatio = vipDiscountRatio;
    }
    public int getAlbumType()
    {
        return albumType;
    }
    public void setAlbumType(int albumType)
    {
        this.albumType = albumType;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SBigShots t = (SBigShots) o;
        // Compares all seventeen fields in tag order. Any single difference, including one flag,
        // the ratio or the album type, makes the result false.
        return (JceUtil.equals(this.uID, t.uID) && JceUtil.equals(this.uCargoId, t.uCargoId) && JceUtil.equals(this.sName, t.sName) && JceUtil.equals(this.sTname, t.sTname) && JceUtil.equals(this.sTdesc, t.sTdesc) && JceUtil.equals(this.sNdesc, t.sNdesc) && JceUtil.equals(this.iCount, t.iCount) && JceUtil.equals(this.iRealy, t.iRealy) && JceUtil.equals(this.sIcon, t.sIcon) && JceUtil.equals(this.uStamp, t.uStamp) && JceUtil.equals(this.sFacepicurl, t.sFacepicurl) && JceUtil.equals(this.uStoryCount, t.uStoryCount) && JceUtil.equals(this.sAgeRange, t.sAgeRange) && JceUtil.equals(this.isCargo, t.isCargo) && JceUtil.equals(this.isVipFree, t.isVipFree) && JceUtil.equals(this.vipDiscountRatio, t.vipDiscountRatio) && JceUtil.equals(this.albumType, t.albumType));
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
        // The ids are written every time, matching the two tags that readFrom requires.
        _os.write(this.uID, 0);
        _os.write(this.uCargoId, 1);
        // A null string is skipped and its tag is left out. The matching read is optional, so the
        // record still decodes.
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
        // Numeric fields are written even when zero, in the same ascending tag order that readFrom
        // follows.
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
        // Tags 11 to 16 continue the ascending sequence after the shared block. The counts, flags,
        // ratio and type are primitives and are always written; sAgeRange is the only one skipped
        // when null.
        _os.write(this.uStoryCount, 11);
        if (null != this.sAgeRange)
        {
            _os.write(this.sAgeRange, 12);
        }
        _os.write(this.isCargo, 13);
        _os.write(this.isVipFree, 14);
        _os.write(this.vipDiscountRatio, 15);
        _os.write(this.albumType, 16);
    }

    public void readFrom(JceInputStream _is)
    {
        // Numeric, boolean and float reads fall back to the field's current value when their tag
        // is absent. For example, a reused object whose uStoryCount is 5, decoding a stream
        // without tag 11, keeps 5.
        this.uID = _is.read(this.uID, 0, true);
        this.uCargoId = _is.read(this.uCargoId, 1, true);
        // Strings get no fallback argument, so an absent string tag replaces the old value instead
        // of keeping it.
        this.sName = _is.readString(2, false);
        this.sTname = _is.readString(3, false);
        this.sTdesc = _is.readString(4, false);
        this.sNdesc = _is.readString(5, false);
        this.iCount = _is.read(this.iCount, 6, false);
        this.iRealy = _is.read(this.iRealy, 7, false);
        this.sIcon = _is.readString(8, false);
        this.uStamp = _is.read(this.uStamp, 9, false);
        this.sFacepicurl = _is.readString(10, false);
        this.uStoryCount = _is.read(this.uStoryCount, 11, false);
        this.sAgeRange = _is.readString(12, false);
        // On a fresh object an absent tag 13 leaves isCargo true and an absent tag 15 leaves the
        // ratio 1.0. On a reused object these fields keep whatever the last decode or setter gave
        // them.
        this.isCargo = _is.read(this.isCargo, 13, false);
        this.isVipFree = _is.read(this.isVipFree, 14, false);
        this.vipDiscountRatio = _is.read(this.vipDiscountRatio, 15, false);
        this.albumType = _is.read(this.albumType, 16, false);
    }
    public void display(StringBuilder _os, int _level)
    {
        // Each call writes one field with its name at the given indent level. Text order follows
        // tag order but does not affect encoding.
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
        _ds.display(this.uStoryCount, "uStoryCount");
        _ds.display(this.sAgeRange, "sAgeRange");
        _ds.display(this.isCargo, "isCargo");
        _ds.display(this.isVipFree, "isVipFree");
        _ds.display(this.vipDiscountRatio, "vipDiscountRatio");
        _ds.display(this.albumType, "albumType");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // All values but albumType pass true so a separator follows them. The last one passes
        // false, so the line has no trailing separator.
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
        _ds.displaySimple(this.sFacepicurl, true);
        _ds.displaySimple(this.uStoryCount, true);
        _ds.displaySimple(this.sAgeRange, true);
        _ds.displaySimple(this.isCargo, true);
        _ds.displaySimple(this.isVipFree, true);
        _ds.displaySimple(this.vipDiscountRatio, true);
        _ds.displaySimple(this.albumType, false);
    }
    /**
     * 专辑名称<br>
     */
    public String sName = "";
    static int cache_albumType = 0;
}
