/*
 * Holds a single ResUrlType object, ResUrl_Story with code 0, in a one-slot table; convert(0) or
 * convert("ResUrl_Story") returns it, and any other input returns null.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  ResUrlType
////////////////////////////////////////////
public final class ResUrlType  implements java.io.Serializable 
{
	public static final int _ResUrl_Story = 0;

	/**
	 * Length 1 fits the single instance. Adding a constant means growing this array and giving the
	 * new constructor call the next slot.
	 */
	private static ResUrlType[] constants = new ResUrlType[1] ;

	private String name = new String() ;
	private int    code ;

	private ResUrlType(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	public static ResUrlType convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static ResUrlType convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	public static final ResUrlType ResUrl_Story = new ResUrlType(0,_ResUrl_Story,"ResUrl_Story");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
