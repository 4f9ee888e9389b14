package KP;

/**
 * Fixed set of four instances with values 0 to 3; AppUser_Max is itself a registered constant, so
 * convert(3) returns it.
 */
public final class AppUserType implements java.io.Serializable
{
	/**
	 * Array length 4 must equal the number of constants, or a constructor throws
	 * ArrayIndexOutOfBoundsException during class initialization.
	 */
	private static AppUserType[] values = new AppUserType[4];
	private AppUserType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static AppUserType convert(int v)
	{
		// Returns null for any value outside 0 to 3, so callers must check the result.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static AppUserType convert(String s)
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
	public static final int _AppUser_Unknow = 0;
	public static final AppUserType AppUser_Unknow = new AppUserType(0,_AppUser_Unknow, "AppUser_Unknow");
	public static final int _AppUser_Iphone = 1;
	public static final AppUserType AppUser_Iphone = new AppUserType(1,_AppUser_Iphone, "AppUser_Iphone");
	public static final int _AppUser_Android = 2;
	public static final AppUserType AppUser_Android = new AppUserType(2,_AppUser_Android, "AppUser_Android");
	public static final int _AppUser_Max = 3;
	public static final AppUserType AppUser_Max = new AppUserType(3,_AppUser_Max, "AppUser_Max");
	// end of enum item

	private String text = new String();
   private int number;
}
