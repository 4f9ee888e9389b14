/*
 * Holds a login URL and an integer URL type as a JCE struct. writeTo emits urlType at tag 0 and
 * loginUrl at tag 1, leaving out the URL when it is null. readFrom reads both tags as optional, so
 * either may be absent on the wire. The display methods print the same two fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class sUrlLoginRsp extends JceStruct implements Cloneable
{
	/**
	 * Defaults to 0; readFrom passes this current value to read, which fixes the decoded type to
	 * int.
	 */
	public int urlType = 0;
	public String loginUrl = "";

	public String className()
	{
		return "KP.sUrlLoginRsp";
	}

	public String fullClassName()
	{
		return "KP.sUrlLoginRsp";
	}

	public sUrlLoginRsp()
	{
	}

	public sUrlLoginRsp(int urlType, String loginUrl)
	{
		this.urlType = urlType;
		this.loginUrl = loginUrl;
	}

	public int getUrlType()
	{
		return urlType;
	}

	public void setUrlType(int urlType)
	{
		this.urlType = urlType;
	}

	public String getLoginUrl()
	{
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl)
	{
		this.loginUrl = loginUrl;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;

		sUrlLoginRsp t = (sUrlLoginRsp) o;
		return (JceUtil.equals(this.urlType, t.urlType) && JceUtil.equals(
				this.loginUrl, t.loginUrl));
	}

	@Override
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		} catch (CloneNotSupportedException e)
		{
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		_os.write(urlType, 0);
		// A null loginUrl is left out instead of written, which is why readFrom treats tag 1 as
		// optional.
		if (null != this.loginUrl)
		{
			_os.write(loginUrl, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// False for both tags lets a message that carries neither field still decode, keeping the
		// defaults.
		this.urlType = _is.read(urlType, 0, false);
		this.loginUrl = _is.readString(1, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(urlType, "urlType");
		_ds.display(loginUrl, "loginUrl");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.urlType, true);
		_ds.displaySimple(this.loginUrl, false);
	}

}
