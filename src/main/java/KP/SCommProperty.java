/*
 * Pairs an int property code with a string value as a JCE struct, writing the code at tag 0 and
 * the value at tag 1. The code is required on read and the string is optional, so writeTo can
 * leave out a null value without breaking readFrom.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 属性项
 */
public final class SCommProperty extends JceStruct implements Cloneable {

	public SCommProperty()
	{
		this.eName = 0;
		this.strValue = "";
	}
	
	public SCommProperty(int eName, String strValue)
	{
		this.eName = eName;
		this.strValue = strValue;
	}
	
	public String className()
	{
		return "KP.SCommProperty";
	}
	
	public String fullClassName()
	{
		return "KP.SCommProperty";
	}
	
	public int getEName()
	{
		return eName;
	}

	public void setEName(int eName)
	{
		this.eName = eName;
	}

	/**
	 * The property code is a plain int: any value is accepted and written unchanged at tag 0.
	 */
	public int eName;

	public String getStrValue()
	{
		return strValue;
	}

	public void setStrValue(String strValue)
	{
		this.strValue = strValue;
	}

	public String strValue;

	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SCommProperty t = (SCommProperty) o;
		return (
			JceUtil.equals(this.eName, t.eName)
		&& JceUtil.equals(this.strValue, t.strValue)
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

	/**
	 * A null strValue is skipped and leaves tag 1 absent, which readFrom accepts because it reads
	 * that tag as optional.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.eName, 0);
		if(this.strValue != null)
		{
			_os.write(this.strValue, 1);
		}
	}

	static int cache_eName;

	/**
	 * eName must be present or the reader fails. A missing tag 1 sets strValue to null, not the
	 * empty string that the default constructor uses.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.eName = _is.read(this.eName, 0, true);
		this.strValue = _is.readString(1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.eName, "eName");
		_ds.display(this.strValue, "strValue");
	}
	
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.eName, true);
		_ds.displaySimple(this.strValue, false);
	}
}
