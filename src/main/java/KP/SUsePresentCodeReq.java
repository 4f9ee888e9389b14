/*
 * Request struct carrying an SComm1, a code string and an int type code, encoded under JCE tags 0
 * to 2. writeTo writes all three unconditionally. readFrom requires tags 0 and 1 but treats tag 2
 * as optional, so a message lacking it decodes with whatever eType held before the read. After the
 * no-argument constructor, that is the CodeType.Code_Present value.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SUsePresentCodeReq extends JceStruct implements Cloneable
{
    /**
     * Shared class-level instance passed to the stream so readFrom can decode tag 0 as an SComm1.
     */
    static SComm1 cache_sComm;
    static int cache_eType;
    public SComm1 sComm;
    public java.lang.String strCode;
    public int eType;
    
    static
    {
        
        cache_sComm = new SComm1();
    }
    
    public java.lang.String className()
    {
        return "KP.SUsePresentCodeReq";
    }
    
    public java.lang.String fullClassName()
    {
        return "KP.SUsePresentCodeReq";
    }
    
    /**
     * eType starts as the Code_Present value from CodeType rather than zero, and readFrom keeps
     * that default when tag 2 is absent.
     */
    public SUsePresentCodeReq()
    {
        this.sComm = null;
        this.strCode = "";
        this.eType = CodeType.Code_Present.value();
    }
    
    /**
     * Defaults are set and then overwritten, so the eType argument always replaces the
     * Code_Present default.
     */
    public SUsePresentCodeReq(SComm1 sComm, String strCode, int eType)
    {
        this.sComm = null;
        this.strCode = "";
        this.eType = CodeType.Code_Present.value();
        this.sComm = sComm;
        this.strCode = strCode;
        this.eType = eType;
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
    
    public int getEType()
    {
        return eType;
    }
    
    public void setEType(int eType)
    {
        this.eType = eType;
    }
    
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        KP.SUsePresentCodeReq t = (KP.SUsePresentCodeReq) o;
        return (JceUtil.equals(this.sComm, t.sComm) && 
        JceUtil.equals(this.strCode, t.strCode) && 
        JceUtil.equals(this.eType, t.eType));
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
     * No null guards here. sComm, which the no-argument constructor leaves null, needs a value
     * before encoding.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(sComm, 0);
        _os.write(strCode, 1);
        _os.write(eType, 2);
    }
    
    /**
     * Tags 0 and 1 are required and tag 2 is optional, matching the layout writeTo produces.
     */
    public void readFrom(JceInputStream _is)
    {
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.strCode = _is.readString(1, true);
        // Passing this.eType means an absent tag leaves the field unchanged.
        this.eType = _is.read(this.eType, 2, false);
    }
    
    public void display(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
        _ds.display(strCode, "strCode");
        _ds.display(eType, "eType");
    }
    
    public void displaySimple(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(strCode, true);
        // Only eType, the last field, passes false, so no separator follows it.
        _ds.displaySimple(eType, false);
    }
    
}
