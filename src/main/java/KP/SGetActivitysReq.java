/*
 * Pairs a numeric ID with an SComm1 struct as a JCE request, writing the ID under tag 0 and the
 * struct under tag 1. readFrom reads both tags as required, using a shared static SComm1 instance
 * as the decode template for tag 1.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetActivitysReq extends JceStruct implements Cloneable
{
    public long uID = 0L;
    /**
     * Null until assigned by the two-argument constructor, setSComm or readFrom.
     */
    public SComm1 sComm = null;

    public String className()
    {
        return "KP.SGetActivitysReq";
    }

    public String fullClassName()
    {
        return "KP.SGetActivitysReq";
    }

    public SGetActivitysReq()
    {
    }

    public SGetActivitysReq(long uID, SComm1 sComm)
    {
        this.uID = uID;
        this.sComm = sComm;
    }

    public long getUID()
    {
        return this.uID;
    }

    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public SComm1 getSComm()
    {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm)
    {
        this.sComm = sComm;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        SGetActivitysReq t = (SGetActivitysReq) o;

        // Both fields must match, ID first; JceUtil.equals is called with the long and then with
        // the nested struct.
        return (JceUtil.equals(this.uID, t.uID)) && (JceUtil.equals(this.sComm, t.sComm));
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
        _os.write(this.uID, 0);
        _os.write(this.sComm, 1);
    }

    /**
     * Shared by every instance and used only as the type template passed into readFrom.
     */
    static SComm1 cache_sComm = new SComm1();

    public void readFrom(JceInputStream _is)
    {
        this.uID = _is.read(this.uID, 0, true);
        // The cast is needed because the struct-reading call returns the general struct type.
        this.sComm = ((SComm1) _is.read(cache_sComm, 1, true));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.sComm, "sComm");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        // false on the last field keeps a separator off the end of the simple output.
        _ds.displaySimple(this.sComm, false);
    }
}
