/*
 * Holds a request made of an SRComm, a list of SCommReport entries and a device string, and
 * converts it to and from the JCE tagged binary format. readFrom decodes tags 0 to 2 into the
 * public fields, handing the stream static prototype objects so it knows which types to build.
 * writeTo encodes the same tags in the same order and skips the list and the string when they are
 * null. equals compares all three fields, and display and displaySimple render them into a
 * StringBuilder as debug text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SCommReportReq extends JceStruct implements Cloneable
{

    public SCommReportReq()
    {
        sComm = null;
        vecKeys = null;
        strDevice = "";
    }

    /**
     * Each field first gets the no-argument default and is then replaced by its argument, so
     * passing null leaves that field null.
     */
    public SCommReportReq(SRComm comm, ArrayList<SCommReport> keys, String device)
    {
        sComm = null;
        vecKeys = null;
        strDevice = "";
        sComm = comm;
        vecKeys = keys;
        strDevice = device;
    }

    public String className()
    {
        return "KP.SCommReportReq";
    }

    public Object clone()
    {
        // Returns whatever super.clone() gives back; if it throws CloneNotSupportedException, the
        // catch leaves obj null and null is returned.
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
            SCommReportReq scommreportreq = (SCommReportReq)obj;
            return JceUtil.equals(sComm, scommreportreq.sComm) && JceUtil.equals(vecKeys, scommreportreq.vecKeys) && JceUtil.equals(strDevice, scommreportreq.strDevice);
        }
    }

    public String fullClassName()
    {
        return "KP.SCommReportReq";
    }

    public SRComm getSComm()
    {
        return sComm;
    }

    public String getStrDevice()
    {
        return strDevice;
    }

    public ArrayList<SCommReport> getVecKeys()
    {
        return vecKeys;
    }

    public int hashCode()
    {
        int i;
        try
        {
            // The exception is created and caught only to print a stack trace, and every instance
            // then hashes to 0, which stays consistent with equals.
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
        // The prototypes are created on the first read and shared by every instance; the stream
        // uses them only to learn which type to decode.
        if(cache_sComm == null)
        {
            cache_sComm = new SRComm();
        }
        // Tag 0 is marked required, while tags 1 and 2 below are read as optional.
        sComm = (SRComm)jceinputstream.read(cache_sComm, 0, true);
        // A one-element prototype list tells the stream that the list elements are SCommReport.
        if(cache_vecKeys == null)
        {
            cache_vecKeys = new ArrayList<SCommReport>();
            SCommReport scommreport = new SCommReport();
            cache_vecKeys.add(scommreport);
        }
        vecKeys = (ArrayList)jceinputstream.read(cache_vecKeys, 1, false);
        strDevice = jceinputstream.readString(2, false);
    }

    public void setSComm(SRComm srcomm)
    {
        sComm = srcomm;
    }

    public void setStrDevice(String device)
    {
        strDevice = device;
    }

    public void setVecKeys(ArrayList<SCommReport> keys)
    {
        vecKeys = keys;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(sComm, 0);
        // A null list or string is left out of the message, and readFrom accepts both tags as
        // optional, so the round trip still decodes.
        if(vecKeys != null)
        {
            jceoutputstream.write(vecKeys, 1);
        }
        if(strDevice != null)
        {
            jceoutputstream.write(strDevice, 2);
        }
    }

    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(sComm, "sComm");
        displayer.display(vecKeys, "vecKeys");
        displayer.display(strDevice, "strDevice");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(sComm, true);
        displayer.displaySimple(vecKeys, true);
        displayer.displaySimple(strDevice, false);
    }

    static SRComm cache_sComm;
    static ArrayList<SCommReport> cache_vecKeys;
    public SRComm sComm;
    public String strDevice;
    public ArrayList<SCommReport> vecKeys;
}
