/*
 * Response struct with a single list of result strings at Jce tag 0. writeTo omits the tag when
 * the list is null, and readFrom treats it as optional. Decoding uses a one-element String
 * template list built when the class loads.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SSearchACResp extends JceStruct implements Cloneable
{
	/**
	 * Template list whose one empty string tells the decoder that each entry of tag 0 is a String.
	 */
	static ArrayList<String> cache_vResult;
	static
	{
		cache_vResult = new ArrayList<String>();
		String locals___elem = "";
		cache_vResult.add(locals___elem);
	}	
	public String className()
	{
		return "KP.SSearchACResp";
	}
	public String fullClassName()
	{
		return "KP.SSearchACResp";
	}
    public ArrayList<String> vResult = null;
	public SSearchACResp()
	{
	}
	public SSearchACResp(ArrayList<String> vResult)
	{
		this.vResult = vResult;
	}
	public ArrayList<String> getVResult()
	{
        return this.vResult;
    }
    public void setVResult(ArrayList<String> vResult)
	{
        this.vResult = vResult;
    }
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SSearchACResp t = (SSearchACResp) o;
		return (JceUtil.equals(this.vResult, t.vResult));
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
		// With vResult null nothing is written at all, so the encoded struct carries no fields.
		if (this.vResult != null)
		{
            _os.write(this.vResult, 0);
        }
    }
	public void readFrom(JceInputStream _is)
	{
        // vResult is reassigned from the stream's result on every call, so any earlier value is
        // replaced.
        this.vResult = (ArrayList<String>) _is.read(cache_vResult, 0, false);
    }
	public void display(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vResult, "vResult");
    }
	public void displaySimple(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // There is only one field, so the separator flag is false.
        _ds.displaySimple(this.vResult, false);
    }	
}
