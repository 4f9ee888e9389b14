/*
 * Returns the advertisement entries for a query as a single optional JCE list on tag 0, each
 * element an SGetEmbAdvItem. writeTo omits the tag when vItems is null, and readFrom does not
 * require it. A reply without items therefore encodes to no fields and still decodes.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取广告返回
 */
public final class SGetEmbAdvRsp extends JceStruct implements Cloneable
{
    public String className()
    {
        return "KP.SGetEmbAdvRsp";
    }
    public String fullClassName()
    {
        return "KP.SGetEmbAdvRsp";
    }
    public SGetEmbAdvRsp()
    {
        this.vItems = null;
    }
    public SGetEmbAdvRsp(ArrayList<SGetEmbAdvItem> vItems)
    {
        this.vItems = vItems;
    }
    public ArrayList<SGetEmbAdvItem> getVItems()
    {
        return vItems;
    }
    public void setVItems(ArrayList<SGetEmbAdvItem> vItems)
    {
        this.vItems = vItems;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SGetEmbAdvRsp t = (SGetEmbAdvRsp) o;
        return (JceUtil.equals(this.vItems, t.vItems));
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
        if(this.vItems != null)
        {
            _os.write(this.vItems, 0);
        }
    }
    /**
     * This template list holds one default item. The decoder reads its first element to learn that
     * tag 0 holds SGetEmbAdvItem structs.
     */
    static ArrayList<SGetEmbAdvItem> cache_vItems;
    static
    {
        cache_vItems = new ArrayList<SGetEmbAdvItem>();
        SGetEmbAdvItem vItems0 = new SGetEmbAdvItem();
        cache_vItems.add(vItems0);
    }
    public void readFrom(JceInputStream _is)
    {
        // Tag 0 is optional, so decoding a message without it does not fail.
        this.vItems = (ArrayList<SGetEmbAdvItem>) _is.read(cache_vItems, 0, false);
    }
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // display prints vItems under its field name, indented from _level. displaySimple passes
        // false because vItems is the only field and so also the last.
        _ds.display(this.vItems, "vItems");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vItems, false);
    }
    public ArrayList<SGetEmbAdvItem> vItems;
}
