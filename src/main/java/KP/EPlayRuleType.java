package KP;

/**
 * Nine fixed instances, values 0 to 8, each stored at the slot matching its value.
 */
public final class EPlayRuleType implements java.io.Serializable
{
	/**
	 * Length 9 must equal the number of constants; a shortfall throws during class initialization
	 * and an extra slot stays null and breaks the lookups.
	 */
	private static EPlayRuleType[] values = new EPlayRuleType[9];
	private EPlayRuleType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static EPlayRuleType convert(int v)
	{
		// Linear scan over nine entries; any value outside 0 to 8 returns null.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static EPlayRuleType convert(String s)
	{
		// Exact name match against the constant names below; no trimming or case folding.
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
	public static final int _E_PlayRule_All = 0;
	public static final EPlayRuleType E_PlayRule_All = new EPlayRuleType(0,_E_PlayRule_All, "E_PlayRule_All");
	public static final int _E_PlayRule_Album = 1;
	public static final EPlayRuleType E_PlayRule_Album = new EPlayRuleType(1,_E_PlayRule_Album, "E_PlayRule_Album");
	public static final int _E_PlayRule_Albumx = 2;
	public static final EPlayRuleType E_PlayRule_Albumx = new EPlayRuleType(2,_E_PlayRule_Albumx, "E_PlayRule_Albumx");
	public static final int _E_PlayRule_Story = 3;
	public static final EPlayRuleType E_PlayRule_Story = new EPlayRuleType(3,_E_PlayRule_Story, "E_PlayRule_Story");
	public static final int _E_PlayRule_Host = 4;
	public static final EPlayRuleType E_PlayRule_Host = new EPlayRuleType(4,_E_PlayRule_Host, "E_PlayRule_Host");
	public static final int _E_PlayRule_Host_Album = 5;
	public static final EPlayRuleType E_PlayRule_Host_Album = new EPlayRuleType(5,_E_PlayRule_Host_Album, "E_PlayRule_Host_Album");
	public static final int _E_PlayRule_Host_Story = 6;
	public static final EPlayRuleType E_PlayRule_Host_Story = new EPlayRuleType(6,_E_PlayRule_Host_Story, "E_PlayRule_Host_Story");
	public static final int _E_PlayRule_Story_All = 7;
	public static final EPlayRuleType E_PlayRule_Story_All = new EPlayRuleType(7,_E_PlayRule_Story_All, "E_PlayRule_Story_All");
	public static final int _E_PlayRule_Host_Story_All = 8;
	public static final EPlayRuleType E_PlayRule_Host_Story_All = new EPlayRuleType(8,_E_PlayRule_Host_Story_All, "E_PlayRule_Host_Story_All");
	// end of enum item

	private String text = new String();
   private int number;
}
