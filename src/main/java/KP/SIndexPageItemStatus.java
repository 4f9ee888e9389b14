/*
 * An enum-like set of three item status values, each holding an int code and a display name. Each
 * constant registers itself in a shared array as it is built. convert looks an instance up by code
 * or by name and returns null when there is no match.
 */
package KP;

import java.io.Serializable;

public final class SIndexPageItemStatus implements Serializable
{
	public static final int _ItemStatus_None = 0;
	public static final int _ItemStatus_New = 1;
	public static final int _ItemStatus_Update = 2;

	/**
	 * Must be declared above the constants, because their constructors store into it; its length
	 * must equal the count of constants.
	 */
	private static SIndexPageItemStatus[] __values = new SIndexPageItemStatus[3];

	public static final SIndexPageItemStatus ItemStatus_None = new SIndexPageItemStatus(0,_ItemStatus_None,"ItemStatus_None");
	public static final SIndexPageItemStatus ItemStatus_New = new SIndexPageItemStatus(1,_ItemStatus_New,"ItemStatus_New");
	public static final SIndexPageItemStatus ItemStatus_Update = new SIndexPageItemStatus(2,_ItemStatus_Update,"ItemStatus_Update");

	public int value()
	{
		return _value;
	}
	/**
	 * Linear search by code. Here slot and code coincide: convert(2) returns ItemStatus_Update,
	 * and convert(3) returns null.
	 */
	public static SIndexPageItemStatus convert(int value)
	{
		for(int i = 0 ; i < __values.length; i++)
		{
			if(__values[i].value() == value)
			{
				return __values[i];
			}
		}
		return null;
	}
	public static SIndexPageItemStatus convert(String str)
	{
		for(int i = 0 ; i < __values.length; i++)
		{
			if(__values[i].toString().equals(str))
			{
				return __values[i];
			}
		}
		return null;
	}
	public String toString()
	{
		return _T;
	}
	private SIndexPageItemStatus(int index,int value,String str)
	{
		_T = str;
		_value = value;
		__values[index] = this;	
	}
	private int _value;
	/**
	 * Replaced with the name passed to the constructor; toString and convert(String) read it.
	 */
	private String _T = new String();;
}
