/*
 * Holds a reply that lists SAlbum entries along with a stamp and a total count, serialized as JCE
 * tags 0, 1 and 2. writeTo and readFrom share that numbering. Only uStamp is required on read,
 * while uTotal and the list are optional. writeTo leaves the list out when it is null. The static
 * cache list exists only to tell the decoder the element type of tag 2.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetDiviCargosRsp extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SGetDiviCargosRsp";
    }
    public String fullClassName()
    {
        return "KP.SGetDiviCargosRsp";
    }
    public SGetDiviCargosRsp()
    {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vecCargos = null;
    }
    public SGetDiviCargosRsp(long uStamp,long uTotal,ArrayList<SAlbum> vecCargos)
    {
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vecCargos = vecCargos;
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
    public ArrayList<SAlbum> getVecCargos()
    {
        return vecCargos;
    }
    public void setVecCargos(ArrayList<SAlbum> vecCargos)
    {
        this.vecCargos = vecCargos;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SGetDiviCargosRsp t = (SGetDiviCargosRsp) o;
        // Compares the fields one by one. The list goes through JceUtil.equals, so both element
        // order and element contents must match.
        return (JceUtil.equals(this.uStamp, t.uStamp)) 
            && (JceUtil.equals(this.uTotal, t.uTotal)) 
            && (JceUtil.equals(this.vecCargos, t.vecCargos));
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
        // A null list writes no tag 2 at all. readFrom treats tag 2 as optional, so such a message
        // still decodes.
        if(this.vecCargos != null)
        {
            _os.write(this.vecCargos, 2);
        }
    }
    /**
     * This prototype list holds one blank SAlbum. The decoder looks at its first element to know
     * what to build for each entry, so the list must stay non-empty.
     */
    static ArrayList<SAlbum> cache_vecCargos;
    static
    {
        cache_vecCargos = new ArrayList<SAlbum>();
        SAlbum vecCargos0 = new SAlbum();
        cache_vecCargos.add(vecCargos0);
    }
    public void readFrom(JceInputStream _is)
    {
        this.uStamp = _is.read(this.uStamp, 0, true);
        // The current field is passed as the default, so a missing tag 1 leaves uTotal unchanged.
        // On a freshly built object that value is 0.
        this.uTotal = _is.read(this.uTotal, 1, false);
        this.vecCargos = (ArrayList<SAlbum>) _is.read(cache_vecCargos, 2, false);
    }
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.uTotal, "uTotal");
        _ds.display(this.vecCargos, "vecCargos");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.uTotal, true);
        _ds.displaySimple(this.vecCargos, false);
    }
    public long uStamp;
    public long uTotal;
    public ArrayList<SAlbum> vecCargos;
}
