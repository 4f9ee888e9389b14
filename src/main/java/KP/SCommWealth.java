/*
 * Carries four long values, a ticket string and a channel number, encoding them as JCE tags 0 to 4
 * and decoding them back. readFrom requires tags 0 to 3 and treats tag 4 as optional, so a message
 * without the channel still decodes and keeps the current uChannel. writeTo emits all five tags in
 * tag order with no null checks. equals compares every field, and the display methods render the
 * fields as debug text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCommWealth extends JceStruct implements Cloneable
{

    public SCommWealth()
    {
        uLC = 0L;
        uDevice = 0L;
        lUser = 0L;
        strTicket = "";
        uChannel = 0L;
    }

    /**
     * Defaults are assigned before the arguments overwrite them; the ticket is stored as given,
     * even when it is null.
     */
    public SCommWealth(long lc, long device, long user, String ticket, long channel)
    {
        uLC = 0L;
        uDevice = 0L;
        lUser = 0L;
        strTicket = "";
        uChannel = 0L;
        uLC = lc;
        uDevice = device;
        lUser = user;
        strTicket = ticket;
        uChannel = channel;
    }

    public String className()
    {
        return "KP.SCommWealth";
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
            SCommWealth scommwealth = (SCommWealth)obj;
            return JceUtil.equals(uLC, scommwealth.uLC) && JceUtil.equals(uDevice, scommwealth.uDevice) && JceUtil.equals(lUser, scommwealth.lUser) && JceUtil.equals(strTicket, scommwealth.strTicket) && JceUtil.equals(uChannel, scommwealth.uChannel);
        }
    }

    public String fullClassName()
    {
        return "KP.SCommWealth";
    }

    public long getLUser()
    {
        return lUser;
    }

    public String getStrTicket()
    {
        return strTicket;
    }

    public long getUChannel()
    {
        return uChannel;
    }

    public long getUDevice()
    {
        return uDevice;
    }

    public long getULC()
    {
        return uLC;
    }

    public int hashCode()
    {
        int i;
        try
        {
            // The exception exists only to print a stack trace; the method then returns 0, so
            // every instance shares one hash value.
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
        // Each numeric read passes the current field value as its type hint. Tags 0 to 3 are
        // marked required, so the stream raises an error when one of them is missing.
        uLC = jceinputstream.read(uLC, 0, true);
        uDevice = jceinputstream.read(uDevice, 1, true);
        lUser = jceinputstream.read(lUser, 2, true);
        strTicket = jceinputstream.readString(3, true);
        // Optional tag: if it is absent, the value passed in, the current uChannel, comes back
        // unchanged.
        uChannel = jceinputstream.read(uChannel, 4, false);
    }

    public void setLUser(long value)
    {
        lUser = value;
    }

    public void setStrTicket(String value)
    {
        strTicket = value;
    }

    public void setUChannel(long value)
    {
        uChannel = value;
    }

    public void setUDevice(long value)
    {
        uDevice = value;
    }

    public void setULC(long value)
    {
        uLC = value;
    }

    /**
     * The tag numbers must match readFrom, so each value maps back to the same field; for example,
     * strTicket always travels as tag 3.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(uLC, 0);
        jceoutputstream.write(uDevice, 1);
        jceoutputstream.write(lUser, 2);
        jceoutputstream.write(strTicket, 3);
        jceoutputstream.write(uChannel, 4);
    }

    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(uLC, "uLC");
        displayer.display(uDevice, "uDevice");
        displayer.display(lUser, "lUser");
        displayer.display(strTicket, "strTicket");
        displayer.display(uChannel, "uChannel");
    }

    /**
     * Passes true for every field except the last, which gets false to close the compact line.
     */
    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(uLC, true);
        displayer.displaySimple(uDevice, true);
        displayer.displaySimple(lUser, true);
        displayer.displaySimple(strTicket, true);
        displayer.displaySimple(uChannel, false);
    }

    public long lUser;
    public String strTicket;
    public long uChannel;
    public long uDevice;
    public long uLC;
}
