/*
 * Four RankID objects whose codes run from 1 to 4 while their table slots run from 0 to 3; convert
 * maps a code or name back to the shared object.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  RankID
////////////////////////////////////////////
public final class RankID  implements java.io.Serializable 
{
	public static final int _RankID_Week = 1;
	public static final int _RankID_Day = 2;
	public static final int _RankID_Month = 3;
	public static final int _RankID_Total = 4;

	private static RankID[] constants = new RankID[4] ;

	private String name = new String() ;
	private int    code ;

	private RankID(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	public static RankID convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static RankID convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	/**
	 * Slot and code are off by one. RankID_Week sits at slot 0 with code 1, so convert(4) scans
	 * all four slots and returns RankID_Total, while convert(0) returns null.
	 */
	public static final RankID RankID_Week = new RankID(0,_RankID_Week,"RankID_Week");
	public static final RankID RankID_Day = new RankID(1,_RankID_Day,"RankID_Day");
	public static final RankID RankID_Month = new RankID(2,_RankID_Month,"RankID_Month");
	public static final RankID RankID_Total = new RankID(3,_RankID_Total,"RankID_Total");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
