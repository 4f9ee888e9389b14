/*
 * Hand-written enum of goods property names with the codes 0 and 1. The private constructor
 * registers each constant in _values, so that convert can map a code or a name back to its
 * constant.
 */
package KP;

import java.io.Serializable;

/** 
 * 属性名称
 */
public final class SCommPropertyNameGoods implements Serializable
{
	public static final int _SComm_Property_Sex_Goods=0;
	public static final int _SComm_Property_Age_Goods=1;
	
	private SCommPropertyNameGoods(int index, int value, String text)
	{
		this.__T = text;
		this.__value = value;
		SCommPropertyNameGoods._values[index] = this;
	}

	public int value()
	{
		return __value;
	}

	public static SCommPropertyNameGoods convert(int value)
	{
		for (int i = 0; i < _values.length; ++i)
			if (_values[i].value() == value)
				return _values[i];

		return null;
	}

	/**
	 * Matches the exact name returned by toString, such as "SComm_Property_Age_Goods". A null or
	 * unknown name returns null.
	 */
	public static SCommPropertyNameGoods convert(String text)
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
	 * Initialized above the constants because static initializers run in textual order. If it were
	 * moved below them, it would still be null when the constructors write into it.
	 */
	private static SCommPropertyNameGoods[] _values = new SCommPropertyNameGoods[2];

	public static final SCommPropertyNameGoods SComm_Property_Sex_Goods =
		new SCommPropertyNameGoods(0, _SComm_Property_Sex_Goods, "SComm_Property_Sex_Goods");
	public static final SCommPropertyNameGoods SComm_Property_Age_Goods =
		new SCommPropertyNameGoods(1, _SComm_Property_Age_Goods, "SComm_Property_Age_Goods");

}
