/*
 * Carries a post-comment request as a JCE struct of nine fields at tags 0 to 8: two longs, two
 * ints, two more longs, a message string, a boolean and a nested SOurComm. writeTo emits the
 * primitives unconditionally and drops sMsg and Comm when they are null. readFrom reads all nine
 * tags as optional, so a sender may leave any of them out, and it decodes the nested struct
 * through the static cache_Comm template. Tag numbers and order must stay identical across writeTo
 * and readFrom, because peers match fields by tag.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPostCommentReq extends JceStruct implements Cloneable
{
    static int cache_eResSrc = 0;
    static int cache_eType = 0;
    /**
     * Type template for decoding tag 8, shared by every instance and handed to the stream read as
     * its prototype.
     */
    static SOurComm cache_Comm = new SOurComm();

    public long lUser = 0;
    public long lResID = 0;
    public int eResSrc = 0;
    public int eType = 0;
    /**
     * Both reply fields default to 0 and are sent as 0 when never set.
     */
    public long lReplayCommentID = 0;
    public long lReplayCommentUser = 0;
    public String sMsg = "";
    /**
     * Defaults to true, unlike the other fields, so a new request sends tag 7 as true unless set
     * otherwise, and a read that lacks tag 7 keeps true.
     */
    public boolean bIsHost = true;
    /**
     * Null by default; while it is null, writeTo omits tag 8 altogether.
     */
    public SOurComm Comm = null;

    public String className()
    {
        return "KP.SPostCommentReq";
    }

    public String fullClassName()
    {
        return "KP.SPostCommentReq";
    }

    public SPostCommentReq()
    {
    }

    /**
     * Stores the arguments as given, including a null sMsg or Comm, which writeTo then omits.
     */
    public SPostCommentReq(long lUser, long lResID, int eResSrc, int eType, long lReplayCommentID, long lReplayCommentUser, String sMsg, boolean bIsHost, SOurComm Comm)
    {
        this.lUser = lUser;
        this.lResID = lResID;
        this.eResSrc = eResSrc;
        this.eType = eType;
        this.lReplayCommentID = lReplayCommentID;
        this.lReplayCommentUser = lReplayCommentUser;
        this.sMsg = sMsg;
        this.bIsHost = bIsHost;
        this.Comm = Comm;
    }

    public long getLUser()
    {
        return this.lUser;
    }

    public void setLUser(long lUser)
    {
        this.lUser = lUser;
    }

    public long getLResID()
    {
        return this.lResID;
    }

    public void setLResID(long lResID)
    {
        this.lResID = lResID;
    }

    public int getEResSrc()
    {
        return this.eResSrc;
    }

    public void setEResSrc(int eResSrc)
    {
        this.eResSrc = eResSrc;
    }

    public int getEType()
    {
        return this.eType;
    }

    public void setEType(int eType)
    {
        this.eType = eType;
    }

    public long getLReplayCommentID()
    {
        return this.lReplayCommentID;
    }

    public void setLReplayCommentID(long lReplayCommentID)
    {
        this.lReplayCommentID = lReplayCommentID;
    }

    public long getLReplayCommentUser()
    {
        return this.lReplayCommentUser;
    }

    public void setLReplayCommentUser(long lReplayCommentUser)
    {
        this.lReplayCommentUser = lReplayCommentUser;
    }

    public String getSMsg()
    {
        return this.sMsg;
    }

    public void setSMsg(String sMsg)
    {
        this.sMsg = sMsg;
    }

    public boolean getBIsHost()
    {
        return this.bIsHost;
    }

    public void setBIsHost(boolean bIsHost)
    {
        this.bIsHost = bIsHost;
    }

    public SOurComm getComm()
    {
        return this.Comm;
    }

    public void setComm(SOurComm Comm)
    {
        this.Comm = Comm;
    }

    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }
        SPostCommentReq t = (SPostCommentReq) o;
        // Compares all nine fields with JceUtil.equals, the nested Comm included; a null argument
        // returns false.
        return (JceUtil.equals(this.lUser, t.lUser) && JceUtil.equals(this.lResID, t.lResID) && JceUtil.equals(this.eResSrc, t.eResSrc) && JceUtil.equals(this.eType, t.eType) && JceUtil.equals(this.lReplayCommentID, t.lReplayCommentID) && JceUtil.equals(this.lReplayCommentUser, t.lReplayCommentUser) && JceUtil.equals(this.sMsg, t.sMsg) && JceUtil.equals(this.bIsHost, t.bIsHost) && JceUtil.equals(this.Comm, t.Comm));
    }

    public int hashCode()
    {
        try
        {
            // Prints a stack trace on every call and returns 0.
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
        _os.write(this.lUser, 0);
        _os.write(this.lResID, 1);
        _os.write(this.eResSrc, 2);
        _os.write(this.eType, 3);
        _os.write(this.lReplayCommentID, 4);
        _os.write(this.lReplayCommentUser, 5);
        // A null sMsg means tag 6 is not written, while an empty string is still written.
        if(null != this.sMsg)
        {
            _os.write(this.sMsg, 6);
        }
        // bIsHost is always written, so the default true goes out even when it was never set.
        _os.write(this.bIsHost, 7);
        // Comm is optional on the wire, so when it is null the struct's encoding ends after tag 7.
        if(null != this.Comm)
        {
            _os.write(this.Comm, 8);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // Every read is optional and primitives fall back to their current values; on a fresh
        // object a missing tag 7 leaves bIsHost true and any missing number 0.
        this.lUser = _is.read(this.lUser, 0, false);
        this.lResID = _is.read(this.lResID, 1, false);
        this.eResSrc = _is.read(this.eResSrc, 2, false);
        this.eType = _is.read(this.eType, 3, false);
        this.lReplayCommentID = _is.read(this.lReplayCommentID, 4, false);
        this.lReplayCommentUser = _is.read(this.lReplayCommentUser, 5, false);
        this.sMsg = _is.readString(6, false);
        this.bIsHost = _is.read(this.bIsHost, 7, false);
        // The nested struct is decoded with cache_Comm as its type template and cast back to
        // SOurComm.
        this.Comm = (SOurComm)_is.read(cache_Comm, 8, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lUser, "lUser");
        _ds.display(this.lResID, "lResID");
        _ds.display(this.eResSrc, "eResSrc");
        _ds.display(this.eType, "eType");
        _ds.display(this.lReplayCommentID, "lReplayCommentID");
        _ds.display(this.lReplayCommentUser, "lReplayCommentUser");
        _ds.display(this.sMsg, "sMsg");
        _ds.display(this.bIsHost, "bIsHost");
        _ds.display(this.Comm, "Comm");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // All fields but Comm pass true to add a trailing separator.
        _ds.displaySimple(this.lUser, true);
        _ds.displaySimple(this.lResID, true);
        _ds.displaySimple(this.eResSrc, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.lReplayCommentID, true);
        _ds.displaySimple(this.lReplayCommentUser, true);
        _ds.displaySimple(this.sMsg, true);
        _ds.displaySimple(this.bIsHost, true);
        _ds.displaySimple(this.Comm, false);
    }
}
