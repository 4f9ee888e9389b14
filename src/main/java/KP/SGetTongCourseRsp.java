/*
 * Carries a course response as a Jce struct made of a long stamp, a list of SCourse entries and an
 * optional SCourseNext. writeTo always emits tags 0 and 1, and emits tag 2 only when next is set.
 * readFrom reads tags 0 and 1 as required and tag 2 as optional. It uses static template objects,
 * built once when the class loads, to tell the stream which types to create. display and
 * displaySimple render all three fields for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetTongCourseRsp extends JceStruct implements Cloneable
{
    public long uStamp = 0;

    public ArrayList<SCourse> opens = null;

    /**
     * Starts null; when it is still null at encoding time, tag 2 is left out of the message.
     */
    public SCourseNext next = null;

    public SGetTongCourseRsp()
    {
    }

    public SGetTongCourseRsp(long uStamp, ArrayList<SCourse> opens,
                             SCourseNext next)
    {
        this.uStamp = uStamp;
        this.opens = opens;
        this.next = next;
    }

    public String className()
    {
        return "KP.SGetTongCourseRsp";
    }

    public String fullClassName()
    {
        return "KP.SGetTongCourseRsp";
    }

    public long getUStamp()
    {
        return this.uStamp;
    }

    public void setUStamp(long uStamp)
    {
        this.uStamp = uStamp;
    }

    public ArrayList<SCourse> getOpens()
    {
        return this.opens;
    }

    public void setOpens(ArrayList<SCourse> opens)
    {
        this.opens = opens;
    }

    public SCourseNext getNext()
    {
        return this.next;
    }

    public void setNext(SCourseNext next)
    {
        this.next = next;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SGetTongCourseRsp t = (SGetTongCourseRsp) o;
        return (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.opens, t.opens))
                && (JceUtil.equals(this.next, t.next));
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
        _os.write(this.uStamp, 0);
        _os.write(this.opens, 1);
        // Writing tag 2 only when next is present matches readFrom, which treats tag 2 as
        // optional.
        if (null != this.next)
        {
            _os.write(this.next, 2);
        }
    }

    /**
     * Template lists holding one SCourse let the reader know the element type to build for tag 1.
     */
    static ArrayList<SCourse> cache_opens;
    static SCourseNext cache_next;

    /**
     * Runs once at class load, so the templates exist before any readFrom call uses them.
     */
    static
    {
        cache_opens = new ArrayList<>();
        SCourse _tmp_0 = new SCourse();
        cache_opens.add(_tmp_0);
        cache_next = new SCourseNext();
    }

    public void readFrom(JceInputStream _is)
    {
        this.uStamp = _is.read(this.uStamp, 0, true);
        this.opens = ((ArrayList<SCourse>) _is.read(cache_opens, 1, true));
        // The false flag lets a message without tag 2 still decode, pairing with the conditional
        // write above.
        this.next = ((SCourseNext) _is.read(cache_next, 2, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.opens, "opens");
        _ds.display(this.next, "next");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uStamp, true);
        // opens is not the last field, so it passes true and a separator follows it.
        _ds.displaySimple(this.opens, true);
        _ds.displaySimple(this.next, false);
    }
}
