/*
 * A request packet carrying a common-info struct plus two int codes for platform and resource
 * type, encoded as Jce tags 0 to 2. All three fields are written unconditionally and read as
 * required, so a request lacking any of them fails to decode. equals, writeTo, readFrom and both
 * display methods walk the fields in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/// 请求包
public final class SISRequest extends JceStruct implements Cloneable
{
    
    public SComm sComm = null;                    // 公共信息

    
    /// 客户端标识
    public int ePlatForm = 0;

    
    /// 请求的物品类型
    public int eResType = 0;

    public SISRequest()
    {
    }

    /**
     * sComm is stored by reference, and writeTo does not check it for null before writing tag 0.
     */
    public SISRequest(SComm sComm, int ePlatForm, int eResType)
    {
        this.sComm = sComm;
        this.ePlatForm = ePlatForm;
        this.eResType = eResType;
    }

    public SComm getSComm()
    {
        return sComm;
    }

    public void setSComm(SComm sComm)
    {
        this.sComm = sComm;
    }

    public int getEPlatForm()
    {
        return ePlatForm;
    }

    public void setEPlatForm(int ePlatForm)
    {
        this.ePlatForm = ePlatForm;
    }

    public int getEResType()
    {
        return eResType;
    }

    public void setEResType(int eResType)
    {
        this.eResType = eResType;
    }

    /**
     * A null argument returns false; otherwise the nested SComm and both codes must all match
     * through JceUtil.equals.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SISRequest t = (SISRequest) o;
        return (JceUtil.equals(this.sComm, t.sComm))
            && (JceUtil.equals(this.ePlatForm, t.ePlatForm))
            && (JceUtil.equals(this.eResType, t.eResType));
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
     * The copy is shallow, so the clone and the original share one SComm.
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
        _os.write(this.sComm, 0);
        _os.write(this.ePlatForm, 1);
        _os.write(this.eResType, 2);
    }

    /**
     * A template built at class load and shared by all requests; readFrom passes it to the stream
     * as the type to build for tag 0.
     */
    static SComm cache_sComm = new SComm();

    static int cache_ePlatForm = 0;

    static int cache_eResType = 0;

    public void readFrom(JceInputStream _is)
    {
        // The fields are read in the same ascending tag order writeTo uses. sComm is required, so
        // a missing common block is an error.
        this.sComm = (SComm) _is.read(cache_sComm, 0, true);
        this.ePlatForm = _is.read(this.ePlatForm, 1, true);
        this.eResType = _is.read(this.eResType, 2, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.ePlatForm, "ePlatForm");
        _ds.display(this.eResType, "eResType");
    }

    public String className()
    {
        return "KP.SISRequest";
    }

    public String fullClassName()
    {
        return "KP.SISRequest";
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.ePlatForm, true);
        // Only eResType passes false, as the last of the three values, so no separator trails it.
        _ds.displaySimple(this.eResType, false);
    }

}
