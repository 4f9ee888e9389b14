/*
 * Sends a position number and an optional SComm struct as a JCE request. The position goes under
 * tag 0 and is required on read. The SComm under tag 1 is written only when non-null and read as
 * optional, using a shared static SComm instance as the template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAdvertReq extends JceStruct implements Cloneable
{
    /**
     * Defaults to 0, which is what gets sent when no position is set, because writeTo always
     * writes tag 0.
     */
    public long pos = 0L;
    public SComm sComm = null;

    public String className()
    {
        return "KP.SGetAdvertReq";
    }

    public String fullClassName()
    {
        return "KP.SGetAdvertReq";
    }

    public SGetAdvertReq()
    {
    }

    public SGetAdvertReq(long pos, SComm sComm)
    {
        this.pos = pos;
        this.sComm = sComm;
    }

    public long getPos()
    {
        return this.pos;
    }

    public void setPos(long pos)
    {
        this.pos = pos;
    }

    public SComm getSComm()
    {
        return this.sComm;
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

        SGetAdvertReq t = (SGetAdvertReq) o;

        return (JceUtil.equals(this.pos, t.pos)) && (JceUtil.equals(this.sComm, t.sComm));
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
        _os.write(this.pos, 0);

        // Skipping a null struct keeps tag 1 out of the stream; readFrom's optional read of tag 1
        // accepts that.
        if (this.sComm != null)
        {
            _os.write(this.sComm, 1);
        }
    }

    static SComm cache_sComm = new SComm();

    public void readFrom(JceInputStream _is)
    {
        this.pos = _is.read(this.pos, 0, true);
        // The template and the field are both SComm, so changing the field type means changing
        // cache_sComm and this cast with it.
        this.sComm = ((SComm) _is.read(cache_sComm, 1, false));
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.pos, "pos");
        _ds.display(this.sComm, "sComm");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.pos, true);
        // false marks sComm as the last field, so no separator follows it.
        _ds.displaySimple(this.sComm, false);
    }
}
