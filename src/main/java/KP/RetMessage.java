/*
 * Fourteen RetMessage objects with codes 0 to 13, each pairing a result code with its field name.
 * As the static fields below initialize, the constructor stores each object at its slot in
 * constants. convert maps a code or name back to that shared object and returns null for anything
 * unlisted.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  RetMessage
////////////////////////////////////////////
public final class RetMessage  implements java.io.Serializable 
{
	public static final int _RET_SUCCESS = 0;
	public static final int _RET_MESSGAE_EMPTY = 1;
	public static final int _RET_MOBILE_EMPTY = 2;
	public static final int _RET_MESSAGE_TOO_LONG = 3;
	public static final int _RET_FREQUENCY_HIGH = 4;
	public static final int _RET_INTERNAL_ERROR = 5;
	public static final int _RET_CODE_VERIFY_FALSE = 6;
	public static final int _RET_PARAM_ERR = 7;
	public static final int _RET_HadBIND = 8;
	public static final int _RET_HadNotBIND = 9;
	public static final int _RET_NO_UserInfo = 10;
	public static final int _RET_PhoneIsBindForOtherUser = 11;
	public static final int _RET_BindPhoneIsTimeOut = 12;
	public static final int _RET_PhoneHasBeenRegistered = 13;

	/**
	 * Sized to the fourteen instances below. The slot passed to each constructor must be below
	 * this length, or class initialization throws ArrayIndexOutOfBoundsException.
	 */
	private static RetMessage[] constants = new RetMessage[14] ;

	private String name = new String() ;
	private int    code ;

	private RetMessage(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	/**
	 * Scans from slot 0 and stops at the first object whose value() equals code. Since codes equal
	 * slots here, convert(7) returns RET_PARAM_ERR after eight comparisons, and convert(14)
	 * returns null after all fourteen.
	 */
	public static RetMessage convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static RetMessage convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	/**
	 * Must follow constants, because static fields initialize in source order and the array has to
	 * exist before the first constructor writes into it. Moved above it, the constructor would
	 * throw NullPointerException.
	 */
	public static final RetMessage RET_SUCCESS = new RetMessage(0,_RET_SUCCESS,"RET_SUCCESS");
	public static final RetMessage RET_MESSGAE_EMPTY = new RetMessage(1,_RET_MESSGAE_EMPTY,"RET_MESSGAE_EMPTY");
	public static final RetMessage RET_MOBILE_EMPTY = new RetMessage(2,_RET_MOBILE_EMPTY,"RET_MOBILE_EMPTY");
	public static final RetMessage RET_MESSAGE_TOO_LONG = new RetMessage(3,_RET_MESSAGE_TOO_LONG,"RET_MESSAGE_TOO_LONG");
	public static final RetMessage RET_FREQUENCY_HIGH = new RetMessage(4,_RET_FREQUENCY_HIGH,"RET_FREQUENCY_HIGH");
	public static final RetMessage RET_INTERNAL_ERROR = new RetMessage(5,_RET_INTERNAL_ERROR,"RET_INTERNAL_ERROR");
	public static final RetMessage RET_CODE_VERIFY_FALSE = new RetMessage(6,_RET_CODE_VERIFY_FALSE,"RET_CODE_VERIFY_FALSE");
	public static final RetMessage RET_PARAM_ERR = new RetMessage(7,_RET_PARAM_ERR,"RET_PARAM_ERR");
	public static final RetMessage RET_HadBIND = new RetMessage(8,_RET_HadBIND,"RET_HadBIND");
	public static final RetMessage RET_HadNotBIND = new RetMessage(9,_RET_HadNotBIND,"RET_HadNotBIND");
	public static final RetMessage RET_NO_UserInfo = new RetMessage(10,_RET_NO_UserInfo,"RET_NO_UserInfo");
	public static final RetMessage RET_PhoneIsBindForOtherUser = new RetMessage(11,_RET_PhoneIsBindForOtherUser,"RET_PhoneIsBindForOtherUser");
	public static final RetMessage RET_BindPhoneIsTimeOut = new RetMessage(12,_RET_BindPhoneIsTimeOut,"RET_BindPhoneIsTimeOut");
	public static final RetMessage RET_PhoneHasBeenRegistered = new RetMessage(13,_RET_PhoneHasBeenRegistered,"RET_PhoneHasBeenRegistered");

	/**
	 * value() returns the code given to the constructor, which convert(int) compares; toString()
	 * returns the name, which convert(String) compares.
	 */
	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
