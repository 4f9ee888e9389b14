package KP;

/**
 * Here values start at 1 while slots start at 0, so value() and slot index differ.
 */
public final class CourseType implements java.io.Serializable
{
	private static CourseType[] values = new CourseType[2];
	private CourseType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static CourseType convert(int v)
	{
		// Lookup is by value, not slot, so convert(0) returns null and convert(1) gives
		// Course_Audio.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static CourseType convert(String s)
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
	public static final int _Course_Audio = 1;
	public static final CourseType Course_Audio = new CourseType(0,_Course_Audio, "Course_Audio");
	public static final int _Course_Video = 2;
	public static final CourseType Course_Video = new CourseType(1,_Course_Video, "Course_Video");
	// end of enum item

	private String text = new String();
   private int number;
}
