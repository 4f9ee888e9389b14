/*
 * Represents a record of seven long fields and four strings (strName, strMsg, strEXName, strUrl),
 * and converts it to and from JCE tags 0 to 10. readFrom decodes every tag as required, and
 * writeTo encodes the same fields under the same tags in the same order. The two methods must
 * change together whenever a field is added or renumbered. equals compares all eleven fields
 * through JceUtil, and display and displaySimple write them into a StringBuilder, either labelled
 * or compact.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SComment extends JceStruct implements Cloneable
{

    public SComment()
    {
        lID = 0L;
        lUser = 0L;
        strName = "";
        strMsg = "";
        lTop = 0L;
        lEX_ID = 0L;
        lEXUser = 0L;
        strEXName = "";
        uCtime = 0L;
        uDel = 0L;
        strUrl = "";
    }

    /**
     * Every field is first set to its default and then overwritten by the matching argument;
     * string arguments are stored as given, including null.
     */
    public SComment(long id, long user, String name, String msg, long top, long exId, long exUser, String exName, long ctime, 
            long del, String url)
    {
        lID = 0L;
        lUser = 0L;
        strName = "";
        strMsg = "";
        lTop = 0L;
        lEX_ID = 0L;
        lEXUser = 0L;
        strEXName = "";
        uCtime = 0L;
        uDel = 0L;
        strUrl = "";
        lID = id;
        lUser = user;
        strName = name;
        strMsg = msg;
        lTop = top;
        lEX_ID = exId;
        lEXUser = exUser;
        strEXName = exName;
        uCtime = ctime;
        uDel = del;
        strUrl = url;
    }

    public String className()
    {
        return "KP.SComment";
    }

    public Object clone()
    {
        // The result of super.clone() is returned directly; the catch leaves obj null, so a
        // CloneNotSupportedException would show up as a null return instead of an exception.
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
     * Two comments are equal only when all eleven fields match; a single differing field, such as
     * uDel, makes them unequal.
     */
    public boolean equals(Object obj)
    {
        if(obj == null)
        {
            return false;
        } else
        {
            SComment scomment = (SComment)obj;
            return JceUtil.equals(lID, scomment.lID) && JceUtil.equals(lUser, scomment.lUser) && JceUtil.equals(strName, scomment.strName) && JceUtil.equals(strMsg, scomment.strMsg) && JceUtil.equals(lTop, scomment.lTop) && JceUtil.equals(lEX_ID, scomment.lEX_ID) && JceUtil.equals(lEXUser, scomment.lEXUser) && JceUtil.equals(strEXName, scomment.strEXName) && JceUtil.equals(uCtime, scomment.uCtime) && JceUtil.equals(uDel, scomment.uDel) && JceUtil.equals(strUrl, scomment.strUrl);
        }
    }

    public String fullClassName()
    {
        return "KP.SComment";
    }

    public long getLEXUser()
    {
        return lEXUser;
    }

    public long getLEX_ID()
    {
        return lEX_ID;
    }

    public long getLID()
    {
        return lID;
    }

    public long getLTop()
    {
        return lTop;
    }

    public long getLUser()
    {
        return lUser;
    }

    public String getStrEXName()
    {
        return strEXName;
    }

    public String getStrMsg()
    {
        return strMsg;
    }

    public String getStrName()
    {
        return strName;
    }

    public String getStrUrl()
    {
        return strUrl;
    }

    public long getUCtime()
    {
        return uCtime;
    }

    public long getUDel()
    {
        return uDel;
    }

    public int hashCode()
    {
        int i;
        try
        {
            // The exception is thrown and caught just to print a stack trace; every instance then
            // hashes to 0, which keeps the method consistent with equals.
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
        // Tags are read in ascending order, matching writeTo. Each read is marked required, so a
        // message missing any of tags 0 to 10 cannot be decoded into this struct.
        lID = jceinputstream.read(lID, 0, true);
        lUser = jceinputstream.read(lUser, 1, true);
        // Strings go through readString, which takes no prior value; the long reads pass the
        // current field to fix the decoded type.
        strName = jceinputstream.readString(2, true);
        strMsg = jceinputstream.readString(3, true);
        lTop = jceinputstream.read(lTop, 4, true);
        lEX_ID = jceinputstream.read(lEX_ID, 5, true);
        lEXUser = jceinputstream.read(lEXUser, 6, true);
        strEXName = jceinputstream.readString(7, true);
        uCtime = jceinputstream.read(uCtime, 8, true);
        uDel = jceinputstream.read(uDel, 9, true);
        strUrl = jceinputstream.readString(10, true);
    }

    public void setLEXUser(long value)
    {
        lEXUser = value;
    }

    public void setLEX_ID(long value)
    {
        lEX_ID = value;
    }

    public void setLID(long value)
    {
        lID = value;
    }

    public void setLTop(long value)
    {
        lTop = value;
    }

    public void setLUser(long value)
    {
        lUser = value;
    }

    public void setStrEXName(String value)
    {
        strEXName = value;
    }

    public void setStrMsg(String value)
    {
        strMsg = value;
    }

    public void setStrName(String value)
    {
        strName = value;
    }

    public void setStrUrl(String value)
    {
        strUrl = value;
    }

    public void setUCtime(long value)
    {
        uCtime = value;
    }

    public void setUDel(long value)
    {
        uDel = value;
    }

    /**
     * All eleven tags are written unconditionally, in the order readFrom expects; for example,
     * strMsg always travels as tag 3 and uDel as tag 9.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(lID, 0);
        jceoutputstream.write(lUser, 1);
        jceoutputstream.write(strName, 2);
        jceoutputstream.write(strMsg, 3);
        jceoutputstream.write(lTop, 4);
        jceoutputstream.write(lEX_ID, 5);
        jceoutputstream.write(lEXUser, 6);
        jceoutputstream.write(strEXName, 7);
        jceoutputstream.write(uCtime, 8);
        jceoutputstream.write(uDel, 9);
        jceoutputstream.write(strUrl, 10);
    }

    /**
     * Writes one labelled entry per field, in tag order, at the indentation level given.
     */
    public void display(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.display(lID, "lID");
        displayer.display(lUser, "lUser");
        displayer.display(strName, "strName");
        displayer.display(strMsg, "strMsg");
        displayer.display(lTop, "lTop");
        displayer.display(lEX_ID, "lEX_ID");
        displayer.display(lEXUser, "lEXUser");
        displayer.display(strEXName, "strEXName");
        displayer.display(uCtime, "uCtime");
        displayer.display(uDel, "uDel");
        displayer.display(strUrl, "strUrl");
    }

    /**
     * Passes true for every field except strUrl, the last, which gets false to close the compact
     * output.
     */
    public void displaySimple(StringBuilder builder, int level)
    {
        JceDisplayer displayer = new JceDisplayer(builder, level);
        displayer.displaySimple(lID, true);
        displayer.displaySimple(lUser, true);
        displayer.displaySimple(strName, true);
        displayer.displaySimple(strMsg, true);
        displayer.displaySimple(lTop, true);
        displayer.displaySimple(lEX_ID, true);
        displayer.displaySimple(lEXUser, true);
        displayer.displaySimple(strEXName, true);
        displayer.displaySimple(uCtime, true);
        displayer.displaySimple(uDel, true);
        displayer.displaySimple(strUrl, false);
    }

    public long lEXUser;
    public long lEX_ID;
    public long lID;
    public long lTop;
    public long lUser;
    public String strEXName;
    public String strMsg;
    public String strName;
    public String strUrl;
    public long uCtime;
    public long uDel;
}
