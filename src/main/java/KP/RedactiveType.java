/*
 * Two RedactiveType objects with codes 0 and 1, registered at matching slots in a table that
 * convert searches by code or by exact name.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  RedactiveType
////////////////////////////////////////////
public final class RedactiveType  implements java.io.Serializable 
{
	public static final int _redactive_link = 0;
	public static final int _redactive_active = 1;

	private static RedactiveType[] constants = new RedactiveType[2] ;

	private String name = new String() ;
	private int    code ;

	private RedactiveType(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	public static RedactiveType convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	/**
	 * Returns the first object whose toString equals the argument. Because toString returns the
	 * stored name, convert("redactive_active") yields redactive_active and any other spelling
	 * yields null.
	 */
	public static RedactiveType convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	public static final RedactiveType redactive_link = new RedactiveType(0,_redactive_link,"redactive_link");
	public static final RedactiveType redactive_active = new RedactiveType(1,_redactive_active,"redactive_active");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
