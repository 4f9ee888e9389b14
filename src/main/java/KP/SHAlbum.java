/*
 * Wraps an SAlbum with an ID, an update count and the latest update time, and moves all four
 * through the Jce tagged format at tags 0 to 3. Every tag is written without a null check and read
 * as required, so this struct has no optional fields. The static cache_sAlbum is created once at
 * class load and is passed to the stream as the template for the nested album.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/// 包含 SAlbum 及其更新信息
public final class SHAlbum extends JceStruct implements Cloneable
{
    
    public long uID = 0;                        // ID
    
    public SAlbum sAlbum = null;                // 相簿信息
    
    public long uUpdates = 0;                    // 相簿更新
    
    public long uUpdateTime = 0;                // 最近一次更新时间

    public SHAlbum()
    {
    }

    /**
     * sAlbum keeps the same reference that was passed in, so later changes to that SAlbum show
     * through this object.
     */
    public SHAlbum(long uID, SAlbum sAlbum, long uUpdates, long uUpdateTime)
    {
        this.uID = uID;
        this.sAlbum = sAlbum;
        this.uUpdates = uUpdates;
        this.uUpdateTime = uUpdateTime;
    }

    public long getUID()
    {
        return uID;
    }

    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public SAlbum getSAlbum()
    {
        return sAlbum;
    }

    public void setSAlbum(SAlbum sAlbum)
    {
        this.sAlbum = sAlbum;
    }

    public long getUUpdates()
    {
        return uUpdates;
    }

    public void setUUpdates(long uUpdates)
    {
        this.uUpdates = uUpdates;
    }

    public long getUUpdateTime()
    {
        return uUpdateTime;
    }

    public void setUUpdateTime(long uUpdateTime)
    {
        this.uUpdateTime = uUpdateTime;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SHAlbum t = (SHAlbum) o;
        // The nested album is compared with JceUtil.equals as well, so two wrappers are equal only
        // when their albums also compare equal.
        return (JceUtil.equals(this.uID, t.uID))
            && (JceUtil.equals(this.sAlbum, t.sAlbum))
            && (JceUtil.equals(this.uUpdates, t.uUpdates))
            && (JceUtil.equals(this.uUpdateTime, t.uUpdateTime));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The copy is shallow, so the clone and the original share one SAlbum instance.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(this.uID, 0);
        // sAlbum goes out at tag 1 with no null check, so it is expected to be set before writing.
        _os.write(this.sAlbum, 1);
        _os.write(this.uUpdates, 2);
        _os.write(this.uUpdateTime, 3);
    }

    static SAlbum cache_sAlbum = new SAlbum();

    public void readFrom(JceInputStream _is)
    {
        this.uID = _is.read(this.uID, 0, true);
        // The album is required. The stream is given the shared cache_sAlbum as the type to build,
        // and its result replaces sAlbum.
        this.sAlbum = (SAlbum) _is.read(cache_sAlbum, 1, true);
        this.uUpdates = _is.read(this.uUpdates, 2, true);
        // uUpdateTime is also required, so input that stops after the update count is rejected.
        this.uUpdateTime = _is.read(this.uUpdateTime, 3, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.sAlbum, "sAlbum");
        _ds.display(this.uUpdates, "uUpdates");
        _ds.display(this.uUpdateTime, "uUpdateTime");
    }

    public String className()
    {
        return "KP.SHAlbum";
    }

    public String fullClassName()
    {
        return "KP.SHAlbum";
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.sAlbum, true);
        _ds.displaySimple(this.uUpdates, true);
        _ds.displaySimple(this.uUpdateTime, false);
    }

}
