/*
 * Holds a string and a long, encoded as JCE tags 0 and 1, and serves as the element type of the
 * point list in SSequenceLogin. Both tags are optional when reading, and writeTo omits tag 0 when
 * sTitle is null, so a stream with either tag missing still decodes.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSequencePointInfo extends JceStruct
	implements Cloneable
{

	public SSequencePointInfo()
	{
		sTitle = "";
		uPoint = 0L;
	}

	public String className()
	{
		return "KP.SSequencePointInfo";
	}

	public String fullClassName()
	{
		return "KP.SSequencePointInfo";
	}

	public SSequencePointInfo(String sTitle, long uPoint)
	{
		this.sTitle = "";
		this.uPoint = 0L;
		this.sTitle = sTitle;
		this.uPoint = uPoint;
	}

	public String getSTitle()
	{
		return sTitle;
	}

	public void setSTitle(String sTitle)
	{
		this.sTitle = sTitle;
	}

	public long getUPoint()
	{
		return uPoint;
	}

	public void setUPoint(long uPoint)
	{
		this.uPoint = uPoint;
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		else
			return JceUtil.equals(sTitle, ((SSequencePointInfo) (o)).sTitle) && JceUtil.equals(uPoint, ((SSequencePointInfo) (o)).uPoint);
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
		// Unlike the long, the string may be null, and a null title is simply not written.
		if(sTitle != null)
			_os.write(sTitle, 0);
		_os.write(uPoint, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		// A missing tag 1 leaves uPoint at its current value, which the read passes in as the
		// fallback; a fresh object therefore reads 0.
		sTitle = _is.readString(0, false);
		uPoint = _is.read(uPoint, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sTitle, "sTitle");
		_ds.display(uPoint, "uPoint");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sTitle, true);
		_ds.displaySimple(uPoint, false);
	}

	public String sTitle;
	public long uPoint;
}
