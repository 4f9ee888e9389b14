/*
 * Represents a record of twelve fields (user and reply ids, four strings, an int type, a boolean
 * flag and a quality value), converted to and from JCE tags 0 to 11. Unlike SComment, readFrom
 * treats every tag as optional. An absent numeric or boolean tag therefore leaves its field at the
 * value it held before the call. writeTo always writes the numeric and boolean tags but skips any
 * of the four strings that is null, which readFrom tolerates. equals, display and displaySimple
 * cover all twelve fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SCommentExt extends JceStruct implements Cloneable
{

    /**
     * bIsHost defaults to true, unlike the other fields, which start at zero or an empty string. A
     * fresh instance therefore encodes tag 10 as true.
     */
    public SCommentExt()
    {
        lID = 0L;
        lUser = 0L;
        sUser = "";
        sFigure = "";
        eType = 0;
        lReplayCommentID = 0L;
        lReplayCommentUser = 0L;
        sReplayCommentUser = "";
        sMsg = "";
        uCtime = 0L;
        bIsHost = true;
        quality = 0L;
    }

    /**
     * Defaults are set first and each argument then replaces its field; for example, passing
     * isHost as false overrides the true default.
     */
    public SCommentExt(long id, long user, String userName, String figure, int type, long replayCommentId, long replayCommentUser, 
            String replayCommentUserName, String msg, long ctime, boolean isHost, long qualityValue)
    {
        lID = 0L;
        lUser = 0L;
        sUser = "";
        sFigure = "";
        eType = 0;
        lReplayCommentID = 0L;
        lReplayCommentUser = 0L;
        sReplayCommentUser = "";
        sMsg = "";
        uCtime = 0L;
        bIsHost = true;
        quality = 0L;
        lID = id;
        lUser = user;
        sUser = userName;
        sFigure = figure;
        eType = type;
        lReplayCommentID = replayCommentId;
        lReplayCommentUser = replayCommentUser;
        sReplayCommentUser = replayCommentUserName;
        sMsg = msg;
        uCtime = ctime;
        bIsHost = isHost;
        quality = qualityValue;
    }

    public String className()
    {
        return "KP.SCommentExt";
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

    /**
     * Equality needs all twelve fields to match, bIsHost and quality included; any single
     * difference makes the two records unequal.
     */
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            SCommentExt scommentext = (SCommentExt)obj;
            return JceUtil.equals(lID, scommentext.lID) && JceUtil.equals(lUser, scommentext.lUser) && JceUtil.equals(sUser, scommentext.sUser) && JceUtil.equals(sFigure, scommentext.sFigure) && JceUtil.equals(eType, scommentext.eType) && JceUtil.equals(lReplayCommentID, scommentext.lReplayCommentID) && JceUtil.equals(lReplayCommentUser, scommentext.lReplayCommentUser) && JceUtil.equals(sReplayCommentUser, scommentext.sReplayCommentUser) && JceUtil.equals(sMsg, scommentext.sMsg) && JceUtil.equals(uCtime, scommentext.uCtime) && JceUtil.equals(bIsHost, scommentext.bIsHost) && JceUtil.equals(quality, scommentext.quality);
        }
    }

    public String fullClassName()
    {
        return "KP.SCommentExt";
    }

    public boolean getBIsHost()
    {
        return bIsHost;
    }

    public int getEType()
    {
        return eType;
    }

    public long getLID()
    {
        return lID;
    }

    public long getLReplayCommentID()
    {
        return lReplayCommentID;
    }

    public long getLReplayCommentUser()
    {
        return lReplayCommentUser;
    }

    public long getLUser()
    {
        return lUser;
    }

    public long getQuality()
    {
        return quality;
    }

    public String getSFigure()
    {
        return sFigure;
    }

    public String getSMsg()
    {
        return sMsg;
    }

    public String getSReplayCommentUser()
    {
        return sReplayCommentUser;
    }

    public String getSUser()
    {
        return sUser;
    }

    public long getUCtime()
    {
        return uCtime;
    }

    public int hashCode()
    {
        int i;
        try
        {
            // The exception exists only to print a stack trace; every instance then hashes to 0,
            // which stays consistent with equals.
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
        // Every read passes false for required. For a message holding only tags 0 and 8, lID and
        // sMsg take the decoded values, and the other numeric fields and bIsHost keep whatever
        // they held before the call.
        lID = jceinputstream.read(lID, 0, false);
        lUser = jceinputstream.read(lUser, 1, false);
        // readString takes no prior value, so a string field is always assigned whatever the
        // stream returns for its tag.
        sUser = jceinputstream.readString(2, false);
        sFigure = jceinputstream.readString(3, false);
        eType = jceinputstream.read(eType, 4, false);
        lReplayCommentID = jceinputstream.read(lReplayCommentID, 5, false);
        lReplayCommentUser = jceinputstream.read(lReplayCommentUser, 6, false);
        sReplayCommentUser = jceinputstream.readString(7, false);
        sMsg = jceinputstream.readString(8, false);
        uCtime = jceinputstream.read(uCtime, 9, false);
        // If tag 10 is absent, bIsHost keeps its current value, which is true on a new instance.
        bIsHost = jceinputstream.read(bIsHost, 10, false);
        quality = jceinputstream.read(quality, 11, false);
    }

    public void setBIsHost(boolean value)
    {
        bIsHost = value;
    }

    public void setEType(int value)
    {
        eType = value;
    }

    public void setLID(long value)
    {
        lID = value;
    }

    public void setLReplayCommentID(long value)
    {
        lReplayCommentID = value;
    }

    public void setLReplayCommentUser(long value)
    {
        lReplayCommentUser = value;
    }

    public void setLUser(long value)
    {
        lUser = value;
    }

    public void setQuality(long value)
    {
        quality = value;
    }

    public void setSFigure(String value)
    {
        sFigure = value;
    }

    public void setSMsg(String value)
    {
        sMsg = value;
    }

    public void setSReplayCommentUser(String value)
    {
        sReplayCommentUser = value;
    }

    public void setSUser(String value)
    {
        sUser = value;
    }

    public void setUCtime(long value)
    {
        uCtime = value;
    }

    /**
     * Strings are guarded by null checks and dropped from the message when null. The primitives
     * cannot be null, so tags 0, 1, 4, 5, 6, 9, 10 and 11 appear in every encoding.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(lID, 0);
        jceoutputstream.write(lUser, 1);
        if(sUser != null)
        {
            jceoutputstream.write(sUser, 2);
        }
        if(sFigure != null)
        {
            jceoutputstream.write(sFigure, 3);
        }
        jceoutputstream.write(eType, 4);
        jceoutputstream.write(lReplayCommentID, 5);
        jceoutputstream.write(lReplayCommentUser, 6);
        if(sReplayCommentUser != null)
        {
            jceoutputstream.write(sReplayCommentUser, 7);
        }
        if(sMsg != null)
        {
            jceoutputstream.write(sMsg, 8);
        }
        jceoutputstream.write(uCtime, 9);
        jceoutputstream.write(bIsHost, 10);
        jceoutputstream.write(quality, 11);
    }

    public void display(StringBuilder builder, int level)
    {
        // Writes one labelled entry per field, in tag order, at the indentation level given.
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(lID, "lID");
        displayer.display(lUser, "lUser");
        displayer.display(sUser, "sUser");
        displayer.display(sFigure, "sFigure");
        displayer.display(eType, "eType");
        displayer.display(lReplayCommentID, "lReplayCommentID");
        displayer.display(lReplayCommentUser, "lReplayCommentUser");
        displayer.display(sReplayCommentUser, "sReplayCommentUser");
        displayer.display(sMsg, "sMsg");
        displayer.display(uCtime, "uCtime");
        displayer.display(bIsHost, "bIsHost");
        displayer.display(quality, "quality");
    }

    public void displaySimple(StringBuilder builder, int level)
    {
        // Passes true for every field except quality, the last, which gets false to close the
        // compact output.
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(lID, true);
        displayer.displaySimple(lUser, true);
        displayer.displaySimple(sUser, true);
        displayer.displaySimple(sFigure, true);
        displayer.displaySimple(eType, true);
        displayer.displaySimple(lReplayCommentID, true);
        displayer.displaySimple(lReplayCommentUser, true);
        displayer.displaySimple(sReplayCommentUser, true);
        displayer.displaySimple(sMsg, true);
        displayer.displaySimple(uCtime, true);
        displayer.displaySimple(bIsHost, true);
        displayer.displaySimple(quality, false);
    }

    static int cache_eType = 0;
    public boolean bIsHost;
    public int eType;
    public long lID;
    public long lReplayCommentID;
    public long lReplayCommentUser;
    public long lUser;
    public long quality;
    public String sFigure;
    public String sMsg;
    public String sReplayCommentUser;
    public String sUser;
    public long uCtime;
}
