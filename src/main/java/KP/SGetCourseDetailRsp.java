/*
 * Response message with uStamp under JCE tag 0 and the string strInfo under tag 1, both read back
 * as required. The no-argument constructor starts strInfo as an empty string, and readFrom
 * replaces both values or fails if either tag is absent.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetCourseDetailRsp extends JceStruct implements Cloneable
{

	public SGetCourseDetailRsp()
	{
		uStamp = 0L;
		strInfo = "";
	}

	public SGetCourseDetailRsp(long uStamp, String strInfo)
	{
		this.uStamp = 0L;
		this.strInfo = "";
		this.uStamp = uStamp;
		this.strInfo = strInfo;
	}

	public String className()
	{
		return "KP.SGetCourseDetailRsp";
	}

	public String fullClassName()
	{
		return "KP.SGetCourseDetailRsp";
	}

	public long getUStamp()
	{
		return uStamp;
	}

	public void setUStamp(long uStamp)
	{
		this.uStamp = uStamp;
	}

	public String getStrInfo()
	{
		return strInfo;
	}

	public void setStrInfo(String strInfo)
	{
		this.strInfo = strInfo;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SGetCourseDetailRsp t = (SGetCourseDetailRsp)o;
		// Equal when uStamp matches and strInfo matches under JceUtil.equals.
		return JceUtil.equals(uStamp, t.uStamp) && JceUtil.equals(strInfo, t.strInfo);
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
			// Shallow copy; the clone shares the same strInfo String, which cannot be changed.
			o = super.clone();
		}
		catch (CloneNotSupportedException cloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uStamp, 0);
		_os.write(strInfo, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		uStamp = _is.read(uStamp, 0, true);
		// Strings use readString rather than the template-based read, so no cache object is needed
		// for tag 1.
		strInfo = _is.readString(1, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uStamp, "uStamp");
		_ds.display(strInfo, "strInfo");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uStamp, true);
		// strInfo is the last field, so it passes false to end the output without a separator.
		_ds.displaySimple(strInfo, false);
	}

	public long uStamp;
	public String strInfo;
}
