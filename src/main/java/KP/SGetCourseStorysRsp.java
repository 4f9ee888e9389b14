/*
 * Response message holding uStamp, uTotal and a list of SStory values under JCE tags 0, 1 and 2.
 * Only uStamp is required when decoding; uTotal and the list are optional, so a message may carry
 * just the stamp. writeTo leaves out the list when it is null, which matches that optional read.
 * The static one-element cache list gives the decoder the SStory element type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCourseStorysRsp extends JceStruct implements Cloneable
{

	public SGetCourseStorysRsp()
	{
		uStamp = 0L;
		uTotal = 0L;
		vecStorys = null;
	}

	public SGetCourseStorysRsp(long uStamp, long uTotal, ArrayList<SStory> vecStorys)
	{
		this.uStamp = 0L;
		this.uTotal = 0L;
		this.vecStorys = null;
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.vecStorys = vecStorys;
	}

	public String className()
	{
		return "KP.SGetCourseStorysRsp";
	}

	public String fullClassName()
	{
		return "KP.SGetCourseStorysRsp";
	}

	public long getUStamp()
	{
		return uStamp;
	}

	public void setUStamp(long uStamp)
	{
		this.uStamp = uStamp;
	}

	public long getUTotal()
	{
		return uTotal;
	}

	public void setUTotal(long uTotal)
	{
		this.uTotal = uTotal;
	}

	public ArrayList<SStory> getVecStorys()
	{
		return vecStorys;
	}

	public void setVecStorys(ArrayList<SStory> vecStorys)
	{
		this.vecStorys = vecStorys;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SGetCourseStorysRsp t = (SGetCourseStorysRsp)o;
		// Equal only when the stamp, the total and the list all match.
		return JceUtil.equals(uStamp, t.uStamp) && JceUtil.equals(uTotal, t.uTotal) && JceUtil.equals(vecStorys, t.vecStorys);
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
			// Shallow copy: the clone shares the vecStorys list with the original.
			o = super.clone();
		}
		catch (CloneNotSupportedException cloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uStamp, 0);
		_os.write(uTotal, 1);
		// A null list writes nothing for tag 2; readFrom reads tag 2 as optional, so such a
		// message still decodes.
		if (vecStorys != null)
			_os.write(vecStorys, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		// Tag 0 is required: a message without uStamp makes readFrom fail before the other fields
		// are read.
		uStamp = _is.read(uStamp, 0, true);
		uTotal = _is.read(uTotal, 1, false);
		vecStorys = (ArrayList<SStory>)_is.read(cache_vecStorys, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uStamp, "uStamp");
		_ds.display(uTotal, "uTotal");
		_ds.display(vecStorys, "vecStorys");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uStamp, true);
		_ds.displaySimple(uTotal, true);
		_ds.displaySimple(vecStorys, false);
	}

	public long uStamp;
	public long uTotal;
	public ArrayList<SStory> vecStorys;
	static ArrayList<SStory> cache_vecStorys;

	static 
	{
		cache_vecStorys = new ArrayList<SStory>();
		SStory sStory = new SStory();
		cache_vecStorys.add(sStory);
	}
}
