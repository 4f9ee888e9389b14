/*
 * Carries one discover-page module as a JCE struct: header strings, six optional item lists and
 * two long settings, exchanged with a peer through tagged binary encoding. writeTo emits the
 * fields under tags 0 to 13 and readFrom reads them back under the same tags. Both methods, and
 * the peer's definition, must therefore keep the same tag for each field. Static cache lists, each
 * seeded with one default element, tell readFrom which element type to build for each list.
 * display and displaySimple render the same fields as text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 大模块2，二级页，发现页模块
 *
 */
public final class SIndexPageModuleDiscover extends JceStruct implements Cloneable
{

    /**
     * Starts with zero numbers, empty strings and null lists. A null list is left out by writeTo
     * rather than written as empty.
     */
    public SIndexPageModuleDiscover()
    {
        uId = 0L;
        eType = 0;
        strTitle = "";
        strMoreTitle = "";
        strMoreLink = "";
        strIcon = "";
        vItemStorys = null;
        vItemAlbums = null;
        vItemClicks = null;
        vItemMallSales = null;
        vItemBigCasts = null;
        vPropertys = null;
        uTitleOpen = 0L;
        uLineOpen = 0L;
    }

    /**
     * Stores the given values as they are, so the lists passed in are the same objects the caller
     * holds. A null string or list stays null and is skipped on write.
     */
    public SIndexPageModuleDiscover(long uId, int eType, String strTitle, String strMoreTitle, String strMoreLink, String strIcon, ArrayList<SIndexPageItemStory> vItemStorys, ArrayList<SIndexPageItemAlbum> vItemAlbums, ArrayList<SIndexPageItemClick> vItemClicks, ArrayList<SIndexPageItemMallSale> vItemMallSales, ArrayList<SBigShots> vItemBigCasts, ArrayList<SIndexPageModuleProperty> vPropertys, long uTitleOpen, long uLineOpen)
    {
        this.uId = 0L;
        this.eType = 0;
        this.strTitle = "";
        this.strMoreTitle = "";
        this.strMoreLink = "";
        this.strIcon = "";
        this.vItemStorys = null;
        this.vItemAlbums = null;
        this.vItemClicks = null;
        this.vItemMallSales = null;
        this.vItemBigCasts = null;
        this.vPropertys = null;
        this.uTitleOpen = 0L;
        this.uLineOpen = 0L;
        this.uId = uId;
        this.eType = eType;
        this.strTitle = strTitle;
        this.strMoreTitle = strMoreTitle;
        this.strMoreLink = strMoreLink;
        this.strIcon = strIcon;
        this.vItemStorys = vItemStorys;
        this.vItemAlbums = vItemAlbums;
        this.vItemClicks = vItemClicks;
        this.vItemMallSales = vItemMallSales;
        this.vItemBigCasts = vItemBigCasts;
        this.vPropertys = vPropertys;
        this.uTitleOpen = uTitleOpen;
        this.uLineOpen = uLineOpen;
    }

    /**
     * Both methods return the same package-qualified name.
     */
    public String className()
    {
        return "KP.SIndexPageModuleDiscover";
    }

