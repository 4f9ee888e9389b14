/*
 * Request struct carrying an SComm block and a key string at Jce tags 0 and 1, both required when
 * read. writeTo emits both without null checks. The SComm instance created at class load serves as
 * the decode template for tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSearchReq extends JceStruct implements Cloneable
{
	/**
	 * Shared prototype telling the stream which struct type to build for tag 0.
	 */
	static SComm cache_sComm = new SComm();
		
	public String className()
	{
		return "KP.SSearchReq";
	}
	public String fullClassName()
	{
		return "KP.SSearchReq";
	}
    public SComm sComm = null;
    /**
     * Starts as an empty string; the constructor and setter accept any value.
     */
    public String strKey = "";
	public SSearchReq()
	{
	}
	public SSearchReq(SComm sComm, String strKey)
	{
		this.sComm = sComm;
		this.strKey = strKey;
	}
	public SComm getSComm()
	{
        return this.sComm;
    }
    public void setSComm(SComm sComm)
	{
        this.sComm = sComm;
    }
	public String getStrKey()
	{
        return this.strKey;
    }
    public void setStrKey(String strKey)
	{
        this.strKey = strKey;
    }
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SSearchReq t = (SSearchReq) o;
		return (JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.strKey, t.strKey));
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
        _os.write(this.sComm, 0);
        // strKey is written without a null guard, unlike the optional strings in other request
        // structs here.
        _os.write(this.strKey, 1);
    }
	public void readFrom(JceInputStream _is)
	{
        this.sComm = (SComm) _is.read(cache_sComm, 0, true);
        // Required read, so the stream must carry tag 1.
        this.strKey = _is.readString(1, true);
    }
	public void display(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.strKey, "strKey");
    }
	public void displaySimple(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Separator after sComm only, because strKey is the last field.
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.strKey, false);
    }	
}
