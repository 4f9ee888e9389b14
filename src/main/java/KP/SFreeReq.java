/*
 * Bundles two nested structs, SComm1 and SPay, with a numeric ID into one JCE-encoded request.
 * writeTo and readFrom both use tags 0, 1 and 6, all required on read, so the gap after tag 1 is
 * part of the format and the two methods must stay aligned.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SFreeReq extends JceStruct implements Cloneable
{
    /**
     * Both nested structs start null; the no-arg constructor leaves them so, and readFrom fills
     * them from tags 0 and 1.
     */
    public SComm1 sComm = null;

    public SPay sPay = null;

    public long uID = 0L;

    public String className()
    {
        return "KP.SFreeReq";
    }

    public String fullClassName()
    {
        return "KP.SFreeReq";
    }

    public SFreeReq()
    {
    }

    public SFreeReq(SComm1 sComm, SPay sPay, long uID)
    {
        this.sComm = sComm;
        this.sPay = sPay;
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

    public SPay getSPay()
    {
        return this.sPay;
    }

    public void setSPay(SPay sPay)
    {
        this.sPay = sPay;
    }

    public long getUID()
    {
        return this.uID;
    }

    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        SFreeReq t = (SFreeReq) o;

        return (JceUtil.equals(this.sComm, t.sComm)) && (JceUtil.equals(this.sPay, t.sPay)) && (JceUtil.equals(this.uID, t.uID));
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
            // Shallow copy: the clone shares the same SComm1 and SPay objects, so a change to a
            // nested struct through one is seen through the other.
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
        _os.write(this.sPay, 1);
        // The ID is encoded under tag 6, not 2; readFrom reads tag 6 as well, and a peer using any
        // other tag would fail that required read.
        _os.write(this.uID, 6);
    }

    /**
     * Static prototype instances, shared by every SFreeReq, which readFrom hands to the stream to
     * name the type to decode at tags 0 and 1.
     */
    static SComm1 cache_sComm = new SComm1();

    static SPay cache_sPay = new SPay();

    public void readFrom(JceInputStream _is)
    {
        this.sComm = ((SComm1) _is.read(cache_sComm, 0, true));
        this.sPay = ((SPay) _is.read(cache_sPay, 1, true));
        this.uID = _is.read(this.uID, 6, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.sPay, "sPay");
        _ds.display(this.uID, "uID");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.sPay, true);
        _ds.displaySimple(this.uID, false);
    }
}
