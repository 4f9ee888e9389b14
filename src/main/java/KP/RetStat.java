/*
 * Three RetStat objects with codes 0 to 2 at matching slots, registered by their constructor in
 * constants and found again by code or name through convert.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  RetStat
////////////////////////////////////////////
public final class RetStat  implements java.io.Serializable 
{
	public static final int _RetStat_Success = 0;
	public static final int _RetStat_Error = 1;
	public static final int _RetStat_Not_Found_Device = 2;

	private static RetStat[] constants = new RetStat[3] ;

	private String name = new String() ;
	private int    code ;

	private RetStat(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	/**
	 * Returns null rather than throwing for an unknown code. convert(2) gives
	 * RetStat_Not_Found_Device, while convert(-1) gives null, and calling value() on that result
	 * throws NullPointerException.
	 */
	public static RetStat convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static RetStat convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	public static final RetStat RetStat_Success = new RetStat(0,_RetStat_Success,"RetStat_Success");
	public static final RetStat RetStat_Error = new RetStat(1,_RetStat_Error,"RetStat_Error");
	public static final RetStat RetStat_Not_Found_Device = new RetStat(2,_RetStat_Not_Found_Device,"RetStat_Not_Found_Device");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
