/*
 * Defines two activity kinds numbered 1 and 2 as shared constants registered in a static table
 * that both convert methods search.
 */
package KP;

public final class eActivityType implements java.io.Serializable
{
	public static final int _eActivityType_CargoInvite = 1;
	public static final int _eActivityType_ActivityInvite = 2;
	private static eActivityType[] __values = new eActivityType[2];
	public static final eActivityType eActivityType_CargoInvite = new eActivityType(0,_eActivityType_CargoInvite,"eActivityType_CargoInvite");
	public static final eActivityType eActivityType_ActivityInvite = new eActivityType(1,_eActivityType_ActivityInvite,"eActivityType_ActivityInvite");

	/**
	 * A number outside 1 and 2, such as 0, returns null, so callers must check the result before
	 * using it.
	 */
	public static eActivityType convert(int value)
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

	public static eActivityType convert(String name)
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

	private eActivityType(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
