/*
 * Holds a response carrying a list of SShareTasks and moves it to and from the JCE tagged binary
 * format under tag 0. writeTo emits the list only when it is non-null, and readFrom reads tag 0
 * back as optional. readFrom uses the static one-element sample list so the reader knows which
 * element type to decode.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetShareInfoRsp extends JceStruct implements Cloneable
{
	/**
	 * Shared by every instance and never changed after the static block; its single default
	 * element exists only to mark the element type of tag 0.
	 */
	static ArrayList<SShareTasks> cache_vTasks;
	static
	{
		cache_vTasks = new ArrayList<SShareTasks>();
		{
			SShareTasks tmp0 = new SShareTasks();
			cache_vTasks.add(tmp0);
		}
	}

	public ArrayList<SShareTasks> vTasks = null;

	public String className()
	{
		return "KP.SGetShareInfoRsp";
	}

	public String fullClassName()
	{
		return "KP.SGetShareInfoRsp";
	}

	public SGetShareInfoRsp()
	{
	}

	public SGetShareInfoRsp(ArrayList<SShareTasks> vTasks)
	{
		this.vTasks = vTasks;
	}

	public ArrayList<SShareTasks> getVTasks()
	{
		return this.vTasks;
	}

	public void setVTasks(ArrayList<SShareTasks> vTasks)
	{
		this.vTasks = vTasks;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;

		SGetShareInfoRsp t = (SGetShareInfoRsp)o;

		return (
			JceUtil.equals(this.vTasks, t.vTasks)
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
	 * If super.clone throws CloneNotSupportedException, the exception is swallowed and the method
	 * returns null instead of a copy.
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
		// A null list writes nothing for tag 0, which readFrom tolerates because it passes false
		// for the required flag.
		if(null != vTasks)
		{
			_os.write(vTasks, 0);
		}
	}

	public void readFrom(JceInputStream _is)
	{
		this.vTasks = ((ArrayList<SShareTasks>)_is.read(cache_vTasks, 0, false));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vTasks, "vTasks");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The trailing false marks vTasks as the last value, so no separator follows it.
		_ds.displaySimple(this.vTasks, false);
	}

}
