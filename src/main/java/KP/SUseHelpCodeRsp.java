/*
 * Response struct holding the string strMsg, a required SCouponRange, and the optional sAlbumPic,
 * sBase and sAlbumName fields, encoded under JCE tags 0 to 4. Tags 0 and 1 are always written and
 * read as required. Tags 2 to 4 are written only when non-null and read as optional. The two
 * static instances give readFrom the struct types to build for tags 1 and 3.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SUseHelpCodeRsp extends JceStruct implements Cloneable
{
    /**
     * Class-wide instances passed to the stream in readFrom so it knows to build an SCouponRange
     * for tag 1 and an SCouponBase for tag 3.
     */
    static SCouponRange cache_sCoupRange;
    static SCouponBase cache_sBase;
    public java.lang.String strMsg;
    public SCouponRange sCoupRange;
    public java.lang.String sAlbumPic;
    public SCouponBase sBase;
    public java.lang.String sAlbumName;
    
    static
    {
        
        cache_sCoupRange = new SCouponRange();
        
        cache_sBase = new SCouponBase();
    }
    
    public java.lang.String className()
    {
        return "KP.SUseHelpCodeRsp";
    }
    
    public java.lang.String fullClassName()
    {
        return "KP.SUseHelpCodeRsp";
    }
    
    /**
     * sCoupRange and sBase default to null while the three strings start empty. Encoding a fresh
     * instance therefore still emits the empty strings at tags 2 and 4 but omits tag 3.
     */
    public SUseHelpCodeRsp()
    {
        this.strMsg = "";
        this.sCoupRange = null;
        this.sAlbumPic = "";
        this.sBase = null;
        this.sAlbumName = "";
    }
    
    /**
     * Defaults are assigned and then replaced by the arguments, so null arguments are stored as
     * given.
     */
    public SUseHelpCodeRsp(String strMsg, SCouponRange sCoupRange, String sAlbumPic, SCouponBase sBase, String sAlbumName)
    {
        this.strMsg = "";
        this.sCoupRange = null;
        this.sAlbumPic = "";
        this.sBase = null;
        this.sAlbumName = "";
        this.strMsg = strMsg;
        this.sCoupRange = sCoupRange;
        this.sAlbumPic = sAlbumPic;
        this.sBase = sBase;
        this.sAlbumName = sAlbumName;
    }
    
    public java.lang.String getStrMsg()
    {
        return strMsg;
    }
    
    public void setStrMsg(java.lang.String strMsg)
    {
        this.strMsg = strMsg;
    }
    
    public SCouponRange getSCoupRange()
    {
        return sCoupRange;
    }
    
    public void setSCoupRange(SCouponRange sCoupRange)
    {
        this.sCoupRange = sCoupRange;
    }
    
    public java.lang.String getSAlbumPic()
    {
        return sAlbumPic;
    }
    
    public void setSAlbumPic(java.lang.String sAlbumPic)
    {
        this.sAlbumPic = sAlbumPic;
    }
    
    public SCouponBase getSBase()
    {
        return sBase;
    }
    
    public void setSBase(SCouponBase sBase)
    {
        this.sBase = sBase;
    }
    
    public java.lang.String getSAlbumName()
    {
        return sAlbumName;
    }
    
    public void setSAlbumName(java.lang.String sAlbumName)
    {
        this.sAlbumName = sAlbumName;
    }
    
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        KP.SUseHelpCodeRsp t = (KP.SUseHelpCodeRsp) o;
        return (JceUtil.equals(this.strMsg, t.strMsg) && 
        JceUtil.equals(this.sCoupRange, t.sCoupRange) && 
        JceUtil.equals(this.sAlbumPic, t.sAlbumPic) && 
        JceUtil.equals(this.sBase, t.sBase) && 
        JceUtil.equals(this.sAlbumName, t.sAlbumName));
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
    
    public java.lang.Object clone()
    {
        java.lang.Object o = null;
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
     * strMsg and sCoupRange are written unconditionally as tags 0 and 1. Both constructors can
     * leave sCoupRange null, so it needs a value before encoding.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(strMsg, 0);
        _os.write(sCoupRange, 1);
        // Tags 2 to 4 are optional: a null string or a null sBase is omitted, and readFrom then
        // finds that tag absent.
        if (null != sAlbumPic)
        {
            _os.write(sAlbumPic, 2);
        }
        if (null != sBase)
        {
            _os.write(sBase, 3);
        }
        if (null != sAlbumName)
        {
            _os.write(sAlbumName, 4);
        }
    }
    
    /**
     * Reads tags 0 and 1 as required, matching the unconditional writes in writeTo. Tags 2 to 4
     * may be missing without failing the decode.
     */
    public void readFrom(JceInputStream _is)
    {
        this.strMsg = _is.readString(0, true);
        // cache_sCoupRange tells the decoder which struct type to build, and the cast restores the
        // static type.
        this.sCoupRange = (SCouponRange) _is.read(cache_sCoupRange, 1, true);
        this.sAlbumPic = _is.readString(2, false);
        // sBase uses its own cache_sBase instance and is read as optional, mirroring the null
        // check in writeTo.
        this.sBase = (SCouponBase) _is.read(cache_sBase, 3, false);
        this.sAlbumName = _is.readString(4, false);
    }
    
    public void display(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(strMsg, "strMsg");
        _ds.display(sCoupRange, "sCoupRange");
        _ds.display(sAlbumPic, "sAlbumPic");
        _ds.display(sBase, "sBase");
        _ds.display(sAlbumName, "sAlbumName");
    }
    
    public void displaySimple(java.lang.StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(strMsg, true);
        _ds.displaySimple(sCoupRange, true);
        _ds.displaySimple(sAlbumPic, true);
        _ds.displaySimple(sBase, true);
        // Only the final field passes false, so no separator follows sAlbumName.
        _ds.displaySimple(sAlbumName, false);
    }
    
}
