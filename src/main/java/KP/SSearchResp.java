/*
 * Carries a search result as a long total and a list of SStoryx entries, encoded under JCE tags 0
 * and 1. Both tags are optional on read, and writeTo leaves out tag 1 entirely when the list is
 * null, so a reader must accept a response with no stories. The static prototype list lets
 * readFrom know the list's element type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SSearchResp extends JceStruct
	implements Cloneable
{

	public SSearchResp()
	{
		uTotal = 0L;
		vecStorys = null;
	}

	public String className()
	{
		return "KP.SSearchResp";
	}

	public String fullClassName()
	{
		return "KP.SSearchResp";
	}

	public SSearchResp(long uTotal, ArrayList<SStoryx> vecStorys)
	{
		this.uTotal = 0L;
		this.vecStorys = null;
		this.uTotal = uTotal;
		this.vecStorys = vecStorys;
	}

	public long getUTotal()
	{
		return uTotal;
	}

	public void setUTotal(long uTotal)
	{
		this.uTotal = uTotal;
	}

	public ArrayList<SStoryx> getVecStorys()
	{
		return vecStorys;
	}

	public void setVecStorys(ArrayList<SStoryx> vecStorys)
	{
		this.vecStorys = vecStorys;
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		else
			return JceUtil.equals(uTotal, ((SSearchResp) (o)).uTotal) && JceUtil.equals(vecStorys, ((SSearchResp) (o)).vecStorys);
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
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
		catch(CloneNotSupportedException ex) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uTotal, 0);
		// A null list is skipped rather than encoded, so it never appears as tag 1 on the wire.
		if(vecStorys != null)
			_os.write(vecStorys, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		// The current value is passed in as the result kept when tag 0 is absent, so a
		// default-built object reads back 0.
		uTotal = _is.read(uTotal, 0, false);
		vecStorys = (ArrayList)_is.read(cache_vecStorys, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uTotal, "uTotal");
		_ds.display(vecStorys, "vecStorys");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uTotal, true);
		_ds.displaySimple(vecStorys, false);
	}

	public long uTotal;
	public ArrayList<SStoryx> vecStorys;
	static ArrayList<SStoryx> cache_vecStorys;

	/**
	 * The single default SStoryx element is a template that tells the reader which element type to
	 * build for tag 1.
	 */
	static 
	{
		cache_vecStorys = new ArrayList<SStoryx>();
		SStoryx prototype = new SStoryx();
		cache_vecStorys.add(prototype);
	}
}
