/*
 * Holds a single action kind, numbered 1, as a shared constant that convert can look up by number
 * or by name.
 */
package KP;

public final class TypeAction implements java.io.Serializable
{
	public static final int _TypeAction_Share = 1;
	private static TypeAction[] __values = new TypeAction[1];
	public static final TypeAction TypeAction_Share = new TypeAction(0,_TypeAction_Share,"TypeAction_Share");

	/**
	 * With a single entry, this method returns TypeAction_Share for 1 and null for any other
	 * number.
	 */
	public static TypeAction convert(int value)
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

	public static TypeAction convert(String name)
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

	private TypeAction(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
