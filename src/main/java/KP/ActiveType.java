package KP;

/**
 * Enum-style class with four fixed instances; the array size must match the number of constants
 * declared below.
 */
public final class ActiveType implements java.io.Serializable
{
	private static ActiveType[] values = new ActiveType[4];
	private ActiveType(int i, int v, String s){
		// Slot index i is separate from the wire value v, and each constructor call must use a
		// distinct slot in range.
		text=s; number=v; values[i]=this;
	}

	public static ActiveType convert(int v)
	{
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static ActiveType convert(String s)
	{
		// Matches the exact constant name, case-sensitive; null or unknown names give null.
		for (int i = 0; i < values.length; ++i)
			if (values[i].toString().equals(s))
				return values[i];
		return null;
	}

	public int value()
	{
		return number;
	}

	public String toString()
	{
		return text;
	}
	// start of enum item
	public static final int _E_NULL_CONDITION = 0;
	public static final ActiveType E_NULL_CONDITION = new ActiveType(0,_E_NULL_CONDITION, "E_NULL_CONDITION");
	public static final int _E_MUST_LOGIN = 1;
	public static final ActiveType E_MUST_LOGIN = new ActiveType(1,_E_MUST_LOGIN, "E_MUST_LOGIN");
	public static final int _E_MUST_SHARE = 2;
	public static final ActiveType E_MUST_SHARE = new ActiveType(2,_E_MUST_SHARE, "E_MUST_SHARE");
	public static final int _E_MUST_HELP = 3;
	public static final ActiveType E_MUST_HELP = new ActiveType(3,_E_MUST_HELP, "E_MUST_HELP");
	// end of enum item

	private String text = new String();
   private int number;
}
