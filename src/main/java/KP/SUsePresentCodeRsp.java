/*
 * Response struct holding a list of Long IDs under JCE tag 0 and an int uType under tag 1. writeTo
 * always writes both. readFrom requires the list and treats uType as optional. The static list
 * cache_uIDs, seeded with one Long, is what readFrom passes to the decoder for tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SUsePresentCodeRsp extends JceStruct implements Cloneable
{
    static java.util.ArrayList<java.lang.Long> cache_uIDs;
    
    static
    {
        // Seeded with one Long so the decoder has a sample element to model each entry of tag 0
        // on.
        cache_uIDs = new java.util.ArrayList<java.lang.Long>();
        long sampleId = 0;
        cache_uIDs.add(sampleId);
    }
    
    static int cache_uType;
    
    public java.util.ArrayList<java.lang.Long> uIDs;
    public int uType;
    
    static
    {
        cache_uType = 0;
    }
    
    public java.lang.String className()
    {
        return "KP.SUsePresentCodeRsp";
    }
    
    public java.lang.String fullClassName()
    {
        return "KP.SUsePresentCodeRsp";
    }
    
    /**
     * uIDs defaults to null, and writeTo writes it with no null guard, so it needs a list before
     * encoding.
     */
    public SUsePresentCodeRsp()
    {
        this.uIDs = null;
        this.uType = 0;
    }
    
    public SUsePresentCodeRsp(java.util.ArrayList<java.lang.Long> uIDs, int uType)
    {
        this.uIDs = null;
        this.uType = 0;
        this.uIDs = uIDs;
        this.uType = uType;
    }
    
    public java.util.ArrayList<java.lang.Long> getUIDs()
    {
        return uIDs;
    }
    
    public void setUIDs(java.util.ArrayList<java.lang.Long> uIDs)
    {
        this.uIDs = uIDs;
    }
    
    public int getUType()
    {
        return uType;
    }
    
    public void setUType(int uType)
    {
        this.uType = uType;
    }
    
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        KP.SUsePresentCodeRsp t = (KP.SUsePresentCodeRsp) o;
        return (JceUtil.equals(this.uIDs, t.uIDs) && 
        JceUtil.equals(this.uType, t.uType));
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
    
    public java.lang.Object clone()
    {
        java.lang.Object o = null;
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
        _os.write(uIDs, 0);
        _os.write(uType, 1);
    }
    
    public void readFrom(JceInputStream _is)
    {
        // Required list read. The cast is unchecked and depends on the Long sample in cache_uIDs
        // for the element type.
        this.uIDs = (java.util.ArrayList<java.lang.Long>) _is.read(cache_uIDs, 0, true);
        // Optional: when tag 1 is absent, uType keeps its current value, which is 0 after
        // construction.
        this.uType = _is.read(this.uType, 1, false);
    }
    
    public void display(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uIDs, "uIDs");
        _ds.display(uType, "uType");
    }
    
    public void displaySimple(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uIDs, true);
        // Only uType, the last field, passes false, so no separator follows the last value.
        _ds.displaySimple(uType, false);
    }
    
}
