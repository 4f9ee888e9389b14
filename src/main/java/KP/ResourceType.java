/*
 * Seven ResourceType objects pair int codes with names. The codes 0 to 3 and 100, 101, 103 are not
 * contiguous, so lookups go through a linear scan of the constants table rather than indexing by
 * code.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  ResourceType
////////////////////////////////////////////
public final class ResourceType  implements java.io.Serializable 
{
	public static final int _Resource_Audio = 0;
	public static final int _Resource_Video = 1;
	public static final int _Resource_Play = 2;
	public static final int _Resource_Book = 3;
	public static final int _Resource_Money_Audio = 100;
	public static final int _Resource_Money_Video = 101;
	public static final int _Resource_Money_Book = 103;

	private static ResourceType[] constants = new ResourceType[7] ;

	private String name = new String() ;
	private int    code ;

	private ResourceType(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	/**
	 * Slots and codes diverge after slot 3, so indexing constants by code would go out of range.
	 * The scan compares value() instead: convert(103) returns Resource_Money_Book from slot 6, and
	 * convert(102) returns null after checking all seven.
	 */
	public static ResourceType convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static ResourceType convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	public static final ResourceType Resource_Audio = new ResourceType(0,_Resource_Audio,"Resource_Audio");
	public static final ResourceType Resource_Video = new ResourceType(1,_Resource_Video,"Resource_Video");
	public static final ResourceType Resource_Play = new ResourceType(2,_Resource_Play,"Resource_Play");
	public static final ResourceType Resource_Book = new ResourceType(3,_Resource_Book,"Resource_Book");
	/**
	 * Slot 4 holds code 100. The first constructor argument is only the table position and must
	 * run from 0 to 6 without gaps.
	 */
	public static final ResourceType Resource_Money_Audio = new ResourceType(4,_Resource_Money_Audio,"Resource_Money_Audio");
	public static final ResourceType Resource_Money_Video = new ResourceType(5,_Resource_Money_Video,"Resource_Money_Video");
	public static final ResourceType Resource_Money_Book = new ResourceType(6,_Resource_Money_Book,"Resource_Money_Book");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
