/*
 * Implements an enum by hand. Each constant is built through a private constructor that also
 * registers it in _values, and the two convert methods search that array by int code or by name.
 */
package KP;

import java.io.Serializable;

/** 
 * 属性名称
 */
public final class SCommPropertyName implements Serializable
{
	public static final int _SComm_Property_Sex=0;
	public static final int _SComm_Property_Age=1;
	
	private SCommPropertyName(int index, int value, String text)
	{
		this.__T = text;
		this.__value = value;
		SCommPropertyName._values[index] = this;
	}

	public int value()
	{
		return __value;
	}

	/**
	 * Searches the registered constants one by one and returns null when no constant has the code;
	 * for example, convert(2) returns null.
	 */
	public static SCommPropertyName convert(int value)
	{
		for (int i = 0; i < _values.length; ++i)
			if (_values[i].value() == value)
				return _values[i];

		return null;
	}

	public static SCommPropertyName convert(String text)
	{
		for (int i = 0; i < _values.length; ++i)
			if (_values[i].toString().equals(text))
				return _values[i];

		return null;
	}

	public String toString()
	{
		return __T;
	}

	private String __T = new String();

	private int __value;

	/**
	 * Must be declared above the constants, because their constructors store into it during class
	 * initialization. Its length must equal the number of constants.
	 */
	private static SCommPropertyName[] _values = new SCommPropertyName[2];

	public static final  SCommPropertyName SComm_Property_Sex =
		new SCommPropertyName(0, _SComm_Property_Sex, "SComm_Property_Sex");
	public static final  SCommPropertyName SComm_Property_Age =
		new SCommPropertyName(1, _SComm_Property_Age, "SComm_Property_Age");

}
