/*
 * Holds one radio story record as a Jce struct and converts it to and from the Jce tagged binary
 * format. writeTo emits each field under a fixed numeric tag from 0 to 12, and readFrom reads the
 * same tags back. The two methods must therefore give each field the same tag, and a changed tag
 * would stop data written earlier from reading into the right field. Only the identifier at tag 0
 * is required when reading; the other twelve fields are optional. display and displaySimple render
 * the same thirteen fields as text into a caller-supplied StringBuilder.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SRadioStory extends JceStruct implements Cloneable
{

    /**
     * Sets every number to 0 and every string to an empty string, so no string is null and a fresh
     * instance writes all thirteen tags.
     */
    public SRadioStory()
    {
        uId = 0L;
        strName = "";
        strDesc = "";
        strPic = "";
        uCommentCount = 0L;
        uSupportCount = 0L;
        uPlayCount = 0L;
        uRadioHostId = 0L;
        strRadioHostName = "";
        strAudioUrl = "";
        uCreateTime = 0L;
        uAlbumId = 0L;
        strAlbumName = "";
    }

    /**
     * Stores each argument exactly as passed, null strings included. A null string is kept in the
     * field, and writeTo later leaves that tag out instead of writing an empty string.
     */
    public SRadioStory(long uId, String strName, String strDesc, String strPic, long uCommentCount, long uSupportCount, long uPlayCount, long uRadioHostId, String strRadioHostName, String strAudioUrl, long uCreateTime, long uAlbumId, 
            String strAlbumName)
    {
        this.uId = 0L;
        this.strName = "";
        this.strDesc = "";
        this.strPic = "";
        this.uCommentCount = 0L;
        this.uSupportCount = 0L;
        this.uPlayCount = 0L;
        this.uRadioHostId = 0L;
        this.strRadioHostName = "";
        this.strAudioUrl = "";
        this.uCreateTime = 0L;
        this.uAlbumId = 0L;
        this.strAlbumName = "";
        this.uId = uId;
        this.strName = strName;
        this.strDesc = strDesc;
        this.strPic = strPic;
        this.uCommentCount = uCommentCount;
        this.uSupportCount = uSupportCount;
        this.uPlayCount = uPlayCount;
        this.uRadioHostId = uRadioHostId;
        this.strRadioHostName = strRadioHostName;
        this.strAudioUrl = strAudioUrl;
        this.uCreateTime = uCreateTime;
        this.uAlbumId = uAlbumId;
        this.strAlbumName = strAlbumName;
    }

    /**
     * className and fullClassName return the same package-qualified name, so either one identifies
     * the struct by that string.
     */
    public String className()
    {
        return "KP.SRadioStory";
    }

    public String fullClassName()
    {
        return "KP.SRadioStory";
    }

    public long getUId()
    {
        return uId;
    }

    public void setUId(long uId)
    {
        this.uId = uId;
    }

    public String getStrName()
    {
        return strName;
    }

    public void setStrName(String strName)
    {
        this.strName = strName;
    }

    public String getStrDesc()
    {
        return strDesc;
    }

    public void setStrDesc(String strDesc)
    {
        this.strDesc = strDesc;
    }

    public String getStrPic()
    {
        return strPic;
    }

    public void setStrPic(String strPic)
    {
        this.strPic = strPic;
    }

    public long getUCommentCount()
    {
        return uCommentCount;
    }

    public void setUCommentCount(long uCommentCount)
    {
        this.uCommentCount = uCommentCount;
    }

    public long getUSupportCount()
    {
        return uSupportCount;
    }

    public void setUSupportCount(long uSupportCount)
    {
        this.uSupportCount = uSupportCount;
    }

    public long getUPlayCount()
    {
        return uPlayCount;
    }

    public void setUPlayCount(long uPlayCount)
    {
        this.uPlayCount = uPlayCount;
    }

    public long getURadioHostId()
    {
        return uRadioHostId;
    }

    public void setURadioHostId(long uRadioHostId)
    {
        this.uRadioHostId = uRadioHostId;
    }

    public String getStrRadioHostName()
    {
        return strRadioHostName;
    }

    public void setStrRadioHostName(String strRadioHostName)
    {
        this.strRadioHostName = strRadioHostName;
    }

    public String getStrAudioUrl()
    {
        return strAudioUrl;
    }

    public void setStrAudioUrl(String strAudioUrl)
    {
        this.strAudioUrl = strAudioUrl;
    }

    public long getUCreateTime()
    {
        return uCreateTime;
    }

    public void setUCreateTime(long uCreateTime)
    {
        this.uCreateTime = uCreateTime;
    }

    public long getUAlbumId()
    {
        return uAlbumId;
    }

    public void setUAlbumId(long uAlbumId)
    {
        this.uAlbumId = uAlbumId;
    }

    public String getStrAlbumName()
    {
        return strAlbumName;
    }

    public void setStrAlbumName(String strAlbumName)
    {
        this.strAlbumName = strAlbumName;
    }

    /**
     * Compares all thirteen fields with JceUtil.equals, numbers and strings alike, and stops at
     * the first field that differs; a null argument gives false.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        SRadioStory t = (SRadioStory)o;
        return JceUtil.equals(uId, t.uId) && JceUtil.equals(strName, t.strName) && JceUtil.equals(strDesc, t.strDesc) && JceUtil.equals(strPic, t.strPic) && JceUtil.equals(uCommentCount, t.uCommentCount) && JceUtil.equals(uSupportCount, t.uSupportCount) && JceUtil.equals(uPlayCount, t.uPlayCount) && JceUtil.equals(uRadioHostId, t.uRadioHostId) && JceUtil.equals(strRadioHostName, t.strRadioHostName) && JceUtil.equals(strAudioUrl, t.strAudioUrl) && JceUtil.equals(uCreateTime, t.uCreateTime) && JceUtil.equals(uAlbumId, t.uAlbumId) && JceUtil.equals(strAlbumName, t.strAlbumName);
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
     * Numbers are always written. A string is written only when it is not null, so an instance
     * whose strName is null produces no tag 1, and a reader then sees that field as absent.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(uId, 0);
        if(strName != null)
            _os.write(strName, 1);
        if(strDesc != null)
            _os.write(strDesc, 2);
        if(strPic != null)
            _os.write(strPic, 3);
        _os.write(uCommentCount, 4);
        _os.write(uSupportCount, 5);
        _os.write(uPlayCount, 6);
        _os.write(uRadioHostId, 7);
        if(strRadioHostName != null)
            _os.write(strRadioHostName, 8);
        if(strAudioUrl != null)
            _os.write(strAudioUrl, 9);
        _os.write(uCreateTime, 10);
        _os.write(uAlbumId, 11);
        if(strAlbumName != null)
            _os.write(strAlbumName, 12);
    }

    /**
     * Reads each field by tag, so the call order here does not have to match the order the fields
     * were written in.
     */
    public void readFrom(JceInputStream _is)
    {
        // Tag 0 is the one read with required set to true, so input that lacks it makes the read
        // fail, while every other read passes false.
        uId = _is.read(uId, 0, true);
        strName = _is.readString(1, false);
        strDesc = _is.readString(2, false);
        strPic = _is.readString(3, false);
        // Each numeric read passes the field's current value as its first argument. That value is
        // the fallback when the tag is missing, so an absent tag 4 leaves uCommentCount as it was,
        // 0 on an instance made by the no-argument constructor.
        uCommentCount = _is.read(uCommentCount, 4, false);
        uSupportCount = _is.read(uSupportCount, 5, false);
        uPlayCount = _is.read(uPlayCount, 6, false);
        uRadioHostId = _is.read(uRadioHostId, 7, false);
        // String reads get no current value to fall back on, so an absent tag 8 sets the field to
        // whatever readString returns rather than keeping the earlier name.
        strRadioHostName = _is.readString(8, false);
        strAudioUrl = _is.readString(9, false);
        uCreateTime = _is.read(uCreateTime, 10, false);
        uAlbumId = _is.read(uAlbumId, 11, false);
        strAlbumName = _is.readString(12, false);
    }

    /**
     * Appends every field to _os with its name as a label, at nesting depth _level, in the same
     * order as the tags.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uId, "uId");
        _ds.display(strName, "strName");
        _ds.display(strDesc, "strDesc");
        _ds.display(strPic, "strPic");
        _ds.display(uCommentCount, "uCommentCount");
        _ds.display(uSupportCount, "uSupportCount");
        _ds.display(uPlayCount, "uPlayCount");
        _ds.display(uRadioHostId, "uRadioHostId");
        _ds.display(strRadioHostName, "strRadioHostName");
        _ds.display(strAudioUrl, "strAudioUrl");
        _ds.display(uCreateTime, "uCreateTime");
        _ds.display(uAlbumId, "uAlbumId");
        _ds.display(strAlbumName, "strAlbumName");
    }

    /**
     * Appends only the bare values, in tag order. The true flag on each value except the last asks
     * for a separator after it, so the values are delimited and the line ends after strAlbumName
     * with no trailing separator.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uId, true);
        _ds.displaySimple(strName, true);
        _ds.displaySimple(strDesc, true);
        _ds.displaySimple(strPic, true);
        _ds.displaySimple(uCommentCount, true);
        _ds.displaySimple(uSupportCount, true);
        _ds.displaySimple(uPlayCount, true);
        _ds.displaySimple(uRadioHostId, true);
        _ds.displaySimple(strRadioHostName, true);
        _ds.displaySimple(strAudioUrl, true);
        _ds.displaySimple(uCreateTime, true);
        _ds.displaySimple(uAlbumId, true);
        _ds.displaySimple(strAlbumName, false);
    }

    /**
     * The fields are public and are read and written directly by writeTo, readFrom and the
     * accessors; they are declared in tag order, from uId at 0 to strAlbumName at 12.
     */
    public long uId;
    public String strName;
    public String strDesc;
    public String strPic;
    public long uCommentCount;
    public long uSupportCount;
    public long uPlayCount;
    public long uRadioHostId;
    public String strRadioHostName;
    public String strAudioUrl;
    public long uCreateTime;
    public long uAlbumId;
    public String strAlbumName;
}
