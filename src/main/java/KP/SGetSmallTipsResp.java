/*
 * Carries a response made of two numeric values, a map from String keys to lists of SStoryx, and a
 * picture URL string, and moves them through the JCE tagged format under tags 0 to 3. writeTo
 * always emits the two longs but skips the map and the string when they are null. readFrom insists
 * only on tag 0 and treats tags 1 to 3 as optional. The static cache_vecStorys map gives the
 * reader the key and value types for tag 2.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SGetSmallTipsResp extends JceStruct implements Cloneable
{
	/**
	 * Never changed after the static block; its one entry is there only for its types, a String
	 * key mapped to a list holding one default SStoryx.
	 */
	static Map<String, ArrayList<SStoryx>> cache_vecStorys;
	static
	{
		cache_vecStorys = new LinkedHashMap<String, ArrayList<SStoryx>>();
		{
			String tmp2 = "";
			ArrayList<SStoryx> tmp3 = new ArrayList<SStoryx>();
			{
				SStoryx tmp7 = new SStoryx();
				tmp3.add(tmp7);
			}
			cache_vecStorys.put(tmp2, tmp3);
		}
	}

	public long uStamp = 0;
	public long uTotal = 0;
	public Map<String, ArrayList<SStoryx>> vecStorys = null;
	public String sPicUrl = "";

	public String className()
	{
		return "KP.SGetSmallTipsResp";
	}

	public String fullClassName()
	{
		return "KP.SGetSmallTipsResp";
	}

	public SGetSmallTipsResp()
	{
	}

	public SGetSmallTipsResp(long uStamp, long uTotal, Map<String, ArrayList<SStoryx>> vecStorys, String sPicUrl)
	{
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.vecStorys = vecStorys;
		this.sPicUrl = sPicUrl;
	}

	public long getUStamp()
	{
		return this.uStamp;
	}

	public void setUStamp(long uStamp)
	{
		this.uStamp = uStamp;
	}

	public long getUTotal()
	{
		return this.uTotal;
	}

	public void setUTotal(long uTotal)
	{
		this.uTotal = uTotal;
	}

	public Map<String, ArrayList<SStoryx>> getVecStorys()
	{
		return this.vecStorys;
	}

	public void setVecStorys(Map<String, ArrayList<SStoryx>> vecStorys)
	{
		this.vecStorys = vecStorys;
	}

	public String getSPicUrl()
	{
		return this.sPicUrl;
	}

	public void setSPicUrl(String sPicUrl)
	{
		this.sPicUrl = sPicUrl;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;

		// Fields are compared in tag order, and the && chain stops at the first one that differs.
		SGetSmallTipsResp t = (SGetSmallTipsResp)o;

		return (
			JceUtil.equals(this.uStamp, t.uStamp) && 
			JceUtil.equals(this.uTotal, t.uTotal) && 
			JceUtil.equals(this.vecStorys, t.vecStorys) && 
			JceUtil.equals(this.sPicUrl, t.sPicUrl)
		);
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

	/**
	 * A failed super.clone is swallowed and yields null.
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
		_os.write(this.uStamp, 0);
		_os.write(this.uTotal, 1);
		// A null map or URL is left out of the stream; readFrom marks tags 2 and 3 as optional, so
		// omitting them is accepted.
		if(null != vecStorys)
		{
			_os.write(vecStorys, 2);
		}
		if(null != sPicUrl)
		{
			_os.write(sPicUrl, 3);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		// Tag 0 is the only required field, so a stream without it is rejected; the current value
		// is passed only to fix the decoded type.
		this.uStamp = _is.read(this.uStamp, 0, true);
		// Because tag 1 is optional, the reader falls back to the value passed in when the tag is
		// absent; a fresh object, for example, keeps uTotal at 0.
		this.uTotal = _is.read(this.uTotal, 1, false);
		this.vecStorys = ((Map<String, ArrayList<SStoryx>>)_is.read(cache_vecStorys, 2, false));
		this.sPicUrl = _is.readString(3, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.uTotal, "uTotal");
		_ds.display(this.vecStorys, "vecStorys");
		_ds.display(this.sPicUrl, "sPicUrl");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every flag is true except the last, so separators go between the four values and none
		// goes after sPicUrl.
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.uTotal, true);
		_ds.displaySimple(this.vecStorys, true);
		_ds.displaySimple(this.sPicUrl, false);
	}

}
