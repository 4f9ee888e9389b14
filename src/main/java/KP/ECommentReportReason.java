package KP;

/**
 * Six fixed instances, values 0 to 5, each at the slot matching its value.
 */
public final class ECommentReportReason implements java.io.Serializable
{
	/**
	 * Length 6 must equal the constant count; any empty slot would make convert hit a null element
	 * and throw NullPointerException.
	 */
	private static ECommentReportReason[] values = new ECommentReportReason[6];
	private ECommentReportReason(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static ECommentReportReason convert(int v)
	{
		// Scans all six slots in order; an unmatched value returns null.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static ECommentReportReason convert(String s)
	{
		// Matches only the exact constant name string.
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
	public static final int _E_Comment_LJ = 0;
	public static final ECommentReportReason E_Comment_LJ = new ECommentReportReason(0,_E_Comment_LJ, "E_Comment_LJ");
	public static final int _E_Comment_SQ = 1;
	public static final ECommentReportReason E_Comment_SQ = new ECommentReportReason(1,_E_Comment_SQ, "E_Comment_SQ");
	public static final int _E_Comment_FD = 2;
	public static final ECommentReportReason E_Comment_FD = new ECommentReportReason(2,_E_Comment_FD, "E_Comment_FD");
	public static final int _E_Comment_GJ = 3;
	public static final ECommentReportReason E_Comment_GJ = new ECommentReportReason(3,_E_Comment_GJ, "E_Comment_GJ");
	public static final int _E_Comment_XJ = 4;
	public static final ECommentReportReason E_Comment_XJ = new ECommentReportReason(4,_E_Comment_XJ, "E_Comment_XJ");
	public static final int _E_Comment_QT = 5;
	public static final ECommentReportReason E_Comment_QT = new ECommentReportReason(5,_E_Comment_QT, "E_Comment_QT");
	// end of enum item

	private String text = new String();
   private int number;
}
