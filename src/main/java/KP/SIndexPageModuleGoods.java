/*
 * Carries one goods module for the secondary page as a JCE struct: header strings, album and
 * division item lists, property entries and two long settings. writeTo and readFrom agree on tags
 * 0 to 10, with uId and eType required and the rest optional. Static cache lists give readFrom a
 * one-element type template for each list. The layout follows the discover module but has no
 * story, click, mall-sale or big-cast lists, so the tags after strIcon differ between the two
 * structs.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 大模块2，二级页，商品模块
 *
 */
public final class SIndexPageModuleGoods extends JceStruct implements Cloneable
{

    /**
     * Defaults give zero numbers, empty strings and null lists, so a freshly built object writes
     * only tags 0 to 5, 9 and 10.
     */
    public SIndexPageModuleGoods()
    {
        uId = 0L;
        eType = 0;
        strTitle = "";
        strMoreTitle = "";
        strMoreLink = "";
        strIcon = "";
        vItemAlbums = null;
        vItemDivision = null;
        vPropertys = null;
        uTitleOpen = 0L;
        uLineOpen = 0L;
    }

    /**
     * Assigns the arguments as given, keeping the caller's list references. Passing null for a
     * string or list drops that tag from writeTo output.
     */
    public SIndexPageModuleGoods(long uId, int eType, String strTitle, String strMoreTitle, String strMoreLink, String strIcon, ArrayList<SIndexPageItemAlbum> vItemAlbums, ArrayList<SIndexPageDivision> vItemDivision, ArrayList<SIndexPageModuleProperty> vPropertys, long uTitleOpen, long uLineOpen)
    {
        this.uId = 0L;
        this.eType = 0;
        this.strTitle = "";
        this.strMoreTitle = "";
        this.strMoreLink = "";
        this.strIcon = "";
        this.vItemAlbums = null;
        this.vItemDivision = null;
        this.vPropertys = null;
        this.uTitleOpen = 0L;
        this.uLineOpen = 0L;
        this.uId = uId;
        this.eType = eType;
        this.strTitle = strTitle;
        this.strMoreTitle = strMoreTitle;
        this.strMoreLink = strMoreLink;
        this.strIcon = strIcon;
        this.vItemAlbums = vItemAlbums;
        this.vItemDivision = vItemDivision;
        this.vPropertys = vPropertys;
        this.uTitleOpen = uTitleOpen;
        this.uLineOpen = uLineOpen;
    }

    public String className()
    {
        return "KP.SIndexPageModuleGoods";
    }

    public String fullClassName()
    {
        return "KP.SIndexPageModuleGoods";
    }

    public long getUId()
    {
        return uId;
    }

    public void setUId(long uId)
    {
        this.uId = uId;
    }

    public int getEType()
    {
        return eType;
    }

    public void setEType(int eType)
    {
        this.eType = eType;
    }

    public String getStrTitle()
    {
        return strTitle;
    }

    public void setStrTitle(String strTitle)
    {
        this.strTitle = strTitle;
    }

    public String getStrMoreTitle()
    {
        return strMoreTitle;
    }

    public void setStrMoreTitle(String strMoreTitle)
    {
        this.strMoreTitle = strMoreTitle;
    }

    public String getStrMoreLink()
    {
        return strMoreLink;
    }

    public void setStrMoreLink(String strMoreLink)
    {
        this.strMoreLink = strMoreLink;
    }

    public String getStrIcon()
    {
        return strIcon;
    }

    public void setStrIcon(String strIcon)
    {
        this.strIcon = strIcon;
    }

    public ArrayList<SIndexPageItemAlbum> getVItemAlbums()
    {
        return vItemAlbums;
    }

    public void setVItemAlbums(ArrayList<SIndexPageItemAlbum> vItemAlbums)
    {
        this.vItemAlbums = vItemAlbums;
    }

    public ArrayList<SIndexPageDivision> getVItemDivision()
    {
        return vItemDivision;
    }

    public void setVItemDivision(ArrayList<SIndexPageDivision> vItemDivision)
    {
        this.vItemDivision = vItemDivision;
    }

    public ArrayList<SIndexPageModuleProperty> getVPropertys()
    {
        return vPropertys;
    }

    public void setVPropertys(ArrayList<SIndexPageModuleProperty> vPropertys)
    {
        this.vPropertys = vPropertys;
    }

    public long getUTitleOpen()
    {
        return uTitleOpen;
    }

    public void setUTitleOpen(long uTitleOpen)
    {
        this.uTitleOpen = uTitleOpen;
    }

    public long getULineOpen()
    {
        return uLineOpen;
    }

    public void setULineOpen(long uLineOpen)
    {
        this.uLineOpen = uLineOpen;
    }

