/*
 * Five RangeType objects with codes 0 to 4. Each constructor stores its object at the slot equal
 * to its code, and the two convert methods look it up again.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  RangeType
////////////////////////////////////////////
public final class RangeType  implements java.io.Serializable 
{
	public static final int _E_ALL = 0;
	public static final int _E_ALLCARGO = 1;
	public static final int _E_SINGLEALBUM = 2;
	public static final int _E_SINGLESUBJECT = 3;
	public static final int _E_SINGLEDIVISION = 4;

	private static RangeType[] constants = new RangeType[5] ;

	private String name = new String() ;
	private int    code ;

	private RangeType(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	public static RangeType convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	/**
	 * Compares with String.equals on the stored name, so the match is case-sensitive.
	 * convert("E_ALL") returns E_ALL and convert("e_all") returns null. A null argument also
	 * returns null, because equals(null) is false.
	 */
	public static RangeType convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	public static final RangeType E_ALL = new RangeType(0,_E_ALL,"E_ALL");
	public static final RangeType E_ALLCARGO = new RangeType(1,_E_ALLCARGO,"E_ALLCARGO");
	public static final RangeType E_SINGLEALBUM = new RangeType(2,_E_SINGLEALBUM,"E_SINGLEALBUM");
	public static final RangeType E_SINGLESUBJECT = new RangeType(3,_E_SINGLESUBJECT,"E_SINGLESUBJECT");
	public static final RangeType E_SINGLEDIVISION = new RangeType(4,_E_SINGLEDIVISION,"E_SINGLEDIVISION");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
