/*
 * Request struct carrying an SComm1 and a code string, encoded as JCE tags 0 and 1. writeTo writes
 * both tags unconditionally, and readFrom reads both as required, so a message always carries
 * both. display and displaySimple print the same two fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SUseHelpCodeReq extends JceStruct implements Cloneable
{
    /**
     * Shared class-level instance handed to the stream so readFrom can decode tag 0 as an SComm1.
     */
    static SComm1 cache_sComm;
    public SComm1 sComm;
    public java.lang.String strCode;
    
    static
    {
        
        cache_sComm = new SComm1();
    }
    
    public java.lang.String className()
    {
        return "KP.SUseHelpCodeReq";
    }
    
    public java.lang.String fullClassName()
    {
        return "KP.SUseHelpCodeReq";
    }
    
    public SUseHelpCodeReq()
    {
        this.sComm = null;
        this.strCode = "";
    }
    
    /**
     * Defaults are set and then overwritten, so a null sComm argument stays null.
     */
    public SUseHelpCodeReq(SComm1 sComm, String strCode)
    {
        this.sComm = null;
        this.strCode = "";
        this.sComm = sComm;
        this.strCode = strCode;
    }
    
    public SComm1 getSComm()
    {
        return sComm;
    }
    
    public void setSComm(SComm1 sComm)
    {
        this.sComm = sComm;
    }
    
    public java.lang.String getStrCode()
    {
        return strCode;
    }
    
    public void setStrCode(java.lang.String strCode)
    {
        this.strCode = strCode;
    }
    
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        KP.SUseHelpCodeReq t = (KP.SUseHelpCodeReq) o;
        return (JceUtil.equals(this.sComm, t.sComm) && 
        JceUtil.equals(this.strCode, t.strCode));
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
    
    /**
     * Writes sComm as tag 0 and strCode as tag 1 with no null guard. The no-argument constructor
     * leaves sComm null, so it needs a value before encoding.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(sComm, 0);
        _os.write(strCode, 1);
    }
    
    /**
     * Both reads are required, matching writeTo. Tag 0 is decoded using cache_sComm to select the
     * struct type, then cast back to SComm1.
     */
    public void readFrom(JceInputStream _is)
    {
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.strCode = _is.readString(1, true);
    }
    
    public void display(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
        _ds.display(strCode, "strCode");
    }
    
    public void displaySimple(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sComm, true);
        // Only the last field passes false, so no separator trails strCode.
        _ds.displaySimple(strCode, false);
    }
    
}
