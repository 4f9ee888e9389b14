/*
 * Two RadioType objects, Radio_old with code 1 and Radio_column with code 2, each registered by
 * its constructor in the constants table.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  RadioType
////////////////////////////////////////////
public final class RadioType  implements java.io.Serializable 
{
	public static final int _Radio_old = 1;
	public static final int _Radio_column = 2;

	private static RadioType[] constants = new RadioType[2] ;

	private String name = new String() ;
	private int    code ;

	private RadioType(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	/**
	 * Matches on value(), not on the slot index, because the codes here run one above the slots;
	 * convert(2) reaches slot 1 and returns Radio_column.
	 */
	public static RadioType convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static RadioType convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	public static final RadioType Radio_old = new RadioType(0,_Radio_old,"Radio_old");
	public static final RadioType Radio_column = new RadioType(1,_Radio_column,"Radio_column");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
