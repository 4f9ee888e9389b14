package KP;

/**
 * Two-constant enum-style class; values 0 and 1 also serve as array slots.
 */
public final class ClassifyType implements java.io.Serializable
{
	private static ClassifyType[] values = new ClassifyType[2];
	private ClassifyType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static ClassifyType convert(int v)
	{
		// An unknown value falls through the scan and yields null.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static ClassifyType convert(String s)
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
	public static final int _Classify_Unknow = 0;
	public static final ClassifyType Classify_Unknow = new ClassifyType(0,_Classify_Unknow, "Classify_Unknow");
	public static final int _Classify_Album = 1;
	public static final ClassifyType Classify_Album = new ClassifyType(1,_Classify_Album, "Classify_Album");
	// end of enum item

	private String text = new String();
   private int number;
}
