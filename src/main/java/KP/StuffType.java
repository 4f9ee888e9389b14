/*
 * Maps content kinds to numbers from 0 to 4 as shared constants, with convert looking them up by
 * number or by name.
 */
package KP;

public final class StuffType implements java.io.Serializable
{
	/**
	 * Here each number equals its table slot, so convert(0) returns E_BANNER from slot 0.
	 */
	public static final int _E_BANNER = 0;
	public static final int _E_TEXT = 1;
	public static final int _E_HEADICON = 2;
	public static final int _E_H5_PAGE = 3;
	public static final int _E_SHARE_PAGE = 4;
	private static StuffType[] __values = new StuffType[5];
	public static final StuffType E_BANNER = new StuffType(0,_E_BANNER,"E_BANNER");
	public static final StuffType E_TEXT = new StuffType(1,_E_TEXT,"E_TEXT");
	public static final StuffType E_HEADICON = new StuffType(2,_E_HEADICON,"E_HEADICON");
	public static final StuffType E_H5_PAGE = new StuffType(3,_E_H5_PAGE,"E_H5_PAGE");
	public static final StuffType E_SHARE_PAGE = new StuffType(4,_E_SHARE_PAGE,"E_SHARE_PAGE");

	public static StuffType convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
			{
				return __values[i];
			}
		}
		return null;
	}

	public static StuffType convert(String name)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].toString().equals(name))
			{
				return __values[i];
			}
		}
		return null;
	}

	public int value()
	{
		return __value;
	}

	public String toString()
	{
		return __T;
	}

	private StuffType(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
