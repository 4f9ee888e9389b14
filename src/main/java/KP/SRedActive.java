/*
 * Holds one record with an id, three text fields, a URL, two numeric times and an integer type,
 * and converts it to and from the Jce tagged format. writeTo puts the eight fields under tags 0 to
 * 7 and readFrom takes them back from the same tags. Only uID at tag 0 is required on read.
 * display and displaySimple print the same fields as text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SRedActive extends JceStruct implements Cloneable
{

    /**
     * Starts numbers at 0 and strings at empty, so a default instance writes all eight tags, none
     * being skipped for null.
     */
    public SRedActive()
    {
        uID = 0L;
        sName = "";
        sDesc = "";
        sDetail = "";
        sActiveUrl = "";
        uBtime = 0L;
        uEtime = 0L;
        eRedType = 0;
    }

    /**
     * Keeps the arguments as given; a null string here is later omitted by writeTo.
     */
    public SRedActive(long uID, String sName, String sDesc, String sDetail, String sActiveUrl, long uBtime, long uEtime, int eRedType)
    {
        this.uID = 0L;
        this.sName = "";
        this.sDesc = "";
        this.sDetail = "";
        this.sActiveUrl = "";
        this.uBtime = 0L;
        this.uEtime = 0L;
        this.eRedType = 0;
        this.uID = uID;
        this.sName = sName;
        this.sDesc = sDesc;
        this.sDetail = sDetail;
        this.sActiveUrl = sActiveUrl;
        this.uBtime = uBtime;
        this.uEtime = uEtime;
        this.eRedType = eRedType;
    }

    public String className()
    {
        return "KP.SRedActive";
    }

    public String fullClassName()
    {
        return "KP.SRedActive";
    }

    public long getUID()
    {
        return uID;
    }

    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public String getSName()
    {
        return sName;
    }

    public void setSName(String sName)
    {
        this.sName = sName;
    }

    public String getSDesc()
    {
        return sDesc;
    }

    public void setSDesc(String sDesc)
    {
        this.sDesc = sDesc;
    }

    public String getSDetail()
    {
        return sDetail;
    }

    public void setSDetail(String sDetail)
    {
        this.sDetail = sDetail;
    }

    public String getSActiveUrl()
    {
        return sActiveUrl;
    }

    public void setSActiveUrl(String sActiveUrl)
    {
        this.sActiveUrl = sActiveUrl;
    }

    public long getUBtime()
    {
        return uBtime;
    }

    public void setUBtime(long uBtime)
    {
        this.uBtime = uBtime;
    }

    public long getUEtime()
    {
        return uEtime;
    }

    public void setUEtime(long uEtime)
    {
        this.uEtime = uEtime;
    }

    public int getERedType()
    {
        return eRedType;
    }

    public void setERedType(int eRedType)
    {
        this.eRedType = eRedType;
    }

    /**
     * Compares the eight fields one by one through JceUtil.equals and returns false as soon as one
     * differs or the argument is null.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        SRedActive t = (SRedActive)o;
        return JceUtil.equals(uID, t.uID) && JceUtil.equals(sName, t.sName) && JceUtil.equals(sDesc, t.sDesc) && JceUtil.equals(sDetail, t.sDetail) && JceUtil.equals(sActiveUrl, t.sActiveUrl) && JceUtil.equals(uBtime, t.uBtime) && JceUtil.equals(uEtime, t.uEtime) && JceUtil.equals(eRedType, t.eRedType);
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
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
        catch(CloneNotSupportedException e) { }
        return o;
    }

    /**
     * uID, uBtime, uEtime and eRedType are written every time, while the four strings are skipped
     * when null, so the encoding can hold anywhere from four to eight tags.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(uID, 0);
        if(sName != null)
            _os.write(sName, 1);
        if(sDesc != null)
            _os.write(sDesc, 2);
        if(sDetail != null)
            _os.write(sDetail, 3);
        if(sActiveUrl != null)
            _os.write(sActiveUrl, 4);
        _os.write(uBtime, 5);
        _os.write(uEtime, 6);
        _os.write(eRedType, 7);
    }

    public void readFrom(JceInputStream _is)
    {
        // Tag 0 is required, so a read fails when it is missing; the other seven tags are
        // optional.
        uID = _is.read(uID, 0, true);
        sName = _is.readString(1, false);
        sDesc = _is.readString(2, false);
        sDetail = _is.readString(3, false);
        sActiveUrl = _is.readString(4, false);
        // Each numeric read falls back to the field's current value, so a missing tag 7 leaves
        // eRedType unchanged, 0 after the default constructor.
        uBtime = _is.read(uBtime, 5, false);
        uEtime = _is.read(uEtime, 6, false);
        eRedType = _is.read(eRedType, 7, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(sName, "sName");
        _ds.display(sDesc, "sDesc");
        _ds.display(sDetail, "sDetail");
        _ds.display(sActiveUrl, "sActiveUrl");
        _ds.display(uBtime, "uBtime");
        _ds.display(uEtime, "uEtime");
        _ds.display(eRedType, "eRedType");
    }

    /**
     * Values only, in tag order, with a separator requested after each value except eRedType, the
     * last.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(sName, true);
        _ds.displaySimple(sDesc, true);
        _ds.displaySimple(sDetail, true);
        _ds.displaySimple(sActiveUrl, true);
        _ds.displaySimple(uBtime, true);
        _ds.displaySimple(uEtime, true);
        _ds.displaySimple(eRedType, false);
    }

    public long uID;
    public String sName;
    public String sDesc;
    public String sDetail;
    public String sActiveUrl;
    public long uBtime;
    public long uEtime;
    public int eRedType;
    static int cache_eRedType = 0;

}
