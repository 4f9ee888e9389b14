/*
 * Carries one record of an ID, four strings and a position as JCE tags 0 to 5. Only the ID at tag
 * 0 is required; every other tag is optional on read. writeTo always writes the two numbers but
 * drops each string tag whose field is null, so a string set to null on the sender arrives as a
 * missing tag.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAdvertRsp extends JceStruct implements Cloneable
{
    public long uID = 0L;

    /**
     * All four strings start empty, so a fresh instance writes every string tag; only an explicit
     * null from a setter or the constructor drops one.
     */
    public String title = "";

    public String intro = "";

    public String uiurl = "";

    public long pos = 0L;

    public String skip = "";

    public String className()
    {
        return "KP.SGetAdvertRsp";
    }

    public String fullClassName()
    {
        return "KP.SGetAdvertRsp";
    }

    public SGetAdvertRsp()
    {
    }

    public SGetAdvertRsp(long uID, String title, String intro, String uiurl, long pos, String skip)
    {
        this.uID = uID;
        this.title = title;
        this.intro = intro;
        this.uiurl = uiurl;
        this.pos = pos;
        this.skip = skip;
    }

    public long getUID()
    {
        return this.uID;
    }

    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getIntro()
    {
        return this.intro;
    }

    public void setIntro(String intro)
    {
        this.intro = intro;
    }

    public String getUiurl()
    {
        return this.uiurl;
    }

    public void setUiurl(String uiurl)
    {
        this.uiurl = uiurl;
    }

    public long getPos()
    {
        return this.pos;
    }

    public void setPos(long pos)
    {
        this.pos = pos;
    }

    public String getSkip()
    {
        return this.skip;
    }

    public void setSkip(String skip)
    {
        this.skip = skip;
    }

    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        SGetAdvertRsp t = (SGetAdvertRsp) o;

        return (JceUtil.equals(this.uID, t.uID)) && (JceUtil.equals(this.title, t.title)) && (JceUtil.equals(this.intro, t.intro)) && (JceUtil.equals(this.uiurl, t.uiurl)) && (JceUtil.equals(this.pos, t.pos)) && (JceUtil.equals(this.skip, t.skip));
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
        _os.write(this.uID, 0);

        // Example: with title null and intro set, the stream holds tags 0, 2, 3, 4 and 5, and the
        // reader's optional read of tag 1 finds nothing there.
        if (this.title != null)
        {
            _os.write(this.title, 1);
        }
        if (this.intro != null)
        {
            _os.write(this.intro, 2);
        }
        if (this.uiurl != null)
        {
            _os.write(this.uiurl, 3);
        }
        // pos is a primitive long with no null case, so tag 4 is always written.
        _os.write(this.pos, 4);

        if (this.skip != null)
            _os.write(this.skip, 5);
    }

    public void readFrom(JceInputStream _is)
    {
        this.uID = _is.read(this.uID, 0, true);
        // Tags 1 to 5 are optional, so a stream with only tag 0 still decodes; pos then keeps its
        // current value because it is passed in as the default.
        this.title = _is.readString(1, false);
        this.intro = _is.readString(2, false);
        this.uiurl = _is.readString(3, false);
        this.pos = _is.read(this.pos, 4, false);
        this.skip = _is.readString(5, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.title, "title");
        _ds.display(this.intro, "intro");
        _ds.display(this.uiurl, "uiurl");
        _ds.display(this.pos, "pos");
        _ds.display(this.skip, "skip");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.title, true);
        _ds.displaySimple(this.intro, true);
        _ds.displaySimple(this.uiurl, true);
        _ds.displaySimple(this.pos, true);
        // Only the last field, skip, passes false, so the simple output has separators between
        // fields but none after the last.
        _ds.displaySimple(this.skip, false);
    }
}
