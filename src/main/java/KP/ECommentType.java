package KP;

/**
 * Two fixed instances, values 0 and 1, stored at matching slots.
 */
public final class ECommentType implements java.io.Serializable
{
	private static ECommentType[] values = new ECommentType[2];
	private ECommentType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static ECommentType convert(int v)
	{
		// Values other than 0 and 1 return null.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static ECommentType convert(String s)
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
	public static final int _E_C_Comment = 0;
	public static final ECommentType E_C_Comment = new ECommentType(0,_E_C_Comment, "E_C_Comment");
	public static final int _E_C_Replay = 1;
	public static final ECommentType E_C_Replay = new ECommentType(1,_E_C_Replay, "E_C_Replay");
	// end of enum item

	private String text = new String();
   private int number;
}
