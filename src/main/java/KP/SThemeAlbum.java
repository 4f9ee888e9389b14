/*
 * Describes an album record with an ID, name, type, story count, timestamp, logo file and colour
 * string, and encodes these as JCE tags 0 through 6 in field order. writeTo skips strName, sLogo
 * and sColor when they are null, and readFrom treats only the ID at tag 0 as required, so a stream
 * holding just that tag still decodes. The static cache_sLogo gives the stream the SPFile type to
 * build for the nested logo. equals compares all seven fields, while hashCode ignores them.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/*
** 专辑
*/
public final class SThemeAlbum extends JceStruct implements Cloneable
{
	// 反序列化时用
    static int cache_eType = 0;
    /**
     * Created once at class load and passed to every readFrom call as the type template for tag 5;
     * it holds no data for any one album.
     */
    static SPFile cache_sLogo = new SPFile();

	// 专辑ID
	public long uID;
	
	// 专辑名
	public String strName;
	
	// 专辑类型
	public int eType;
	
	// 故事数量
	public long uStoryCount;
	
	// 更新时间戳
	public long uStamp;
	
	// 专辑Logo图片
	public SPFile sLogo;
	
	// 主题颜色
	public String sColor;

    /**
     * Both strings start empty and the logo starts null, so a default album writes both strings
     * but omits tag 5.
     */
    public SThemeAlbum()
    {
    	super();
        this.uID = 0L;
        this.strName = "";
        this.eType = 0;
        this.uStoryCount = 0L;
        this.uStamp = 0L;
        this.sLogo = null;
        this.sColor = "";
    }

    public SThemeAlbum(long uID, String strName, int eType, long uStoryCount, long uStamp, SPFile sLogo, String sColor)
    {
    	super();
        this.uID = uID;
        this.strName = strName;
        this.eType = eType;
        this.uStoryCount = uStoryCount;
        this.uStamp = uStamp;
        this.sLogo = sLogo;
        this.sColor = sColor;
    }

    public String className()
    {
        return "KP.SThemeAlbum";
    }
    public String fullClassName()
    {
        return "KP.SThemeAlbum";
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

    public long getUStoryCount()
    {
        return this.uStoryCount;
    }
    public void setUStoryCount(long uStoryCount)
    {
        this.uStoryCount = uStoryCount;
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
    /**
     * Compares field by field through JceUtil, including the nested logo; a non-null argument of
     * another class makes the cast throw ClassCastException.
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SThemeAlbum t = (SThemeAlbum) o;
        return (JceUtil.equals(this.uID, t.uID)) && (JceUtil.equals(this.strName, t.strName)) && (JceUtil.equals(this.eType, t.eType)) && (JceUtil.equals(this.uStoryCount, t.uStoryCount)) && (JceUtil.equals(this.uStamp, t.uStamp)) && (JceUtil.equals(this.sLogo, t.sLogo)) && (JceUtil.equals(this.sColor, t.sColor));
    }
    
    /**
     * Every instance hashes to 0 after a stack trace is printed, which stays consistent with
     * equals.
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
     * Null comes back only when the superclass throws CloneNotSupportedException.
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

    /**
     * Tag numbers here must match readFrom; uID, eType, uStoryCount and uStamp are always written,
     * and the three reference fields only when they are non-null.
     */
    public void writeTo(JceOutputStream _os)
    {
    	_os.write(this.uID, 0);
    	if (null != this.strName)
    	{
        	_os.write(this.strName, 1);
    	}
    	_os.write(this.eType, 2);
    	_os.write(this.uStoryCount, 3);
    	_os.write(this.uStamp, 4);
    	if (null != this.sLogo)
    	{
    		_os.write(this.sLogo, 5);
    	}
        if (null != this.sColor)
        {
        	_os.write(this.sColor, 6);
        }
    }

    public void readFrom(JceInputStream _is)
    {
	    // Only tag 0 is required, so a stream without uID makes this read throw; the optional
	    // numeric reads below get the field's current value as their default.
	    this.uID = _is.read(this.uID, 0, true);
	    this.strName = _is.readString(1, false);
	    this.eType = _is.read(this.eType, 2, false);
	    this.uStoryCount = _is.read(this.uStoryCount, 3, false);
	    this.uStamp = _is.read(this.uStamp, 4, false);
	    // Tag 5 is decoded as the type of cache_sLogo, and the result is cast back to SPFile.
	    this.sLogo = (SPFile) _is.read(cache_sLogo, 5, false);
	    this.sColor = _is.readString(6, false);
    }
    public void display(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.strName, "strName");
        _ds.display(this.eType, "eType");
        _ds.display(this.uStoryCount, "uStoryCount");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.sLogo, "sLogo");
        _ds.display(this.sColor, "sColor");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.eType, true);
        _ds.displaySimple(this.uStoryCount, true);
        _ds.displaySimple(this.uStamp, true);
        // Every field but sColor passes true, so separators appear between fields but not after
        // the last one.
        _ds.displaySimple(this.sLogo, true);
        _ds.displaySimple(this.sColor, false);
    }
}
