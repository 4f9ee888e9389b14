package KP;

/**
 * Hand-written enum pattern: each constant is a singleton registered in a static table, so lookups
 * by value or by name return the same shared instance.
 */
public final class ActivType implements java.io.Serializable
{
	/**
	 * Must be declared before the constants, since static initializers run in text order and each
	 * constructor writes into this array.
	 */
	private static ActivType[] values = new ActivType[3];
	private ActivType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static ActivType convert(int v)
	{
		// Linear scan over the array slots; an unknown value returns null rather than throwing.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static ActivType convert(String s)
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
	public static final int _E_ACTIV_NOT_ATART = 0;
	public static final ActivType E_ACTIV_NOT_ATART = new ActivType(0,_E_ACTIV_NOT_ATART, "E_ACTIV_NOT_ATART");
	public static final int _E_ACTIV_IS_EXIST = 1;
	public static final ActivType E_ACTIV_IS_EXIST = new ActivType(1,_E_ACTIV_IS_EXIST, "E_ACTIV_IS_EXIST");
	public static final int _E_ACTIV_HAVE_END = 2;
	public static final ActivType E_ACTIV_HAVE_END = new ActivType(2,_E_ACTIV_HAVE_END, "E_ACTIV_HAVE_END");
	// end of enum item

	private String text = new String();
   private int number;
}
