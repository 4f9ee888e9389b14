/*
 * Defines two tracking actions, numbered 1 and 2, as shared constants that convert can look up by
 * number or by name.
 */
package KP;

public final class TJAction implements java.io.Serializable
{
	public static final int _E_TJ_Action_Exposure = 1;
	public static final int _E_TJ_Action_Click = 2;
	private static TJAction[] __values = new TJAction[2];
	public static final TJAction E_TJ_Action_Exposure = new TJAction(0,_E_TJ_Action_Exposure,"E_TJ_Action_Exposure");
	public static final TJAction E_TJ_Action_Click = new TJAction(1,_E_TJ_Action_Click,"E_TJ_Action_Click");

	/**
	 * The method returns the shared constant object itself, so callers can compare its result with
	 * == against E_TJ_Action_Click and the other constants.
	 */
	public static TJAction convert(int value)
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

	public static TJAction convert(String name)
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

	private TJAction(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
