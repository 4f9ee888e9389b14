/*
 * Holds one record with an id, a name, two URL strings, two counters, an info string and two
 * numeric times, and converts it to and from the Jce tagged format. writeTo writes the nine fields
 * under tags 0 to 8 and readFrom reads them back from the same tags, so the tag for each field
 * must agree between the two methods. Only uID at tag 0 must be present on read. display and
 * displaySimple give a labelled view and a bare view of the same fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SRedSubActive extends JceStruct implements Cloneable
{

    /**
     * Numbers start at 0 and strings at empty, so every string tag is written for a default
     * instance.
     */
    public SRedSubActive()
    {
        uID = 0L;
        sName = "";
        sBeforeUrl = "";
        sAfterUrl = "";
        uFinished = 0L;
        uPraise = 0L;
        sInfo = "";
        uCtime = 0L;
        uUtime = 0L;
    }

    /**
     * Assigns the arguments unchanged; any string passed as null stays null and is left out on
     * write.
     */
    public SRedSubActive(long uID, String sName, String sBeforeUrl, String sAfterUrl, long uFinished, long uPraise, String sInfo, long uCtime, 
            long uUtime)
    {
        this.uID = 0L;
        this.sName = "";
        this.sBeforeUrl = "";
        this.sAfterUrl = "";
        this.uFinished = 0L;
        this.uPraise = 0L;
        this.sInfo = "";
        this.uCtime = 0L;
        this.uUtime = 0L;
        this.uID = uID;
        this.sName = sName;
        this.sBeforeUrl = sBeforeUrl;
        this.sAfterUrl = sAfterUrl;
        this.uFinished = uFinished;
        this.uPraise = uPraise;
        this.sInfo = sInfo;
        this.uCtime = uCtime;
        this.uUtime = uUtime;
    }

    public String className()
    {
        return "KP.SRedSubActive";
    }

    public String fullClassName()
    {
        return "KP.SRedSubActive";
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

    public String getSBeforeUrl()
    {
        return sBeforeUrl;
    }

    public void setSBeforeUrl(String sBeforeUrl)
    {
        this.sBeforeUrl = sBeforeUrl;
    }

    public String getSAfterUrl()
    {
        return sAfterUrl;
    }

    public void setSAfterUrl(String sAfterUrl)
    {
        this.sAfterUrl = sAfterUrl;
    }

    public long getUFinished()
    {
        return uFinished;
    }

    public void setUFinished(long uFinished)
    {
        this.uFinished = uFinished;
    }

    public long getUPraise()
    {
        return uPraise;
    }

    public void setUPraise(long uPraise)
    {
        this.uPraise = uPraise;
    }

    public String getSInfo()
    {
        return sInfo;
    }

    public void setSInfo(String sInfo)
    {
        this.sInfo = sInfo;
    }

    public long getUCtime()
    {
        return uCtime;
    }

    public void setUCtime(long uCtime)
    {
        this.uCtime = uCtime;
    }

    public long getUUtime()
    {
        return uUtime;
    }

    public void setUUtime(long uUtime)
    {
        this.uUtime = uUtime;
    }

    /**
     * Checks all nine fields with JceUtil.equals, in declaration order; a null argument gives
     * false.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        SRedSubActive t = (SRedSubActive)o;
        return JceUtil.equals(uID, t.uID) && JceUtil.equals(sName, t.sName) && JceUtil.equals(sBeforeUrl, t.sBeforeUrl) && JceUtil.equals(sAfterUrl, t.sAfterUrl) && JceUtil.equals(uFinished, t.uFinished) && JceUtil.equals(uPraise, t.uPraise) && JceUtil.equals(sInfo, t.sInfo) && JceUtil.equals(uCtime, t.uCtime) && JceUtil.equals(uUtime, t.uUtime);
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
     * The five numbers, tags 0, 4, 5, 7 and 8, are written unconditionally; each of the four
     * strings is written only if not null, so with sInfo null the output jumps from tag 5 to tag
     * 7.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(uID, 0);
        if(sName != null)
            _os.write(sName, 1);
        if(sBeforeUrl != null)
            _os.write(sBeforeUrl, 2);
        if(sAfterUrl != null)
            _os.write(sAfterUrl, 3);
        _os.write(uFinished, 4);
        _os.write(uPraise, 5);
        if(sInfo != null)
            _os.write(sInfo, 6);
        _os.write(uCtime, 7);
        _os.write(uUtime, 8);
    }

    public void readFrom(JceInputStream _is)
    {
        // Tag 0 is read as required and the other eight as optional. An absent optional number
        // keeps the value the field already had, because that value is passed in as the fallback,
        // for example uPraise stays 0 after the default constructor.
        uID = _is.read(uID, 0, true);
        sName = _is.readString(1, false);
        sBeforeUrl = _is.readString(2, false);
        sAfterUrl = _is.readString(3, false);
        uFinished = _is.read(uFinished, 4, false);
        uPraise = _is.read(uPraise, 5, false);
        sInfo = _is.readString(6, false);
        uCtime = _is.read(uCtime, 7, false);
        uUtime = _is.read(uUtime, 8, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(sName, "sName");
        _ds.display(sBeforeUrl, "sBeforeUrl");
        _ds.display(sAfterUrl, "sAfterUrl");
        _ds.display(uFinished, "uFinished");
        _ds.display(uPraise, "uPraise");
        _ds.display(sInfo, "sInfo");
        _ds.display(uCtime, "uCtime");
        _ds.display(uUtime, "uUtime");
    }

    /**
     * Prints the values without labels; every value but uUtime is followed by a separator.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(sName, true);
        _ds.displaySimple(sBeforeUrl, true);
        _ds.displaySimple(sAfterUrl, true);
        _ds.displaySimple(uFinished, true);
        _ds.displaySimple(uPraise, true);
        _ds.displaySimple(sInfo, true);
        _ds.displaySimple(uCtime, true);
        _ds.displaySimple(uUtime, false);
    }

    /**
     * Public fields used directly by the serialisation methods and accessors, listed in tag order
     * 0 to 8.
     */
    public long uID;
    public String sName;
    public String sBeforeUrl;
    public String sAfterUrl;
    public long uFinished;
    public long uPraise;
    public String sInfo;
    public long uCtime;
    public long uUtime;
}
