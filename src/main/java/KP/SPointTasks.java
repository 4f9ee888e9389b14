/*
 * Describes one point task as a JCE struct of six fields at tags 0 to 5: an int type, a title,
 * three long counters and an info string. Every field is optional on the wire. writeTo skips
 * either string when it is null, and readFrom reads each tag without the required flag, so a
 * missing primitive keeps its current value. Tag numbers and order match across writeTo, readFrom
 * and both display methods, and a peer relies on the tags alone.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPointTasks extends JceStruct implements Cloneable
{
    static int cache_eTaskType = 0;

    /**
     * Travels as a plain int; this class does not check which values it may take.
     */
    public int eTaskType = 0;
    public String sTitle = "";
    /**
     * The three counters are Java longs, and nothing here checks their range or how they relate to
     * one another.
     */
    public long uPoint = 0;
    public long uTotalCount = 0;
    public long uFinishedCount = 0;
    public String sInfo = "";

    public String className()
    {
        return "KP.SPointTasks";
    }

    public String fullClassName()
    {
        return "KP.SPointTasks";
    }

    public SPointTasks()
    {
    }

    public SPointTasks(int eTaskType, String sTitle, long uPoint, long uTotalCount, long uFinishedCount, String sInfo)
    {
        this.eTaskType = eTaskType;
        this.sTitle = sTitle;
        this.uPoint = uPoint;
        this.uTotalCount = uTotalCount;
        this.uFinishedCount = uFinishedCount;
        this.sInfo = sInfo;
    }

    public int getETaskType()
    {
        return this.eTaskType;
    }

    public void setETaskType(int eTaskType)
    {
        this.eTaskType = eTaskType;
    }

    public String getSTitle()
    {
        return this.sTitle;
    }

    public void setSTitle(String sTitle)
    {
        this.sTitle = sTitle;
    }

    public long getUPoint()
    {
        return this.uPoint;
    }

    public void setUPoint(long uPoint)
    {
        this.uPoint = uPoint;
    }

    public long getUTotalCount()
    {
        return this.uTotalCount;
    }

    public void setUTotalCount(long uTotalCount)
    {
        this.uTotalCount = uTotalCount;
    }

    public long getUFinishedCount()
    {
        return this.uFinishedCount;
    }

    public void setUFinishedCount(long uFinishedCount)
    {
        this.uFinishedCount = uFinishedCount;
    }

    public String getSInfo()
    {
        return this.sInfo;
    }

    public void setSInfo(String sInfo)
    {
        this.sInfo = sInfo;
    }

    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }
        SPointTasks t = (SPointTasks) o;
        // Compares all six fields in tag order with JceUtil.equals; a null argument returns false
        // before the cast.
        return (JceUtil.equals(this.eTaskType, t.eTaskType) && JceUtil.equals(this.sTitle, t.sTitle) && JceUtil.equals(this.uPoint, t.uPoint) && JceUtil.equals(this.uTotalCount, t.uTotalCount) && JceUtil.equals(this.uFinishedCount, t.uFinishedCount) && JceUtil.equals(this.sInfo, t.sInfo));
    }

    public int hashCode()
    {
        try
        {
            // Each call prints a stack trace and returns 0.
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
            // Returns whatever super.clone produces; if that throws CloneNotSupportedException,
            // the method returns null.
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.eTaskType, 0);
        // A null title is left out instead of being written. Example: with sTitle null, tags 0, 2,
        // 3, 4 and 5 are written and the reader meets tag 1 as missing.
        if(null != this.sTitle)
        {
            _os.write(this.sTitle, 1);
        }
        // Counters are written unconditionally, zero values included.
        _os.write(this.uPoint, 2);
        _os.write(this.uTotalCount, 3);
        _os.write(this.uFinishedCount, 4);
        if(null != this.sInfo)
        {
            _os.write(this.sInfo, 5);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // Each primitive read passes the current field as its fallback, so a missing tag keeps it;
        // on a fresh object that is 0.
        this.eTaskType = _is.read(this.eTaskType, 0, false);
        // String reads also use the optional flag, which matches writeTo skipping null strings.
        this.sTitle = _is.readString(1, false);
        this.uPoint = _is.read(this.uPoint, 2, false);
        this.uTotalCount = _is.read(this.uTotalCount, 3, false);
        this.uFinishedCount = _is.read(this.uFinishedCount, 4, false);
        this.sInfo = _is.readString(5, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eTaskType, "eTaskType");
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.uPoint, "uPoint");
        _ds.display(this.uTotalCount, "uTotalCount");
        _ds.display(this.uFinishedCount, "uFinishedCount");
        _ds.display(this.sInfo, "sInfo");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field but the last passes true to add a separator, giving one delimited line of
        // six values.
        _ds.displaySimple(this.eTaskType, true);
        _ds.displaySimple(this.sTitle, true);
        _ds.displaySimple(this.uPoint, true);
        _ds.displaySimple(this.uTotalCount, true);
        _ds.displaySimple(this.uFinishedCount, true);
        _ds.displaySimple(this.sInfo, false);
    }
}
