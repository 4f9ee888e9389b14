/*
 * Wraps a list of SActivity records as one JCE struct under tag 0. The static initializer puts one
 * empty SActivity into a shared template list. readFrom passes that list to the stream so it knows
 * the element type to decode. writeTo, equals and display work on the list as a whole.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetActivityRsp extends JceStruct implements Cloneable
{
    /**
     * Null until set through the constructor, setSActivitys or readFrom; the no-arg constructor
     * leaves it null.
     */
    public ArrayList<SActivity> sActivitys = null;

    public String className()
    {
        return "KP.SGetActivityRsp";
    }

    public String fullClassName()
    {
        return "KP.SGetActivityRsp";
    }

    public SGetActivityRsp()
    {
    }

    public SGetActivityRsp(ArrayList<SActivity> sActivitys)
    {
        this.sActivitys = sActivitys;
    }

    public ArrayList<SActivity> getSActivitys()
    {
        return this.sActivitys;
    }

    public void setSActivitys(ArrayList<SActivity> sActivitys)
    {
        this.sActivitys = sActivitys;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        SGetActivityRsp t = (SGetActivityRsp) o;

        return JceUtil.equals(this.sActivitys, t.sActivitys);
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
        _os.write(this.sActivitys, 0);
    }

    /**
     * Template list shared by all instances; its single element, added in the static block below,
     * gives the element type for decoding.
     */
    static ArrayList<SActivity> cache_sActivitys = new ArrayList();

    public void readFrom(JceInputStream _is)
    {
        // The raw ArrayList cast takes whatever list the stream returns for tag 0, which is
        // required.
        this.sActivitys = ((ArrayList) _is.read(cache_sActivitys, 0, true));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sActivitys, "sActivitys");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sActivitys, false);
    }

    /**
     * Runs once at class load, after cache_sActivitys has been created, so the template list
     * already exists when the element is added.
     */
    static
    {
        SActivity var_0 = new SActivity();

        cache_sActivitys.add(var_0);
    }
}
