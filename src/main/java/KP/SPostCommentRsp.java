/*
 * Holds the reply to a post-comment request, a single long lID at JCE tag 0. writeTo and readFrom
 * share that tag, and display and displaySimple print it.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPostCommentRsp extends JceStruct implements Cloneable
{
    /**
     * Zero until it is set or read; on a fresh object readFrom leaves 0 when tag 0 is absent.
     */
    public long lID = 0;

    public String className()
    {
        return "KP.SPostCommentRsp";
    }

    public String fullClassName()
    {
        return "KP.SPostCommentRsp";
    }

    public SPostCommentRsp()
    {
    }

    public SPostCommentRsp(long lID)
    {
        this.lID = lID;
    }

    public long getLID()
    {
        return this.lID;
    }

    public void setLID(long lID)
    {
        this.lID = lID;
    }

    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }
        // A null argument gives false; otherwise the lID values are compared.
        SPostCommentRsp t = (SPostCommentRsp) o;
        return (JceUtil.equals(this.lID, t.lID));
    }

    public int hashCode()
    {
        try
        {
            // Always prints a stack trace and returns 0.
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
        _os.write(this.lID, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        // Optional read in which the current lID is the fallback when tag 0 is missing.
        this.lID = _is.read(this.lID, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lID, "lID");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // false because lID is the only field, so no separator follows it.
        _ds.displaySimple(this.lID, false);
    }
}