    public String fullClassName()
    {
        return "KP.SIndexPageModuleDiscover";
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

    public ArrayList<SIndexPageItemStory> getVItemStorys()
    {
        return vItemStorys;
    }

    public void setVItemStorys(ArrayList<SIndexPageItemStory> vItemStorys)
    {
        this.vItemStorys = vItemStorys;
    }

    public ArrayList<SIndexPageItemAlbum> getVItemAlbums()
    {
        return vItemAlbums;
    }

    public void setVItemAlbums(ArrayList<SIndexPageItemAlbum> vItemAlbums)
    {
        this.vItemAlbums = vItemAlbums;
    }

    public ArrayList<SIndexPageItemClick> getVItemClicks()
    {
        return vItemClicks;
    }

    public void setVItemClicks(ArrayList<SIndexPageItemClick> vItemClicks)
    {
        this.vItemClicks = vItemClicks;
    }

    public ArrayList<SIndexPageItemMallSale> getVItemMallSales()
    {
        return vItemMallSales;
    }

    public void setVItemMallSales(ArrayList<SIndexPageItemMallSale> vItemMallSales)
    {
        this.vItemMallSales = vItemMallSales;
    }

    public ArrayList<SBigShots> getVItemBigCasts()
    {
        return vItemBigCasts;
    }

    public void setVItemBigCasts(ArrayList<SBigShots> vItemBigCasts)
    {
        this.vItemBigCasts = vItemBigCasts;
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
     * A null argument gives false. Otherwise all fourteen fields are compared in declaration order
     * through JceUtil.equals, stopping at the first mismatch.
     */
    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        } else
        {
            SIndexPageModuleDiscover t = (SIndexPageModuleDiscover)o;
            return JceUtil.equals(uId, t.uId) && JceUtil.equals(eType, t.eType) && JceUtil.equals(strTitle, t.strTitle) && JceUtil.equals(strMoreTitle, t.strMoreTitle) && JceUtil.equals(strMoreLink, t.strMoreLink) && JceUtil.equals(strIcon, t.strIcon) && JceUtil.equals(vItemStorys, t.vItemStorys) && JceUtil.equals(vItemAlbums, t.vItemAlbums) && JceUtil.equals(vItemClicks, t.vItemClicks) && JceUtil.equals(vItemMallSales, t.vItemMallSales) && JceUtil.equals(vItemBigCasts, t.vItemBigCasts) && JceUtil.equals(vPropertys, t.vPropertys) && JceUtil.equals(uTitleOpen, t.uTitleOpen) && JceUtil.equals(uLineOpen, t.uLineOpen);
        }
    }

    /**
     * Returns 0 for every instance. Each call first throws and catches a local exception just to
     * print its stack trace.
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
     * If super.clone() throws CloneNotSupportedException, the exception is swallowed and null is
     * returned, so callers get either a copy or null.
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
     * Writes fields in ascending tag order, 0 through 13. uId, eType and the two trailing longs
     * are always written, while each string or list is written only when non-null.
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
        if(vItemStorys != null)
        {
            _os.write(vItemStorys, 6);
        }
        if(vItemAlbums != null)
        {
            _os.write(vItemAlbums, 7);
        }
        if(vItemClicks != null)
        {
            _os.write(vItemClicks, 8);
        }
        if(vItemMallSales != null)
        {
            _os.write(vItemMallSales, 9);
        }
        if(vItemBigCasts != null)
        {
            _os.write(vItemBigCasts, 10);
        }
        if(vPropertys != null)
        {
            _os.write(vPropertys, 11);
        }
        // Tags 12 and 13 are always written, whereas readFrom accepts their absence and keeps the
        // current values.
        _os.write(uTitleOpen, 12);
        _os.write(uLineOpen, 13);
    }

    /**
     * Reads back the tags writeTo produces. Only tags 0 and 1 are marked required, so input
     * lacking either is rejected by the stream, while every other tag may be missing.
     */
    public void readFrom(JceInputStream _is)
    {
        uId = _is.read(uId, 0, true);
        eType = _is.read(eType, 1, true);
        // Whatever readString returns for a missing optional tag becomes the field value directly,
        // replacing the constructor's empty string.
        strTitle = _is.readString(2, false);
        strMoreTitle = _is.readString(3, false);
        strMoreLink = _is.readString(4, false);
        strIcon = _is.readString(5, false);
        // Each cache list holds one default element that serves as a type template, because
        // generic types are erased at run time. The stream returns Object, which is cast to a raw
        // ArrayList here.
        vItemStorys = (ArrayList)_is.read(cache_vItemStorys, 6, false);
        vItemAlbums = (ArrayList)_is.read(cache_vItemAlbums, 7, false);
        vItemClicks = (ArrayList)_is.read(cache_vItemClicks, 8, false);
        vItemMallSales = (ArrayList)_is.read(cache_vItemMallSales, 9, false);
        vItemBigCasts = (ArrayList)_is.read(cache_vItemBigCasts, 10, false);
        vPropertys = (ArrayList)_is.read(cache_vPropertys, 11, false);
        // Passing uTitleOpen itself as the default means an absent tag 12 leaves the earlier value
        // in place. For example, a fresh object reading data without tag 12 keeps 0.
        uTitleOpen = _is.read(uTitleOpen, 12, false);
        uLineOpen = _is.read(uLineOpen, 13, false);
    }

