package KP;

/**
 * Two-constant enum-style class; the array length of 2 must track any added constants.
 */
public final class CodeType implements java.io.Serializable
{
	private static CodeType[] values = new CodeType[2];
	private CodeType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static CodeType convert(int v)
	{
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static CodeType convert(String s)
	{
		// Name lookup is exact and case-sensitive.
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
	public static final int _Code_Present = 0;
	public static final CodeType Code_Present = new CodeType(0,_Code_Present, "Code_Present");
	public static final int _Code_Ticket = 1;
	public static final CodeType Code_Ticket = new CodeType(1,_Code_Ticket, "Code_Ticket");
	// end of enum item

	private String text = new String();
   private int number;
}
