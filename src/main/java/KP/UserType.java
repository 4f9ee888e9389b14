/*
 * Defines three user groups numbered 0 to 2 as shared constants that can be looked up by number or
 * by name.
 */
package KP;

public final class UserType implements java.io.Serializable
{
	/**
	 * Zero is a real member here, so convert(0) returns E_ALL_USER and does not signal a missing
	 * value.
	 */
	public static final int _E_ALL_USER = 0;
	public static final int _E_NEW_USER = 1;
	public static final int _E_OLD_USER = 2;
	private static UserType[] __values = new UserType[3];
	public static final UserType E_ALL_USER = new UserType(0,_E_ALL_USER,"E_ALL_USER");
	public static final UserType E_NEW_USER = new UserType(1,_E_NEW_USER,"E_NEW_USER");
	public static final UserType E_OLD_USER = new UserType(2,_E_OLD_USER,"E_OLD_USER");

	public static UserType convert(int value)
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

	public static UserType convert(String name)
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

	private UserType(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
