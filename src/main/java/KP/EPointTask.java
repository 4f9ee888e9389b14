package KP;

/**
 * Three instances with non-contiguous values 0, 1 and 100.
 */
public final class EPointTask implements java.io.Serializable
{
	private static EPointTask[] values = new EPointTask[3];
	private EPointTask(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static EPointTask convert(int v)
	{
		// convert(100) returns E_MAXVALUE; convert(2) returns null even though E_MAXVALUE sits at
		// slot 2.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static EPointTask convert(String s)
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
	public static final int _E_CHARGE = 0;
	public static final EPointTask E_CHARGE = new EPointTask(0,_E_CHARGE, "E_CHARGE");
	public static final int _E_SHARE = 1;
	public static final EPointTask E_SHARE = new EPointTask(1,_E_SHARE, "E_SHARE");
	/**
	 * Stored at slot 2 but has value 100.
	 */
	public static final int _E_MAXVALUE = 100;
	public static final EPointTask E_MAXVALUE = new EPointTask(2,_E_MAXVALUE, "E_MAXVALUE");
	// end of enum item

	private String text = new String();
   private int number;
}
