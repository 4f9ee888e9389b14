/*
 * Holds three long values (uLC, uDevice, lUser) as a JCE struct that serializes them to tags 0, 1
 * and 2. writeTo and readFrom must use the same tag for each field, so that a written instance
 * reads back into the same values. display and displaySimple render the same three fields for
 * logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * BBS系统公共消息头
 */
public final class SCommBBS extends JceStruct implements Cloneable {

	/**
	 * Starts every field at 0. readFrom overwrites all three, since it reads every tag as
	 * required.
	 */
	public SCommBBS()
	{
		this.uLC = 0L;
		this.uDevice = 0L;
		this.lUser = 0L;
	}
	
	public SCommBBS(long uLC, long uDevice, long lUser)
	{
		this.uLC = uLC;
		this.uDevice = uDevice;
		this.lUser = lUser;
	}
	
	public String className()
	{
		return "KP.SCommBBS";
	}
	
	public String fullClassName()
	{
		return "KP.SCommBBS";
	}
	
	public long getULC()
	{
		return uLC;
	}

	public void setULC(long uLC)
	{
		this.uLC = uLC;
	}

	public long uLC;

	public long getUDevice()
	{
		return uDevice;
	}

	public void setUDevice(long uDevice)
	{
		this.uDevice = uDevice;
	}

	public long uDevice;

	public long getLUser()
	{
		return lUser;
	}

	public void setLUser(long lUser)
	{
		this.lUser = lUser;
	}

	public long lUser;

	/**
	 * Compares each of the three longs through JceUtil.equals and stops at the first mismatch, so
	 * instances decoded from the same bytes compare equal.
	 */
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SCommBBS t = (SCommBBS) o;
		return (
			JceUtil.equals(this.uLC, t.uLC)
		&& JceUtil.equals(this.uDevice, t.uDevice)
		&& JceUtil.equals(this.lUser, t.lUser)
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
		_os.write(this.uLC, 0);
		_os.write(this.uDevice, 1);
		_os.write(this.lUser, 2);
	}

	/**
	 * All three tags are read as required, so a stream that lacks tag 0, 1 or 2 makes the JCE
	 * reader fail instead of keeping a default.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.uLC = _is.read(this.uLC, 0, true);
		this.uDevice = _is.read(this.uDevice, 1, true);
		this.lUser = _is.read(this.lUser, 2, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uLC, "uLC");
		_ds.display(this.uDevice, "uDevice");
		_ds.display(this.lUser, "lUser");
	}
	
	/**
	 * Passing true appends a separator after a field. lUser passes false, so the one-line output
	 * ends without a trailing separator.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uLC, true);
		_ds.displaySimple(this.uDevice, true);
		_ds.displaySimple(this.lUser, false);
	}
}
