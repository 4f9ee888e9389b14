/*
 * Request struct pairing an SRComm block with a token string, encoded with the Jce tag codec at
 * tags 0 and 1. readFrom reads both tags as required. It creates the shared SRComm decode template
 * lazily on first use rather than when the class loads.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SReportTokenReq extends JceStruct implements Cloneable
{
	/**
	 * Type template for decoding tag 0; it stays null until the first readFrom fills it in.
	 */
	static SRComm cache_sComm;	
	public String className()
	{
		return "KP.SReportTokenReq";
	}
	public String fullClassName()
	{
		return "KP.SReportTokenReq";
	}
    public SRComm sComm = null;
    public String strToken = "";
	public SReportTokenReq()
	{
	}
	public SReportTokenReq(SRComm sComm, String strToken)
	{
		this.sComm = sComm;
		this.strToken = strToken;
	}
	public SRComm getSComm()
	{
        return this.sComm;
    }
    public void setSComm(SRComm sComm)
	{
        this.sComm = sComm;
    }
	public String getStrToken()
	{
        return this.strToken;
    }
    public void setStrToken(String strToken)
	{
        this.strToken = strToken;
    }
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SReportTokenReq t = (SReportTokenReq) o;
		return (JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.strToken, t.strToken));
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
        _os.write(this.strToken, 1);
    }
	public void readFrom(JceInputStream _is)
	{
		
		// Build the template once, and later reads reuse it.
		if (cache_sComm == null)
		{
			cache_sComm = new SRComm();
		}
        this.sComm = (SRComm) _is.read(cache_sComm, 0, true);
        // Tag 1 is read as required, unlike the optional string reads in other structs of this
        // package.
        this.strToken = _is.readString(1, true);
    }
	public void display(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.strToken, "strToken");
    }
	public void displaySimple(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Separator after sComm only, because strToken is the last field.
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.strToken, false);
    }	
}
