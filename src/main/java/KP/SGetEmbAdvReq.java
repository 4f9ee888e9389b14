/*
 * Builds an advertisement query from a SComm1 block, an integer type code and an optional list of
 * long ids, encoded as JCE tags 0, 1 and 2. writeTo always writes the first two tags and writes
 * the id list only when it is non-null. readFrom requires only tag 0. The static cache fields give
 * the decoder type templates for the nested struct and for the list.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取广告请求
 */
public final class SGetEmbAdvReq extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SGetEmbAdvReq";
    }
    public String fullClassName()
    {
        return "KP.SGetEmbAdvReq";
    }
    public SGetEmbAdvReq()
    {
        this.sComm = null;
        // The type code defaults to the value of EmbAdvType.E_All. The id list stays null, so a
        // default request writes no tag 2.
        this.eType = EmbAdvType.E_All.value();
        this.vIDs = null;
    }
    public SGetEmbAdvReq(SComm1 sComm,int eType,ArrayList<Long> vIDs)
    {
        this.sComm = sComm;
        this.eType = eType;
        this.vIDs = vIDs;
    }
    public SComm1 getSComm()
    {
        return sComm;
    }
    public void setSComm(SComm1 sComm)
    {
        this.sComm = sComm;
    }
    public int getEType()
    {
        return eType;
    }
    public void setEType(int eType)
    {
        this.eType = eType;
    }
    public ArrayList<Long> getVIDs()
    {
        return vIDs;
    }
    public void setVIDs(ArrayList<Long> vIDs)
    {
        this.vIDs = vIDs;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SGetEmbAdvReq t = (SGetEmbAdvReq) o;
        return (JceUtil.equals(this.sComm, t.sComm)) 
            && (JceUtil.equals(this.eType, t.eType)) 
            && (JceUtil.equals(this.vIDs, t.vIDs));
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
        _os.write(this.sComm, 0);
        _os.write(this.eType, 1);
        if(this.vIDs != null)
        {
            _os.write(this.vIDs, 2);
        }
    }
    static SComm1 cache_sComm = new SComm1();
    static int cache_eType = 0;
    static ArrayList<Long> cache_vIDs;
    /**
     * Seeds the id list template with a single Long, 0, so the decoder knows that tag 2 holds long
     * values.
     */
    static
    {
        cache_vIDs = new ArrayList<Long>();
        
        Long vIDs0 = 0L;
        cache_vIDs.add(vIDs0);
    }
    public void readFrom(JceInputStream _is)
    {
        // Only sComm is required. A missing tag 1 leaves eType at its current value, which is the
        // E_All value on a default-built request.
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.eType = _is.read(this.eType, 1, false);
        // When tag 2 is present, the reader builds a list shaped like cache_vIDs, that is, a list
        // of Long. The cast then exposes that list as ArrayList<Long>.
        this.vIDs = (ArrayList<Long>) _is.read(cache_vIDs, 2, false);
    }
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.eType, "eType");
        _ds.display(this.vIDs, "vIDs");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.vIDs, false);
    }
    public SComm1 sComm;
    public int eType;
    public ArrayList<Long> vIDs;
}