    /**
     * Appends each field with its name label to _os at nesting depth _level through one
     * JceDisplayer.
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
        _ds.display(vItemStorys, "vItemStorys");
        _ds.display(vItemAlbums, "vItemAlbums");
        _ds.display(vItemClicks, "vItemClicks");
        _ds.display(vItemMallSales, "vItemMallSales");
        _ds.display(vItemBigCasts, "vItemBigCasts");
        _ds.display(vPropertys, "vPropertys");
        _ds.display(uTitleOpen, "uTitleOpen");
        _ds.display(uLineOpen, "uLineOpen");
    }

    /**
     * Appends the bare values in the same order as display, without names.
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
        _ds.displaySimple(vItemStorys, true);
        _ds.displaySimple(vItemAlbums, true);
        _ds.displaySimple(vItemClicks, true);
        _ds.displaySimple(vItemMallSales, true);
        _ds.displaySimple(vItemBigCasts, true);
        _ds.displaySimple(vPropertys, true);
        _ds.displaySimple(uTitleOpen, true);
        // The last field passes false so no separator follows the final value; every earlier field
        // passes true.
        _ds.displaySimple(uLineOpen, false);
    }

    /**
     * Public fields mirror the getters and setters, so code may read or assign them directly.
     * readFrom assigns every one of them on each call.
     */
    public long uId;
    public int eType;
    public String strTitle;
    public String strMoreTitle;
    public String strMoreLink;
    public String strIcon;
    public ArrayList<SIndexPageItemStory> vItemStorys;
    public ArrayList<SIndexPageItemAlbum> vItemAlbums;
    public ArrayList<SIndexPageItemClick> vItemClicks;
    public ArrayList<SIndexPageItemMallSale> vItemMallSales;
    public ArrayList<SBigShots> vItemBigCasts;
    public ArrayList<SIndexPageModuleProperty> vPropertys;
    public long uTitleOpen;
    public long uLineOpen;
    static int cache_eType;
    static ArrayList<SIndexPageItemStory> cache_vItemStorys;
    static ArrayList<SIndexPageItemAlbum> cache_vItemAlbums;
    static ArrayList<SIndexPageItemClick> cache_vItemClicks;
    static ArrayList<SIndexPageItemMallSale> cache_vItemMallSales;
    static ArrayList<SBigShots> cache_vItemBigCasts;
    static ArrayList<SIndexPageModuleProperty> cache_vPropertys;

    /**
     * Runs once when the class loads, so the templates exist before the first readFrom. Each list
     * gets exactly one freshly built default element, and the same template objects are shared by
     * every instance.
     */
    static 
    {
        cache_eType = 0;
        cache_vItemStorys = new ArrayList<SIndexPageItemStory>();
        SIndexPageItemStory tmpSIndexPageItemStory = new SIndexPageItemStory();
        cache_vItemStorys.add(tmpSIndexPageItemStory);
        cache_vItemAlbums = new ArrayList<SIndexPageItemAlbum>();
        SIndexPageItemAlbum tmpSIndexPageItemAlbum = new SIndexPageItemAlbum();
        cache_vItemAlbums.add(tmpSIndexPageItemAlbum);
        cache_vItemClicks = new ArrayList<SIndexPageItemClick>();
        SIndexPageItemClick tmpSIndexPageItemClick = new SIndexPageItemClick();
        cache_vItemClicks.add(tmpSIndexPageItemClick);
        cache_vItemMallSales = new ArrayList<SIndexPageItemMallSale>();
        SIndexPageItemMallSale tmpSIndexPageItemMallSale = new SIndexPageItemMallSale();
        cache_vItemMallSales.add(tmpSIndexPageItemMallSale);
        cache_vItemBigCasts = new ArrayList<SBigShots>();
        SBigShots tmpSBigShots = new SBigShots();
        cache_vItemBigCasts.add(tmpSBigShots);
        cache_vPropertys = new ArrayList<SIndexPageModuleProperty>();
        SIndexPageModuleProperty tmpSIndexPageModuleProperty = new SIndexPageModuleProperty();
        cache_vPropertys.add(tmpSIndexPageModuleProperty);
    }

}