    /**
     * Returns false for null and otherwise compares the eleven fields one by one with
     * JceUtil.equals, short-circuiting on the first difference.
     */
    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        } else
        {
            SIndexPageModuleGoods t = (SIndexPageModuleGoods)o;
            return JceUtil.equals(uId, t.uId) && JceUtil.equals(eType, t.eType) && JceUtil.equals(strTitle, t.strTitle) && JceUtil.equals(strMoreTitle, t.strMoreTitle) && JceUtil.equals(strMoreLink, t.strMoreLink) && JceUtil.equals(strIcon, t.strIcon) && JceUtil.equals(vItemAlbums, t.vItemAlbums) && JceUtil.equals(vItemDivision, t.vItemDivision) && JceUtil.equals(vPropertys, t.vPropertys) && JceUtil.equals(uTitleOpen, t.uTitleOpen) && JceUtil.equals(uLineOpen, t.uLineOpen);
        }
    }

    /**
     * Every instance hashes to 0, and each call prints the stack trace of an exception it throws
     * and catches itself.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Gives the result of super.clone(), or null when that call throws CloneNotSupportedException.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException cloneNotSupportedException) { }
        return o;
    }

    /**
     * Tags run 0 to 10 here, and the lists take tags 6 to 8. A reader built for the discover
     * module's layout would therefore see different fields under those numbers.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(uId, 0);
        _os.write(eType, 1);
        if(strTitle != null)
        {
            _os.write(strTitle, 2);
        }
        if(strMoreTitle != null)
        {
            _os.write(strMoreTitle, 3);
        }
        if(strMoreLink != null)
        {
            _os.write(strMoreLink, 4);
        }
        if(strIcon != null)
        {
            _os.write(strIcon, 5);
        }
        // Null lists are skipped entirely, which readFrom sees as an absent optional tag.
        if(vItemAlbums != null)
        {
            _os.write(vItemAlbums, 6);
        }
        if(vItemDivision != null)
        {
            _os.write(vItemDivision, 7);
        }
        if(vPropertys != null)
        {
            _os.write(vPropertys, 8);
        }
        // Written on every call, even when still 0.
        _os.write(uTitleOpen, 9);
        _os.write(uLineOpen, 10);
    }

    /**
     * Reads tags in the order writeTo writes them. A stream missing tag 0 or 1 is rejected because
     * those reads are marked required.
     */
    public void readFrom(JceInputStream _is)
    {
        uId = _is.read(uId, 0, true);
        eType = _is.read(eType, 1, true);
        strTitle = _is.readString(2, false);
        strMoreTitle = _is.readString(3, false);
        strMoreLink = _is.readString(4, false);
        strIcon = _is.readString(5, false);
        // The cache lists are type templates: each holds one default element whose class tells the
        // stream what to build for every element read under that tag.
        vItemAlbums = (ArrayList)_is.read(cache_vItemAlbums, 6, false);
        vItemDivision = (ArrayList)_is.read(cache_vItemDivision, 7, false);
        vPropertys = (ArrayList)_is.read(cache_vPropertys, 8, false);
        // The current value is the fallback when tag 9 or 10 is absent, so data that omits them
        // leaves these fields as they were before the call.
        uTitleOpen = _is.read(uTitleOpen, 9, false);
        uLineOpen = _is.read(uLineOpen, 10, false);
    }

    /**
     * Appends every field with its name to _os at depth _level.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uId, "uId");
        _ds.display(eType, "eType");
        _ds.display(strTitle, "strTitle");
        _ds.display(strMoreTitle, "strMoreTitle");
        _ds.display(strMoreLink, "strMoreLink");
        _ds.display(strIcon, "strIcon");
        _ds.display(vItemAlbums, "vItemAlbums");
        _ds.display(vItemDivision, "vItemDivision");
        _ds.display(vPropertys, "vPropertys");
        _ds.display(uTitleOpen, "uTitleOpen");
        _ds.display(uLineOpen, "uLineOpen");
    }

    /**
     * Same fields without names; the final false ends the output without a trailing separator.
     */
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uId, true);
        _ds.displaySimple(eType, true);
        _ds.displaySimple(strTitle, true);
        _ds.displaySimple(strMoreTitle, true);
        _ds.displaySimple(strMoreLink, true);
        _ds.displaySimple(strIcon, true);
        _ds.displaySimple(vItemAlbums, true);
        _ds.displaySimple(vItemDivision, true);
        _ds.displaySimple(vPropertys, true);
        _ds.displaySimple(uTitleOpen, true);
        _ds.displaySimple(uLineOpen, false);
    }

    /**
     * Public fields that the getters, setters, writeTo and readFrom all work on directly.
     */
    public long uId;
    public int eType;
    public String strTitle;
    public String strMoreTitle;
    public String strMoreLink;
    public String strIcon;
    public ArrayList<SIndexPageItemAlbum> vItemAlbums;
    public ArrayList<SIndexPageDivision> vItemDivision;
    public ArrayList<SIndexPageModuleProperty> vPropertys;
    public long uTitleOpen;
    public long uLineOpen;
    static int cache_eType;
    static ArrayList<SIndexPageItemAlbum> cache_vItemAlbums;
    static ArrayList<SIndexPageDivision> cache_vItemDivision;
    static ArrayList<SIndexPageModuleProperty> cache_vPropertys;

    /**
     * Runs once at class load, building one default element per template list before any readFrom
     * can run. The templates are shared by all instances.
     */
    static 
    {
        cache_eType = 0;
        cache_vItemAlbums = new ArrayList<SIndexPageItemAlbum>();
        SIndexPageItemAlbum tmpSIndexPageItemAlbum = new SIndexPageItemAlbum();
        cache_vItemAlbums.add(tmpSIndexPageItemAlbum);
        cache_vItemDivision = new ArrayList<SIndexPageDivision>();
        SIndexPageDivision tmpSIndexPageDivision = new SIndexPageDivision();
        cache_vItemDivision.add(tmpSIndexPageDivision);
        cache_vPropertys = new ArrayList<SIndexPageModuleProperty>();
        SIndexPageModuleProperty tmpSIndexPageModuleProperty = new SIndexPageModuleProperty();
        cache_vPropertys.add(tmpSIndexPageModuleProperty);
    }

}
