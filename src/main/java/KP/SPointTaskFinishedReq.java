/*
 * Carries a point-task-finished request as a JCE struct with an SComm1 at tag 0 and an int at tag
 * 1. writeTo and readFrom must use the same tag numbers, because peers decode fields by tag and
 * not by name. readFrom rebuilds the SComm1 through the static cache_sComm instance, which serves
 * as the type template for that stream read. display and displaySimple render the same two fields
 * for logging, the second as a flat delimited line.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPointTaskFinishedReq extends JceStruct implements Cloneable
{
    /**
     * Template passed to JceInputStream.read so the stream knows which struct type to decode at
     * tag 0; it is a single static object shared by every instance.
     */
    static SComm1 cache_sComm = new SComm1();
    static int cache_ePointTask = 0;

    public SComm1 sComm = null;
    public int ePointTask = 0;

    public String className()
    {
        return "KP.SPointTaskFinishedReq";
    }

    public String fullClassName()
    {
        return "KP.SPointTaskFinishedReq";
    }

    public SPointTaskFinishedReq()
    {
    }

    public SPointTaskFinishedReq(SComm1 sComm, int ePointTask)
    {
        this.sComm = sComm;
        this.ePointTask = ePointTask;
    }

    public SComm1 getSComm()
    {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm)
    {
        this.sComm = sComm;
    }

    public int getEPointTask()
    {
        return this.ePointTask;
    }

    public void setEPointTask(int ePointTask)
    {
        this.ePointTask = ePointTask;
    }

    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }
        SPointTaskFinishedReq t = (SPointTaskFinishedReq) o;
        return (JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.ePointTask, t.ePointTask));
    }

    public int hashCode()
    {
        try
        {
            // Every call prints a stack trace and returns 0, so all instances share one hash
            // value.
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
        // Tag 0 carries sComm and tag 1 the int; these numbers are the wire contract that readFrom
        // mirrors.
        _os.write(this.sComm, 0);
        _os.write(this.ePointTask, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        // Tag 0 is read with the required flag set, while tag 1 is optional and falls back to the
        // current ePointTask, which is 0 on a fresh object.
        this.sComm = (SComm1)_is.read(cache_sComm, 0, true);
        this.ePointTask = _is.read(this.ePointTask, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.ePointTask, "ePointTask");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // true adds a separator after sComm; the last field passes false so the line ends without
        // one.
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.ePointTask, false);
    }
}
