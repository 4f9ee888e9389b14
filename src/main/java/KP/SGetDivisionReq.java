/*
 * Wraps a division lookup request made of an age id and a SComm block in JCE form, with uAgeID on
 * tag 0 and sComm on tag 1. writeTo and readFrom must agree on those tags. readFrom requires both,
 * so a peer has to send them for decoding to succeed.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取划分请求
 */
public final class SGetDivisionReq extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SGetDivisionReq";
    }
    public String fullClassName()
    {
        return "KP.SGetDivisionReq";
    }
    public SGetDivisionReq()
    {
        // The no-argument constructor starts uAgeID at 99, not 0, so a request sent without
        // setting it carries 99 on tag 0.
        this.uAgeID = 99L;
        this.sComm = null;
    }
    public SGetDivisionReq(long uAgeID,SComm sComm)
    {
        this.uAgeID = uAgeID;
        this.sComm = sComm;
    }
    public long getUAgeID()
    {
        return uAgeID;
    }
    public void setUAgeID(long uAgeID)
    {
        this.uAgeID = uAgeID;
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
        SGetDivisionReq t = (SGetDivisionReq) o;
        return (JceUtil.equals(this.uAgeID, t.uAgeID)) 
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
        _os.write(this.uAgeID, 0);
        _os.write(this.sComm, 1);
    }
    /**
     * This is the type template for decoding tag 1. readFrom passes it to the reader instead of
     * the current sComm, which may be null.
     */
    static SComm cache_sComm = new SComm();
    public void readFrom(JceInputStream _is)
    {
        this.uAgeID = _is.read(this.uAgeID, 0, true);
        this.sComm = (SComm) _is.read(cache_sComm, 1, true);
    }
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uAgeID, "uAgeID");
        _ds.display(this.sComm, "sComm");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field except the last passes true, so a separator follows it in the compact
        // one-line form.
        _ds.displaySimple(this.uAgeID, true);
        _ds.displaySimple(this.sComm, false);
    }
    public long uAgeID;
    public SComm sComm;
}
