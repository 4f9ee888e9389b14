/*
 * Carries a single string token as a JCE struct, encoding it at tag 0 and reading it back as an
 * optional field, with display helpers that print it by name or in compact form.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class getJavaTokenRsp extends JceStruct implements Cloneable
{
	/**
	 * Starts as the empty string; a null value is not written at all, so the encoded struct then
	 * has no tag 0.
	 */
	public String javaToken = "";

	public String className()
	{
		return "KP.getJavaTokenRsp";
	}

	public String fullClassName()
	{
		return "KP.getJavaTokenRsp";
	}

	public getJavaTokenRsp()
	{
	}

	public getJavaTokenRsp(String javaToken)
	{
		this.javaToken = javaToken;
	}

	public String getJavaToken()
	{
		return javaToken;
	}

	public void setJavaToken(String javaToken)
	{
		this.javaToken = javaToken;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;

		getJavaTokenRsp t = (getJavaTokenRsp) o;
		return (JceUtil.equals(this.javaToken, t.javaToken));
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
		// Tag 0 here must match the tag passed to readString in readFrom, or the token will not
		// round-trip.
		if (null != this.javaToken)
		{
			_os.write(javaToken, 0);
		}
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// The false flag marks tag 0 as optional, so input without it still decodes.
		this.javaToken = _is.readString(0, false);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(javaToken, "javaToken");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Passing false marks this as the last field, following the true-then-false pattern the
		// multi-field structs use for their final value.
		_ds.displaySimple(this.javaToken, false);
	}

}
