/*
 * Describes one advertisement entry: a host id, a link, a description, an icon link and an id,
 * stored under JCE tags 0 to 4. Unlike the request types here, every tag is optional on read. The
 * three strings are written only when non-null, so a sender may omit any of them. Instances are
 * the elements of the vItems list in SGetEmbAdvRsp.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取平台的广告信息
 */
public final class SGetEmbAdvItem extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SGetEmbAdvItem";
    }
    public String fullClassName()
    {
        return "KP.SGetEmbAdvItem";
    }
    /**
     * The strings start as empty rather than null. writeTo skips null strings, so this makes a
     * default item still emit tags 1 to 3.
     */
    public SGetEmbAdvItem()
    {
        this.lHostID = 0L;
        this.strUrl = "";
        this.strDesc = "";
        this.strIconUrl = "";
        this.lID = 0L;
    }
    public SGetEmbAdvItem(long lHostID,String strUrl,String strDesc,String strIconUrl,long lID)
    {
        this.lHostID = lHostID;
        this.strUrl = strUrl;
        this.strDesc = strDesc;
        this.strIconUrl = strIconUrl;
        this.lID = lID;
    }
    public long getLHostID()
    {
        return lHostID;
    }
    public void setLHostID(long lHostID)
    {
        this.lHostID = lHostID;
    }
    public String getStrUrl()
    {
        return strUrl;
    }
    public void setStrUrl(String strUrl)
    {
        this.strUrl = strUrl;
    }
    public String getStrDesc()
    {
        return strDesc;
    }
    public void setStrDesc(String strDesc)
    {
        this.strDesc = strDesc;
    }
    public String getStrIconUrl()
    {
        return strIconUrl;
    }
    public void setStrIconUrl(String strIconUrl)
    {
        this.strIconUrl = strIconUrl;
    }
    public long getLID()
    {
        return lID;
    }
    public void setLID(long lID)
    {
        this.lID = lID;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SGetEmbAdvItem t = (SGetEmbAdvItem) o;
        // Equality needs all five fields to be equal, and the strings are compared by value
        // through JceUtil.equals.
        return (JceUtil.equals(this.lHostID, t.lHostID)) 
            && (JceUtil.equals(this.strUrl, t.strUrl)) 
            && (JceUtil.equals(this.strDesc, t.strDesc)) 
            && (JceUtil.equals(this.strIconUrl, t.strIconUrl)) 
            && (JceUtil.equals(this.lID, t.lID));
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
        _os.write(this.lHostID, 0);
        // Each string tag is guarded by a null check. An item with strUrl set to null therefore
        // writes only tags 0, 2, 3 and 4. The reader tolerates the gap because tag 1 is optional.
        if(this.strUrl != null)
        {
            _os.write(this.strUrl, 1);
        }
        if(this.strDesc != null)
        {
            _os.write(this.strDesc, 2);
        }
        if(this.strIconUrl != null)
        {
            _os.write(this.strIconUrl, 3);
        }
        // lID is a primitive and is always written, even when it is 0, so tag 4 appears in every
        // encoded item.
        _os.write(this.lID, 4);
    }
    public void readFrom(JceInputStream _is)
    {
        // All five reads are optional. The long fields keep their current values when their tag is
        // absent, which for a new item means 0.
        this.lHostID = _is.read(this.lHostID, 0, false);
        this.strUrl = _is.readString(1, false);
        this.strDesc = _is.readString(2, false);
        this.strIconUrl = _is.readString(3, false);
        this.lID = _is.read(this.lID, 4, false);
    }
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lHostID, "lHostID");
        _ds.display(this.strUrl, "strUrl");
        _ds.display(this.strDesc, "strDesc");
        _ds.display(this.strIconUrl, "strIconUrl");
        _ds.display(this.lID, "lID");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        // The boolean is true for the first four fields, so a separator follows each of them. It
        // is false for lID, the last field.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.lHostID, true);
        _ds.displaySimple(this.strUrl, true);
        _ds.displaySimple(this.strDesc, true);
        _ds.displaySimple(this.strIconUrl, true);
        _ds.displaySimple(this.lID, false);
    }
    public long lHostID;
    public String strUrl;
    public String strDesc;
    public String strIconUrl;
    public long lID;
}
