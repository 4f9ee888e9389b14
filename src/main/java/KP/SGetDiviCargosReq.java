/*
 * Carries a request made of a division id and a SComm block, encoded in the JCE tag format.
 * writeTo emits tag 0 for uDivisID and tag 1 for sComm, and readFrom expects both tags. The two
 * methods must therefore keep the same tag numbers and types for a value to round-trip. display
 * and displaySimple render the same two fields for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetDiviCargosReq extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SGetDiviCargosReq";
    }
    public String fullClassName()
    {
        return "KP.SGetDiviCargosReq";
    }
    public SGetDiviCargosReq()
    {
        this.uDivisID = 0L;
        this.sComm = null;
    }
    public SGetDiviCargosReq(long uDivisID,SComm sComm)
    {
        this.uDivisID = uDivisID;
        this.sComm = sComm;
    }
    public long getUDivisID()
    {
        return uDivisID;
    }
    public void setUDivisID(long uDivisID)
    {
        this.uDivisID = uDivisID;
    }
    public SComm getSComm()
    {
        return sComm;
    }
    public void setSComm(SComm sComm)
    {
        this.sComm = sComm;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        // Equality compares both fields through JceUtil.equals, so two requests match only when
        // the id and the nested SComm are both equal. A null argument gives false.
        SGetDiviCargosReq t = (SGetDiviCargosReq) o;
        return (JceUtil.equals(this.uDivisID, t.uDivisID)) 
            && (JceUtil.equals(this.sComm, t.sComm));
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
        _os.write(this.uDivisID, 0);
        _os.write(this.sComm, 1);
    }
    /**
     * This static instance is handed to the reader only as the type template for tag 1. readFrom
     * passes it instead of the current sComm, which may still be null.
     */
    static SComm cache_sComm = new SComm();
    public void readFrom(JceInputStream _is)
    {
        // Both tags are read as required, so a stream lacking either one fails to decode instead
        // of leaving the defaults in place.
        this.uDivisID = _is.read(this.uDivisID, 0, true);
        this.sComm = (SComm) _is.read(cache_sComm, 1, true);
    }
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uDivisID, "uDivisID");
        _ds.display(this.sComm, "sComm");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uDivisID, true);
        _ds.displaySimple(this.sComm, false);
    }
    public long uDivisID;
    public SComm sComm;
}
