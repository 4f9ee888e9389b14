/*
 * Holds the single-string response to the point-task-finished request, with sInfo at JCE tag 0.
 * writeTo and readFrom must agree on that tag, and display and displaySimple print it for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPointTaskFinishedRsp extends JceStruct implements Cloneable
{
    public String sInfo = "";

    public String className()
    {
        return "KP.SPointTaskFinishedRsp";
    }

    public String fullClassName()
    {
        return "KP.SPointTaskFinishedRsp";
    }

    public SPointTaskFinishedRsp()
    {
    }

    public SPointTaskFinishedRsp(String sInfo)
    {
        this.sInfo = sInfo;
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
        // A null argument yields false; otherwise sInfo is compared through JceUtil.equals.
        SPointTaskFinishedRsp t = (SPointTaskFinishedRsp) o;
        return (JceUtil.equals(this.sInfo, t.sInfo));
    }

    public int hashCode()
    {
        try
        {
            // Each call prints a stack trace and returns 0 whatever sInfo holds.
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
        _os.write(this.sInfo, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        // Tag 0 is read with the required flag set, unlike the optional reads elsewhere that fall
        // back to a default.
        this.sInfo = _is.readString(0, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sInfo, "sInfo");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // false because sInfo is the only field, so no separator follows it.
        _ds.displaySimple(this.sInfo, false);
    }
}
