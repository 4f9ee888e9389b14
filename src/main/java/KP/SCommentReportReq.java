/*
 * Carries a comment id, an int type and a device number, encoded as JCE tags 0, 1 and 2. readFrom
 * marks all three tags optional, so a missing tag leaves the current field value in place. writeTo
 * always writes all three, since primitives cannot be null. equals compares the three fields, and
 * the display methods format them as debug text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCommentReportReq extends JceStruct implements Cloneable
{

    public SCommentReportReq()
    {
        lCommentID = 0L;
        eType = 0;
        uDevice = 0L;
    }

    /**
     * The arguments replace the zero defaults, and no range is checked, so any int is stored as
     * eType.
     */
    public SCommentReportReq(long commentId, int type, long device)
    {
        lCommentID = 0L;
        eType = 0;
        uDevice = 0L;
        lCommentID = commentId;
        eType = type;
        uDevice = device;
    }

    public String className()
    {
        return "KP.SCommentReportReq";
    }

    public Object clone()
    {
        // Returns the super.clone() result, or null if that call throws
        // CloneNotSupportedException.
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
        }
        return obj;
    }

    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            SCommentReportReq scommentreportreq = (SCommentReportReq)obj;
            return JceUtil.equals(lCommentID, scommentreportreq.lCommentID) && JceUtil.equals(eType, scommentreportreq.eType) && JceUtil.equals(uDevice, scommentreportreq.uDevice);
        }
    }

    public String fullClassName()
    {
        return "KP.SCommentReportReq";
    }

    public int getEType()
    {
        return eType;
    }

    public long getLCommentID()
    {
        return lCommentID;
    }

    public long getUDevice()
    {
        return uDevice;
    }

    public int hashCode()
    {
        int i;
        try
        {
            // The exception is thrown and caught only to print a stack trace; the method then
            // returns 0 for every instance.
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        i = 0;
        return i;
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // For example, a stream holding only tag 0 sets lCommentID and leaves eType and uDevice at
        // their existing values, which are 0 on a new instance.
        lCommentID = jceinputstream.read(lCommentID, 0, false);
        eType = jceinputstream.read(eType, 1, false);
        uDevice = jceinputstream.read(uDevice, 2, false);
    }

    public void setEType(int value)
    {
        eType = value;
    }

    public void setLCommentID(long value)
    {
        lCommentID = value;
    }

    public void setUDevice(long value)
    {
        uDevice = value;
    }

    /**
     * The tag numbers here must stay identical to readFrom's so that each value decodes into the
     * same field.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(lCommentID, 0);
        jceoutputstream.write(eType, 1);
        jceoutputstream.write(uDevice, 2);
    }

    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(lCommentID, "lCommentID");
        displayer.display(eType, "eType");
        displayer.display(uDevice, "uDevice");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        // Passes true for lCommentID and eType and false for uDevice, the last field, to close the
        // compact output.
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(lCommentID, true);
        displayer.displaySimple(eType, true);
        displayer.displaySimple(uDevice, false);
    }

    static int cache_eType;
    public int eType;
    public long lCommentID;
    public long uDevice;
}
