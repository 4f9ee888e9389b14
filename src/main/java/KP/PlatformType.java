/*
 * Defines four PlatformType objects whose codes 0 to 3 equal their table slots, so convert(int)
 * finds code n at slot n after n+1 comparisons; convert(String) matches the exact field name.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  PlatformType
////////////////////////////////////////////
public final class PlatformType  implements java.io.Serializable 
{
	public static final int _PLATFORM_UNKNOW = 0;
	public static final int _PLATFORM_IOS = 1;
	public static final int _PLATFORM_ANDROID = 2;
	public static final int _PLATFORM_MAX = 3;

	private static PlatformType[] constants = new PlatformType[4] ;

	private String name = new String() ;
	private int    code ;

	private PlatformType(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	public static PlatformType convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static PlatformType convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	/**
	 * These instances must stay below the constants field. Static initializers run in source
	 * order, so an instance created first would find constants still null and the constructor
	 * would throw.
	 */
	public static final PlatformType PLATFORM_UNKNOW = new PlatformType(0,_PLATFORM_UNKNOW,"PLATFORM_UNKNOW");
	public static final PlatformType PLATFORM_IOS = new PlatformType(1,_PLATFORM_IOS,"PLATFORM_IOS");
	public static final PlatformType PLATFORM_ANDROID = new PlatformType(2,_PLATFORM_ANDROID,"PLATFORM_ANDROID");
	public static final PlatformType PLATFORM_MAX = new PlatformType(3,_PLATFORM_MAX,"PLATFORM_MAX");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
