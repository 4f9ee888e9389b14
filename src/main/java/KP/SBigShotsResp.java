/*
 * Wraps a list of star album records as one JCE struct, with the list under tag 0. writeTo leaves
 * the tag out when the list is null, and readFrom treats it as optional. A static one-element
 * template list tells the reader to decode SBigShots elements.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SBigShotsResp extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SBigShotsResp";
    }
    public String fullClassName()
    {
        return "KP.SBigShotsResp";
    }

    public SBigShotsResp()
    {
    }
    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
     * show up in this response.
     */
    public SBigShotsResp(ArrayList<SBigShots> vBigShots)
    {
        this.vBigShots = vBigShots;
    }
    /**
     * 明星专辑列表<br>
     */
    public ArrayList<SBigShots> vBigShots = null;
    public ArrayList<SBigShots> getVBigShots()
    {
        return vBigShots;
    }
    public void setVBigShots(ArrayList<SBigShots> vBigShots)
    {
        this.vBigShots = vBigShots;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SBigShotsResp t = (SBigShotsResp) o;
        return (JceUtil.equals(this.vBigShots, t.vBigShots));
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
        // A null list leaves tag 0 out entirely. readFrom accepts this because the tag is
        // optional.
        if (null != this.vBigShots)
        {
            _os.write(this.vBigShots, 0);
        }
    }
    // Prototype list telling the reader the element type
    static ArrayList<SBigShots> cache_vBigShots;
    static
    {
        cache_vBigShots = new ArrayList<SBigShots>();
        SBigShots prototype = new SBigShots();
        cache_vBigShots.add(prototype);
    }
    public void readFrom(JceInputStream _is)
    {
        // The cast is needed because the generic read returns Object. cache_vBigShots supplies the
        // element type for the decode.
        this.vBigShots = (ArrayList<SBigShots>) _is.read(cache_vBigShots, 0, false);
    }
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vBigShots, "vBigShots");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vBigShots, false);
    }
}
