/*
 * Two RadioOpt objects whose codes start at 1, held in a two-slot table that convert searches by
 * code or name.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  RadioOpt
////////////////////////////////////////////
public final class RadioOpt  implements java.io.Serializable 
{
	public static final int _Radio_open = 1;
	public static final int _Radio_close = 2;

	private static RadioOpt[] constants = new RadioOpt[2] ;

	private String name = new String() ;
	private int    code ;

	private RadioOpt(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	public static RadioOpt convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static RadioOpt convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	/**
	 * The first argument is the table slot, not the code. Radio_open sits at slot 0 with code 1,
	 * so convert(1) returns it and convert(0) returns null.
	 */
	public static final RadioOpt Radio_open = new RadioOpt(0,_Radio_open,"Radio_open");
	public static final RadioOpt Radio_close = new RadioOpt(1,_Radio_close,"Radio_close");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
