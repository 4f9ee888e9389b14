/*
 * Holds a numeric ID plus four text strings and moves them through the JCE wire format. writeTo
 * puts uID under tag 0 and the four strings under tags 1 to 4, in field order. readFrom reads the
 * same tags back, each marked required, so a tag added or renumbered in one method must be matched
 * in the other. display and displaySimple render the same five fields into a StringBuilder, and
 * equals compares all five field by field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SFirstT extends JceStruct implements Cloneable
{
    public long uID = 0L;
    /**
     * The strings start empty rather than null, so a no-arg instance can be written at once; the
     * five-argument constructor stores whatever it is given, null included.
     */
    public String strInfo = "";
    public String strCancel = "";
    public String strDoText = "";
    public String strDoAction = "";

    public String className()
    {
        return "KP.SFirstT";
    }

    public String fullClassName()
    {
        return "KP.SFirstT";
    }

    public SFirstT()
    {
    }

    public SFirstT(long uID, String strInfo, String strCancel, String strDoText, String strDoAction)
    {
        this.uID = uID;
        this.strInfo = strInfo;
        this.strCancel = strCancel;
        this.strDoText = strDoText;
        this.strDoAction = strDoAction;
    }

    public long getUID()
    {
        return this.uID;
    }

    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public String getStrInfo()
    {
        return this.strInfo;
    }

    public void setStrInfo(String strInfo)
    {
        this.strInfo = strInfo;
    }

    public String getStrCancel()
    {
        return this.strCancel;
    }

    public void setStrCancel(String strCancel)
    {
        this.strCancel = strCancel;
    }

    public String getStrDoText()
    {
        return this.strDoText;
    }

    public void setStrDoText(String strDoText)
    {
        this.strDoText = strDoText;
    }

    public String getStrDoAction()
    {
        return this.strDoAction;
    }

    public void setStrDoAction(String strDoAction)
    {
        this.strDoAction = strDoAction;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        SFirstT t = (SFirstT) o;

        // Compares every field through JceUtil.equals in the same order as the wire tags, and the
        // first mismatch ends the chain.
        return (JceUtil.equals(this.uID, t.uID)) && (JceUtil.equals(this.strInfo, t.strInfo)) && (JceUtil.equals(this.strCancel, t.strCancel)) && (JceUtil.equals(this.strDoText, t.strDoText)) && (JceUtil.equals(this.strDoAction, t.strDoAction));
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
            // super.clone makes a shallow field-by-field copy; every field here is a long or an
            // immutable String, so the copy shares nothing mutable with the original.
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
        _os.write(this.strInfo, 1);
        _os.write(this.strCancel, 2);
        _os.write(this.strDoText, 3);
        _os.write(this.strDoAction, 4);
    }

    public void readFrom(JceInputStream _is)
    {
        // The current uID is passed in to give the stream the target type; the true flag marks tag
        // 0 as required, and tags 1 to 4 below are required the same way.
        this.uID = _is.read(this.uID, 0, true);
        this.strInfo = _is.readString(1, true);
        this.strCancel = _is.readString(2, true);
        this.strDoText = _is.readString(3, true);
        this.strDoAction = _is.readString(4, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.strInfo, "strInfo");
        _ds.display(this.strCancel, "strCancel");
        _ds.display(this.strDoText, "strDoText");
        _ds.display(this.strDoAction, "strDoAction");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strInfo, true);
        _ds.displaySimple(this.strCancel, true);
        _ds.displaySimple(this.strDoText, true);
        // The earlier fields pass true so a separator follows each, while the last passes false so
        // the simple output has no trailing separator.
        _ds.displaySimple(this.strDoAction, false);
    }
}
