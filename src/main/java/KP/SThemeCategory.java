/*
 * Describes a theme category with an ID, name, type, timestamp, logo, colour and a nested list of
 * SThemeAlbum records, serialized as JCE tags 0 to 6. Its tag layout differs from SThemeAlbum:
 * uStamp is tag 3 here, the logo 4, the colour 5 and the albums 6. writeTo leaves out null
 * reference fields, and readFrom requires only uID. The static cache_sLogo and cache_vAlbums tell
 * the stream which nested types to build, and a static block seeds the album list at class load,
 * before any read can run.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/*
** 主题分类
*/
public final class SThemeCategory extends JceStruct implements Cloneable
{
	// 反序列化时用
    static int cache_eType = 0;
    static SPFile cache_sLogo = new SPFile();
    /**
     * Declared empty and given its single sample album in the static block further down; the list
     * needs that one element so the stream knows the element type to decode.
     */
    static java.util.ArrayList<SThemeAlbum> cache_vAlbums = new java.util.ArrayList<SThemeAlbum>();

	// 分类ID
	public long uID;
	
	// 分类名
	public String strName;
	
	// 分类类型
	public int eType;
	
	// 更新时间戳
	public long uStamp;
	
	// 分类Logo图片
	public SPFile sLogo;
	
	// 主题颜色
	public String sColor;

	// 专辑列表
	public java.util.ArrayList<SThemeAlbum> vAlbums;
	
    /**
     * vAlbums starts null, so a default category writes no tag 6 at all.
     */
    public SThemeCategory()
    {
    	super();
        this.uID = 0L;
        this.strName = "";
        this.eType = 0;
        this.uStamp = 0L;
        this.sLogo = null;
        this.sColor = "";
        this.vAlbums = null;
    }

    public SThemeCategory(long uID, String strName, int eType, long uStamp, SPFile sLogo, String sColor, java.util.ArrayList<SThemeAlbum> vAlbums)
    {
    	super();
        this.uID = uID;
        this.strName = strName;
        this.eType = eType;
        this.uStamp = uStamp;
        this.sLogo = sLogo;
        this.sColor = sColor;
        this.vAlbums = vAlbums;
    }

    public String className()
    {
        return "KP.SThemeCategory";
    }
    public String fullClassName()
    {
        return "KP.SThemeCategory";
    }

    public long getUID()
    {
        return this.uID;
    }
    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public String getStrName()
    {
        return this.strName;
    }
    public void setStrName(String strName)
    {
        this.strName = strName;
    }

    public int getEType()
    {
        return this.eType;
    }
    public void setEType(int eType)
    {
        this.eType = eType;
    }

    public long getUStamp()
    {
        return this.uStamp;
    }
    public void setUStamp(long uStamp)
    {
        this.uStamp = uStamp;
    }

    public SPFile getSLogo()
    {
        return this.sLogo;
    }
    public void setSLogo(SPFile sLogo)
    {
        this.sLogo = sLogo;
    }

    public String getSColor()
    {
        return this.sColor;
    }
    public void setSColor(String sColor)
    {
        this.sColor = sColor;
    }

    public java.util.ArrayList<SThemeAlbum> getVAlbums()
    {
        return this.vAlbums;
    }
    public void setVAlbums(java.util.ArrayList<SThemeAlbum> vAlbums)
    {
        this.vAlbums = vAlbums;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        // A non-null argument of another class makes this cast throw ClassCastException; the album
        // list is compared through JceUtil along with the other six fields.
        SThemeCategory t = (SThemeCategory) o;
        return (JceUtil.equals(this.uID, t.uID)) && (JceUtil.equals(this.strName, t.strName)) && (JceUtil.equals(this.eType, t.eType)) && (JceUtil.equals(this.uStamp, t.uStamp)) && (JceUtil.equals(this.sLogo, t.sLogo)) && (JceUtil.equals(this.sColor, t.sColor)) && (JceUtil.equals(this.vAlbums, t.vAlbums));
    }
    
    /**
     * Returns 0 for every instance and prints a stack trace on each call.
     */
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
    
    /**
     * Gives null only when super.clone throws CloneNotSupportedException.
     */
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
    	// uID, eType and uStamp are always written; tags 1, 4, 5 and 6 appear only for non-null
    	// values.
    	_os.write(this.uID, 0);
    	if (null != this.strName)
    	{
        	_os.write(this.strName, 1);
    	}
    	_os.write(this.eType, 2);
    	_os.write(this.uStamp, 3);
    	if (null != this.sLogo)
    	{
    		_os.write(this.sLogo, 4);
    	}
    	if (null != this.sColor)
    	{
    		_os.write(this.sColor, 5);
    	}
    	if (null != this.vAlbums)
    	{
    		_os.write(this.vAlbums, 6);
    	}
    }
	/**
	 * Static initializers run in source order, so cache_vAlbums already exists from its
	 * declaration when this block adds the sample album at class load.
	 */
	static
	{
		cache_vAlbums.add(new SThemeAlbum());
	}

    public void readFrom(JceInputStream _is)
    {
	    // Only the ID at tag 0 is required; each optional numeric read below gets the field's
	    // current value as its default.
	    this.uID = _is.read(this.uID, 0, true);
	    this.strName = _is.readString(1, false);
	    this.eType = _is.read(this.eType, 2, false);
	    this.uStamp = _is.read(this.uStamp, 3, false);
	    this.sLogo = (SPFile) _is.read(cache_sLogo, 4, false);
	    this.sColor = _is.readString(5, false);
	    // Tag 6 is decoded as a list shaped like cache_vAlbums, whose elements are SThemeAlbum
	    // structures, and the result is cast back to the list type.
	    this.vAlbums = (java.util.ArrayList<SThemeAlbum>)(_is.read(cache_vAlbums, 6, false));
    }
    public void display(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.strName, "strName");
        _ds.display(this.eType, "eType");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.sLogo, "sLogo");
        _ds.display(this.sColor, "sColor");
        _ds.display(this.vAlbums, "vAlbums");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.sLogo, true);
        _ds.displaySimple(this.sColor, true);
        // Only the album list, the last field, passes false, so no separator follows it.
        _ds.displaySimple(this.vAlbums, false);
    }
}
