package KP;

/**
 * Five instances whose values are not contiguous: 0 to 3, then E_MAX at 1000.
 */
public final class EPointLogin implements java.io.Serializable
{
	/**
	 * E_MAX takes slot 4 while its value is 1000, so the slot index and value() differ for it.
	 */
	private static EPointLogin[] values = new EPointLogin[5];
	private EPointLogin(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static EPointLogin convert(int v)
	{
		// Searches by value, so convert(1000) finds E_MAX and convert(4) returns null.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static EPointLogin convert(String s)
	{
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
	public static final int _E_MIN = 0;
	public static final EPointLogin E_MIN = new EPointLogin(0,_E_MIN, "E_MIN");
	public static final int _E_SEQUENCE_LOGIN = 1;
	public static final EPointLogin E_SEQUENCE_LOGIN = new EPointLogin(1,_E_SEQUENCE_LOGIN, "E_SEQUENCE_LOGIN");
	public static final int _E_FIRST_LOGIN = 2;
	public static final EPointLogin E_FIRST_LOGIN = new EPointLogin(2,_E_FIRST_LOGIN, "E_FIRST_LOGIN");
	public static final int _E_FIRST_AND_SEQUENCE_LOGIN = 3;
	public static final EPointLogin E_FIRST_AND_SEQUENCE_LOGIN = new EPointLogin(3,_E_FIRST_AND_SEQUENCE_LOGIN, "E_FIRST_AND_SEQUENCE_LOGIN");
	/**
	 * Although its value is 1000, this constant is stored at slot 4.
	 */
	public static final int _E_MAX = 1000;
	public static final EPointLogin E_MAX = new EPointLogin(4,_E_MAX, "E_MAX");
	// end of enum item

	private String text = new String();
   private int number;
}
