/*
 * Holds one user record as a JCE struct: a set of string, int and long fields plus a nested
 * SVipInfo, each bound to a fixed tag from 0 to 17. writeTo and readFrom are a matched pair and
 * must keep the same tag and type for each field, or encoded data will not decode back into the
 * same fields. Tags 0 to 4 are always written and read as required. The later reference fields are
 * written only when non-null and read as optional. display and displaySimple render the same
 * fields as text in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SUInfo extends JceStruct implements Cloneable
{
    static int cache_eGender;

    /**
     * Static instance shared by the whole class and handed to the stream when readFrom decodes tag
     * 13, so the decoder knows which struct type to build for vipInfo.
     */
    static SVipInfo cache_vipInfo;
    public java.lang.String strName;
    public int eGender;
    public long uBirthday;
    public long uDistrict;
    public java.lang.String strFigure;
    public java.lang.String strOpenID;
    public java.lang.String strtel;
    public java.lang.String stremail;
    public long uVip;
    public long uIosVip;
    public java.lang.String strID;
    public java.lang.String strRealName;
    public java.lang.String strAddress;
    public SVipInfo vipInfo;
    public long attCount;
    public long fanCount;
    public long attStatus;
    public int loginType;
    
    static
    {
        
        // Built at class load, so readFrom always has a non-null SVipInfo to pass for the nested
        // struct.
        cache_vipInfo = new SVipInfo();
    }
    
    public java.lang.String className()
    {
        return "KP.SUInfo";
    }
    
    public java.lang.String fullClassName()
    {
        return "KP.SUInfo";
    }
    
    /**
     * Every field gets a default here except vipInfo. strName and strFigure start as the literal
     * string "NULL" and eGender as the GenderType_NULL code. The other strings start empty and the
     * numbers at zero. Because vipInfo stays null, writeTo omits tag 13 until it is set.
     */
    public SUInfo()
    {
        this.strName = "NULL";
        this.eGender = GenderType.GenderType_NULL.value();
        this.uBirthday = 0L;
        this.uDistrict = 0L;
        this.strFigure = "NULL";
        this.strOpenID = "";
        this.strtel = "";
        this.stremail = "";
        this.uVip = 0L;
        this.uIosVip = 0L;
        this.strID = "";
        this.strRealName = "";
        this.strAddress = "";
        this.vipInfo = null;
        this.attCount = 0L;
        this.fanCount = 0L;
        this.attStatus = 0L;
        this.loginType = 0;
    }
    
    /**
     * Assigns the same defaults as the no-argument constructor and then overwrites every field
     * with the arguments, so no default survives. For example, passing null for strOpenID leaves
     * it null, and writeTo will then omit tag 5.
     */
    public SUInfo(String strName, int eGender, long uBirthday, long uDistrict, String strFigure, String strOpenID, String strtel, String stremail, long uVip, long uIosVip, String strID, String strRealName, String strAddress, SVipInfo vipInfo, long attCount, long fanCount, long attStatus, int loginType)
    {
        this.strName = "NULL";
        this.eGender = GenderType.GenderType_NULL.value();
        this.uBirthday = 0L;
        this.uDistrict = 0L;
        this.strFigure = "NULL";
        this.strOpenID = "";
        this.strtel = "";
        this.stremail = "";
        this.uVip = 0L;
        this.uIosVip = 0L;
        this.strID = "";
        this.strRealName = "";
        this.strAddress = "";
        this.vipInfo = null;
        this.attCount = 0L;
        this.fanCount = 0L;
        this.attStatus = 0L;
        this.loginType = 0;
        this.strName = strName;
        this.eGender = eGender;
        this.uBirthday = uBirthday;
        this.uDistrict = uDistrict;
        this.strFigure = strFigure;
        this.strOpenID = strOpenID;
        this.strtel = strtel;
        this.stremail = stremail;
        this.uVip = uVip;
        this.uIosVip = uIosVip;
        this.strID = strID;
        this.strRealName = strRealName;
        this.strAddress = strAddress;
        this.vipInfo = vipInfo;
        this.attCount = attCount;
        this.fanCount = fanCount;
        this.attStatus = attStatus;
        this.loginType = loginType;
    }
    
    public java.lang.String getStrName()
    {
        return strName;
    }
    
    public void setStrName(java.lang.String strName)
    {
        this.strName = strName;
    }
    
    public int getEGender()
    {
        return eGender;
    }
    
    public void setEGender(int eGender)
    {
        this.eGender = eGender;
    }
    
    public long getUBirthday()
    {
        return uBirthday;
    }
    
    public void setUBirthday(long uBirthday)
    {
        this.uBirthday = uBirthday;
    }
    
    public long getUDistrict()
    {
        return uDistrict;
    }
    
    public void setUDistrict(long uDistrict)
    {
        this.uDistrict = uDistrict;
    }
    
    public java.lang.String getStrFigure()
    {
        return strFigure;
    }
    
    public void setStrFigure(java.lang.String strFigure)
    {
        this.strFigure = strFigure;
    }
    
    public java.lang.String getStrOpenID()
    {
        return strOpenID;
    }
    
    public void setStrOpenID(java.lang.String strOpenID)
    {
        this.strOpenID = strOpenID;
    }
    
    public java.lang.String getStrtel()
    {
        return strtel;
    }
    
    public void setStrtel(java.lang.String strtel)
    {
        this.strtel = strtel;
    }
    
    public java.lang.String getStremail()
    {
        return stremail;
    }
    
    public void setStremail(java.lang.String stremail)
    {
        this.stremail = stremail;
    }
    
    public long getUVip()
    {
        return uVip;
    }
    
    public void setUVip(long uVip)
    {
        this.uVip = uVip;
    }
    
    public long getUIosVip()
    {
        return uIosVip;
    }
    
    public void setUIosVip(long uIosVip)
    {
        this.uIosVip = uIosVip;
    }
    
    public java.lang.String getStrID()
    {
        return strID;
    }
    
    public void setStrID(java.lang.String strID)
    {
        this.strID = strID;
    }
    
    public java.lang.String getStrRealName()
    {
        return strRealName;
    }
    
    public void setStrRealName(java.lang.String strRealName)
    {
        this.strRealName = strRealName;
    }
    
    public java.lang.String getStrAddress()
    {
        return strAddress;
    }
    
    public void setStrAddress(java.lang.String strAddress)
    {
        this.strAddress = strAddress;
    }
    
    public SVipInfo getVipInfo()
    {
        return vipInfo;
    }
    
    public void setVipInfo(SVipInfo vipInfo)
    {
        this.vipInfo = vipInfo;
    }
    
    public long getAttCount()
    {
        return attCount;
    }
    
    public void setAttCount(long attCount)
    {
        this.attCount = attCount;
    }
    
    public long getFanCount()
    {
        return fanCount;
    }
    
    public void setFanCount(long fanCount)
    {
        this.fanCount = fanCount;
    }
    
    public long getAttStatus()
    {
        return attStatus;
    }
    
    public void setAttStatus(long attStatus)
    {
        this.attStatus = attStatus;
    }
    
    public int getLoginType()
    {
        return loginType;
    }
    
    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }
    
    /**
     * Compares all eighteen fields in declaration order through JceUtil.equals, and the && chain
     * stops at the first mismatch. vipInfo is compared as a nested struct rather than by reference
     * identity alone.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        KP.SUInfo t = (KP.SUInfo) o;
        return (JceUtil.equals(this.strName, t.strName) && 
        JceUtil.equals(this.eGender, t.eGender) && 
        JceUtil.equals(this.uBirthday, t.uBirthday) && 
        JceUtil.equals(this.uDistrict, t.uDistrict) && 
        JceUtil.equals(this.strFigure, t.strFigure) && 
        JceUtil.equals(this.strOpenID, t.strOpenID) && 
        JceUtil.equals(this.strtel, t.strtel) && 
        JceUtil.equals(this.stremail, t.stremail) && 
        JceUtil.equals(this.uVip, t.uVip) && 
        JceUtil.equals(this.uIosVip, t.uIosVip) && 
        JceUtil.equals(this.strID, t.strID) && 
        JceUtil.equals(this.strRealName, t.strRealName) && 
        JceUtil.equals(this.strAddress, t.strAddress) && 
        JceUtil.equals(this.vipInfo, t.vipInfo) && 
        JceUtil.equals(this.attCount, t.attCount) && 
        JceUtil.equals(this.fanCount, t.fanCount) && 
        JceUtil.equals(this.attStatus, t.attStatus) && 
        JceUtil.equals(this.loginType, t.loginType));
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
    
    /**
     * Delegates to the superclass clone. If that throws CloneNotSupportedException, the exception
     * is dropped and null is returned, so callers check the result for null.
     */
    public java.lang.Object clone()
    {
        java.lang.Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        return o;
    }
    
    /**
     * Emits fields in ascending tag order. Tags 0 to 4, 8, 9 and 14 to 17 are written
     * unconditionally. The strings at tags 5, 6, 7, 10, 11 and 12 and the struct at tag 13 are
     * written only when non-null, which matches readFrom reading those tags as optional.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(strName, 0);
        _os.write(eGender, 1);
        _os.write(uBirthday, 2);
        _os.write(uDistrict, 3);
        _os.write(strFigure, 4);
        // A null optional string is skipped rather than written, so the reader finds tag 5 absent
        // instead of receiving a value.
        if (null != strOpenID)
        {
            _os.write(strOpenID, 5);
        }
        if (null != strtel)
        {
            _os.write(strtel, 6);
        }
        if (null != stremail)
        {
            _os.write(stremail, 7);
        }
        _os.write(uVip, 8);
        _os.write(uIosVip, 9);
        if (null != strID)
        {
            _os.write(strID, 10);
        }
        if (null != strRealName)
        {
            _os.write(strRealName, 11);
        }
        if (null != strAddress)
        {
            _os.write(strAddress, 12);
        }
        // vipInfo is null after the no-argument constructor, so by default tag 13 is left out of
        // the output entirely.
        if (null != vipInfo)
        {
            _os.write(vipInfo, 13);
        }
        _os.write(attCount, 14);
        _os.write(fanCount, 15);
        _os.write(attStatus, 16);
        _os.write(loginType, 17);
    }
    
    /**
     * Reads tags in the same order writeTo wrote them. The last argument marks tags 0 to 4 as
     * required and the rest as optional. For the primitive reads, the current field value is
     * passed in, and it is the value kept when an optional tag is absent.
     */
    public void readFrom(JceInputStream _is)
    {
        this.strName = _is.readString(0, true);
        // Passing this.eGender selects the int overload of read; the decoded value then replaces
        // the field.
        this.eGender = _is.read(this.eGender, 1, true);
        this.uBirthday = _is.read(this.uBirthday, 2, true);
        this.uDistrict = _is.read(this.uDistrict, 3, true);
        this.strFigure = _is.readString(4, true);
        // Optional string reads from here on let a message that lacks tags 5 to 7 still decode,
        // which is what allows writeTo to skip null strings.
        this.strOpenID = _is.readString(5, false);
        this.strtel = _is.readString(6, false);
        this.stremail = _is.readString(7, false);
        // Optional numeric reads: if tag 8 is missing, uVip keeps the value it held before
        // readFrom, 0 after the no-argument constructor.
        this.uVip = _is.read(this.uVip, 8, false);
        this.uIosVip = _is.read(this.uIosVip, 9, false);
        this.strID = _is.readString(10, false);
        this.strRealName = _is.readString(11, false);
        this.strAddress = _is.readString(12, false);
        // Decodes tag 13 using cache_vipInfo to tell the stream which struct type to build. The
        // result is cast back to SVipInfo and replaces whatever vipInfo held.
        this.vipInfo = (SVipInfo) _is.read(cache_vipInfo, 13, false);
        this.attCount = _is.read(this.attCount, 14, false);
        this.fanCount = _is.read(this.fanCount, 15, false);
        this.attStatus = _is.read(this.attStatus, 16, false);
        this.loginType = _is.read(this.loginType, 17, false);
    }
    
    /**
     * Appends each field with its name label at indentation _level, in tag order, so the text
     * lines up with the encoded layout. vipInfo is passed to the displayer as a struct.
     */
    public void display(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(strName, "strName");
        _ds.display(eGender, "eGender");
        _ds.display(uBirthday, "uBirthday");
        _ds.display(uDistrict, "uDistrict");
        _ds.display(strFigure, "strFigure");
        _ds.display(strOpenID, "strOpenID");
        _ds.display(strtel, "strtel");
        _ds.display(stremail, "stremail");
        _ds.display(uVip, "uVip");
        _ds.display(uIosVip, "uIosVip");
        _ds.display(strID, "strID");
        _ds.display(strRealName, "strRealName");
        _ds.display(strAddress, "strAddress");
        _ds.display(vipInfo, "vipInfo");
        _ds.display(attCount, "attCount");
        _ds.display(fanCount, "fanCount");
        _ds.display(attStatus, "attStatus");
        _ds.display(loginType, "loginType");
    }
    
    /**
     * Writes bare values without names. The boolean is true for every field except the last,
     * telling JceDisplayer to append a separator after each value but not after loginType.
     */
    public void displaySimple(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(strName, true);
        _ds.displaySimple(eGender, true);
        _ds.displaySimple(uBirthday, true);
        _ds.displaySimple(uDistrict, true);
        _ds.displaySimple(strFigure, true);
        _ds.displaySimple(strOpenID, true);
        _ds.displaySimple(strtel, true);
        _ds.displaySimple(stremail, true);
        _ds.displaySimple(uVip, true);
        _ds.displaySimple(uIosVip, true);
        _ds.displaySimple(strID, true);
        _ds.displaySimple(strRealName, true);
        _ds.displaySimple(strAddress, true);
        _ds.displaySimple(vipInfo, true);
        _ds.displaySimple(attCount, true);
        _ds.displaySimple(fanCount, true);
        _ds.displaySimple(attStatus, true);
        _ds.displaySimple(loginType, false);
    }
    
}
