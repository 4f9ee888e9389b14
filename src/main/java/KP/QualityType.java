/*
 * Two QualityType objects, Quality_Low with code 0 and Quality_High with code 1, are registered in
 * a two-slot table that convert searches by code or by exact name.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  QualityType
////////////////////////////////////////////
public final class QualityType  implements java.io.Serializable 
{
	public static final int _Quality_Low = 0;
	public static final int _Quality_High = 1;

	private static QualityType[] constants = new QualityType[2] ;

	private String name = new String() ;
	private int    code ;

	private QualityType(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	/**
	 * Linear scan by code: convert(1) skips slot 0 and returns Quality_High, while convert(2)
	 * checks both slots and returns null.
	 */
	public static QualityType convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static QualityType convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	public static final QualityType Quality_Low = new QualityType(0,_Quality_Low,"Quality_Low");
	public static final QualityType Quality_High = new QualityType(1,_Quality_High,"Quality_High");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
