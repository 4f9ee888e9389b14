/*
 * Wraps three long values as a JCE struct. writeTo encodes uLC, uDevice and lUser at tags 0, 1 and
 * 2, and readFrom decodes them in that order, with only tag 0 required. equals compares all three
 * with JceUtil.equals.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SRComm extends JceStruct implements Cloneable
{
	public long uLC = 0;
	public long uDevice = 0;
	public long lUser = 0;

	public String className()
	{
		return "KP.SRComm";
	}

	public String fullClassName()
	{
		return "KP.SRComm";
	}

	public SRComm()
	{
	}

	public SRComm(long uLC, long uDevice, long lUser)
	{
		this.uLC = uLC;
		this.uDevice = uDevice;
		this.lUser = lUser;
	}

	public long getULC()
	{
		return uLC;
	}

	public void setULC(long uLC)
	{
		this.uLC = uLC;
	}

	public long getUDevice()
	{
		return uDevice;
	}

	public void setUDevice(long uDevice)
	{
		this.uDevice = uDevice;
	}

	public long getLUser()
	{
		return lUser;
	}

	public void setLUser(long lUser)
	{
		this.lUser = lUser;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SRComm t = (SRComm) o;
		return ( JceUtil.equals(this.uLC, t.uLC) ) && ( JceUtil.equals(this.uDevice, t.uDevice) ) && ( JceUtil.equals(this.lUser, t.lUser) );
	}

	/**
	 * Returns the constant 0 for any instance after printing a stack trace, so equal and unequal
	 * objects share one hash value.
	 */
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
		// null is returned only if super.clone throws CloneNotSupportedException, which the empty
		// catch swallows.
		Object o = null;
		try
		{
			o = super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uLC, 0);
		_os.write(uDevice, 1);
		_os.write(lUser, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		// uLC must be present in the stream. uDevice and lUser are optional and keep the value
		// passed to read when their tags are missing.
		this.uLC = _is.read(uLC, 0, true);
		this.uDevice = _is.read(uDevice, 1, false);
		this.lUser = _is.read(lUser, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uLC, "uLC");
		_ds.display(uDevice, "uDevice");
		_ds.display(lUser, "lUser");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uLC, true);
		_ds.displaySimple(uDevice, true);
		_ds.displaySimple(lUser, false);
	}

}
