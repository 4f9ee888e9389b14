/*
 * Represents the reply to a division lookup: a stamp, a total and a list of SDivision records,
 * encoded as JCE tags 0, 1 and 2. Decoding fails only when tag 0 is missing, because uTotal and
 * the list are optional. writeTo drops the list when it is null. The static prototype list is
 * built once at class load and reused by every readFrom call.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 响应结构
 */
public final class SGetDivisionRsp extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SGetDivisionRsp";
    }
    public String fullClassName()
    {
        return "KP.SGetDivisionRsp";
    }
    public SGetDivisionRsp()
    {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vecDivisions = null;
    }
    public SGetDivisionRsp(long uStamp,long uTotal,ArrayList<SDivision> vecDivisions)
    {
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vecDivisions = vecDivisions;
    }
    public long getUStamp()
    {
        return uStamp;
    }
    public void setUStamp(long uStamp)
    {
        this.uStamp = uStamp;
    }
    public long getUTotal()
    {
        return uTotal;
    }
    public void setUTotal(long uTotal)
    {
        this.uTotal = uTotal;
    }
    public ArrayList<SDivision> getVecDivisions()
    {
        return vecDivisions;
    }
    public void setVecDivisions(ArrayList<SDivision> vecDivisions)
    {
        this.vecDivisions = vecDivisions;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        // Compares the stamp, the total and the full list through JceUtil.equals. A null argument
        // returns false before the cast is reached.
        SGetDivisionRsp t = (SGetDivisionRsp) o;
        return (JceUtil.equals(this.uStamp, t.uStamp)) 
            && (JceUtil.equals(this.uTotal, t.uTotal)) 
            && (JceUtil.equals(this.vecDivisions, t.vecDivisions));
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
        _os.write(this.uStamp, 0);
        _os.write(this.uTotal, 1);
        // Skipping the write for a null list means the resulting message carries tags 0 and 1
        // only.
        if(this.vecDivisions != null)
        {
            _os.write(this.vecDivisions, 2);
        }
    }
    static ArrayList<SDivision> cache_vecDivisions;
    /**
     * The static initializer seeds the prototype with one default SDivision, since the decoder
     * takes the element type of tag 2 from the list's first entry.
     */
    static
    {
        cache_vecDivisions = new ArrayList<SDivision>();
        SDivision vecDivisions0 = new SDivision();
        cache_vecDivisions.add(vecDivisions0);
    }
    public void readFrom(JceInputStream _is)
    {
        // Fields are read in tag order 0, 1, 2, matching writeTo. Only tag 0 is required, so a
        // reply carrying just uStamp still decodes, with uTotal kept at its prior value.
        this.uStamp = _is.read(this.uStamp, 0, true);
        this.uTotal = _is.read(this.uTotal, 1, false);
        this.vecDivisions = (ArrayList<SDivision>) _is.read(cache_vecDivisions, 2, false);
    }
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.uTotal, "uTotal");
        _ds.display(this.vecDivisions, "vecDivisions");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.uTotal, true);
        _ds.displaySimple(this.vecDivisions, false);
    }
    public long uStamp;
    public long uTotal;
    public ArrayList<SDivision> vecDivisions;
}
