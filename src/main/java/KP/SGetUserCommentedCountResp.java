/*
 * Carries a single long count as a Jce struct, written and read at tag 0 as a required field.
 * display writes the count with its name. displaySimple writes the bare value with no separator,
 * since it is the only field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetUserCommentedCountResp extends JceStruct implements Cloneable
{
    public long uCount = 0;

    public SGetUserCommentedCountResp()
    {
    }

    public SGetUserCommentedCountResp(long uCount)
    {
        this.uCount = uCount;
    }

    public String className()
    {
        return "KP.SGetUserCommentedCountResp";
    }

    public String fullClassName()
    {
        return "KP.SGetUserCommentedCountResp";
    }

    public long getUCount()
    {
        return this.uCount;
    }

    public void setUCount(long uCount)
    {
        this.uCount = uCount;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SGetUserCommentedCountResp t = (SGetUserCommentedCountResp) o;
        // Equality rests on the count alone, so two responses with count 3 are equal.
        return JceUtil.equals(this.uCount, t.uCount);
    }

    /**
     * Prints a stack trace on every call and returns 0, so all instances hash alike.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        } catch (Exception ex)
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
        } catch (CloneNotSupportedException ignored)
        {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Tag 0 here must match the tag used in readFrom.
        _os.write(this.uCount, 0);
    }

    public void readFrom(JceInputStream _is)
    {
        // The current uCount serves as the type hint, and the true flag makes tag 0 required.
        this.uCount = _is.read(this.uCount, 0, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uCount, "uCount");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uCount, false);
    }
}
