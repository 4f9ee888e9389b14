/*
 * Request struct with the same sComm and strKey fields as SSearchReq plus an int eType at tag 2.
 * All three tags are required when read. writeTo writes them in the order 0, 1, 2 without null
 * checks, and both display methods print the same three fields in that order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSearchReq2 extends JceStruct implements Cloneable
{
	/**
	 * Shared prototype that tells the stream which struct type to decode for tag 0.
	 */
	static SComm cache_sComm = new SComm();
	static int cache_eType = 0;
		
	public String className()
	{
		return "KP.SSearchReq2";
	}
	public String fullClassName()
	{
		return "KP.SSearchReq2";
	}
    public SComm sComm = null;
    public String strKey = "";
    /**
     * Plain int carried on the wire as tag 2; this struct defines no named values for it.
     */
    public int eType = 0;
	public SSearchReq2()
	{
	}
	public SSearchReq2(SComm sComm, String strKey, int eType)
	{
		this.sComm = sComm;
		this.strKey = strKey;
		this.eType = eType;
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
	public int getEType()
	{
        return this.eType;
    }
    public void setEType(int eType)
	{
        this.eType = eType;
    }
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SSearchReq2 t = (SSearchReq2) o;
		return (JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.strKey, t.strKey) && JceUtil.equals(this.eType, t.eType));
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
        _os.write(this.strKey, 1);
        _os.write(this.eType, 2);
    }
	public void readFrom(JceInputStream _is)
	{
        this.sComm = (SComm) _is.read(cache_sComm, 0, true);
        this.strKey = _is.readString(1, true);
        // eType is required here, whereas SReportSpecialPriceReq reads its int at tag 2 as
        // optional. The current value is passed mainly to select the int overload of read.
        this.eType = _is.read(this.eType, 2, true);
    }
	public void display(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.strKey, "strKey");
        _ds.display(this.eType, "eType");
    }
	public void displaySimple(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        // True after sComm and strKey and false after eType, so separators fall only between
        // fields.
        _ds.displaySimple(this.strKey, true);
        _ds.displaySimple(this.eType, false);
    }	
}
