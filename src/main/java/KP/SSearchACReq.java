/*
 * Request struct holding a search string, a list of further search strings and a count, encoded
 * with the Jce tag codec. All three tags are optional on read. writeTo skips the string and the
 * list when they are null but always writes the count. A static one-element list built at class
 * load gives the decoder the element type for tag 1.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SSearchACReq extends JceStruct implements Cloneable
{
	static ArrayList<String> cache_vSearch;
	/**
	 * Runs at class load, so the template exists before any readFrom and needs no null check
	 * there. The single empty string only marks the element type as String.
	 */
	static
	{
		cache_vSearch = new ArrayList<String>();
		String locals___elem = "";
		cache_vSearch.add(locals___elem);
	}	
	public String className()
	{
		return "KP.SSearchACReq";
	}
	public String fullClassName()
	{
		return "KP.SSearchACReq";
	}
    public String sSearch = "";
    /**
     * Null until set; the constructor and setter keep the caller's list by reference.
     */
    public ArrayList<String> vSearch = null;
    public long uCount = 0;
	public SSearchACReq()
	{
	}
	public SSearchACReq(String sSearch, ArrayList<String> vSearch, long uCount)
	{
		this.sSearch = sSearch;
		this.vSearch = vSearch;
		this.uCount = uCount;
	}
	public String getSSearch()
	{
        return this.sSearch;
    }
    public void setSSearch(String sSearch)
	{
        this.sSearch = sSearch;
    }
	public ArrayList<String> getVSearch()
	{
        return this.vSearch;
    }
    public void setVSearch(ArrayList<String> vSearch)
	{
        this.vSearch = vSearch;
    }
	public long getUCount()
	{
        return this.uCount;
    }
    public void setUCount(long uCount)
	{
        this.uCount = uCount;
    }
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SSearchACReq t = (SSearchACReq) o;
		return (JceUtil.equals(this.sSearch, t.sSearch) && JceUtil.equals(this.vSearch, t.vSearch) && JceUtil.equals(this.uCount, t.uCount));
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
		if (this.sSearch != null)
		{
            _os.write(this.sSearch, 0);
        }
		if (this.vSearch != null)
		{
            _os.write(this.vSearch, 1);
        }
        // uCount is a primitive and has no guard, so tag 2 is present in every encoded message,
        // even when the value is 0.
        _os.write(this.uCount, 2);
    }
	public void readFrom(JceInputStream _is)
	{
        this.sSearch = _is.readString(0, false);
        // Optional tag 1; the cast is unchecked because the stream's read returns a general type.
        this.vSearch = (ArrayList<String>) _is.read(cache_vSearch, 1, false);
        // The current uCount is passed as the default. For example, an instance holding 10 still
        // holds 10 after reading a stream that carries only tags 0 and 1.
        this.uCount = _is.read(this.uCount, 2, false);
    }
	public void display(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sSearch, "sSearch");
        _ds.display(this.vSearch, "vSearch");
        _ds.display(this.uCount, "uCount");
    }
	public void displaySimple(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sSearch, true);
        _ds.displaySimple(this.vSearch, true);
        _ds.displaySimple(this.uCount, false);
    }	
}
