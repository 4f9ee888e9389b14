/*
 * Lists 26 result codes for merchandise operations as singleton instances, each holding an int
 * code and its constant name. As the class loads, the private constructor stores every instance in
 * a static table at an explicit slot. convert scans that table to map an int or a name back to the
 * instance, or to null when nothing matches. Slots run 0 to 25 without gaps while the codes skip 8
 * and 9, so from the ninth entry onward a slot number is not a code.
 */
package KP;

public final class KidMerchandiseRet implements java.io.Serializable
{
	/**
	 * Declared before the constants so it exists when each constructor writes into it. Its length
	 * of 26 must equal the number of constants, and each new constant needs the next free slot.
	 */
	private static KidMerchandiseRet[] values = new KidMerchandiseRet[26];
	/**
	 * Overwritten in the constructor, so once the class has loaded every instance's text is its
	 * constant's name.
	 */
	private String text = new String();
	private int code;

	/**
	 * idx picks the table slot and val the returned code. They agree for slots 0 to 7 and differ
	 * by two from slot 8 on.
	 */
	private KidMerchandiseRet(int idx, int val, String s)
	{
		text = s;
	  	code = val;
	  	values[idx] = this;
	}

	public final static int _KidMerchandiseRet_Success = 0;
	public final static KidMerchandiseRet KidMerchandiseRet_Success = new KidMerchandiseRet(0, _KidMerchandiseRet_Success, "KidMerchandiseRet_Success");
	
	public final static int _KidMerchandiseRet_Error = 1;
	public final static KidMerchandiseRet KidMerchandiseRet_Error = new KidMerchandiseRet(1, _KidMerchandiseRet_Error, "KidMerchandiseRet_Error");
	
	public final static int _KidMerchandiseRet_Error_Exception = 2;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Exception = new KidMerchandiseRet(2, _KidMerchandiseRet_Error_Exception, "KidMerchandiseRet_Error_Exception");
	
	public final static int _KidMerchandiseRet_Error_Not_Found_Last = 3;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Not_Found_Last = new KidMerchandiseRet(3, _KidMerchandiseRet_Error_Not_Found_Last, "KidMerchandiseRet_Error_Not_Found_Last");
	
	public final static int _KidMerchandiseRet_Error_Not_Found_ID = 4;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Not_Found_ID = new KidMerchandiseRet(4, _KidMerchandiseRet_Error_Not_Found_ID, "KidMerchandiseRet_Error_Not_Found_ID");

	public final static int _KidMerchandiseRet_Error_Curl = 5;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Curl = new KidMerchandiseRet(5, _KidMerchandiseRet_Error_Curl, "KidMerchandiseRet_Error_Curl");

	public final static int _KidMerchandiseRet_Error_Auth = 6;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Auth = new KidMerchandiseRet(6, _KidMerchandiseRet_Error_Auth, "KidMerchandiseRet_Error_Auth");

	public final static int _KidMerchandiseRet_Error_Not_Found_LC = 7;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Not_Found_LC = new KidMerchandiseRet(7, _KidMerchandiseRet_Error_Not_Found_LC, "KidMerchandiseRet_Error_Not_Found_LC");

	/**
	 * Codes jump from 7 to 10 here while slots continue at 8, so convert(10) returns this instance
	 * and convert(8) or convert(9) returns null.
	 */
	public final static int _KidMerchandiseRet_Error_Coin_Not_Enough = 10;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Coin_Not_Enough = new KidMerchandiseRet(8, _KidMerchandiseRet_Error_Coin_Not_Enough, "KidMerchandiseRet_Error_Coin_Not_Enough");
	
	public final static int _KidMerchandiseRet_Error_No_Cargo = 11;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_No_Cargo = new KidMerchandiseRet(9, _KidMerchandiseRet_Error_No_Cargo, "KidMerchandiseRet_Error_No_Cargo");
	
	public final static int _KidMerchandiseRet_Error_Invalid_Cagro = 12;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Invalid_Cagro = new KidMerchandiseRet(10, _KidMerchandiseRet_Error_Invalid_Cagro, "KidMerchandiseRet_Error_Invalid_Cagro");
	
	public final static int _KidMerchandiseRet_Error_Already_Buy = 13;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Already_Buy = new KidMerchandiseRet(11, _KidMerchandiseRet_Error_Already_Buy, "KidMerchandiseRet_Error_Already_Buy");

	public final static int _KidMerchandiseRet_Error_Midas_Busy = 14;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Midas_Busy = new KidMerchandiseRet(12, _KidMerchandiseRet_Error_Midas_Busy, "KidMerchandiseRet_Error_Midas_Busy");

	public final static int _KidMerchandiseRet_Error_Invalid_Present = 15;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Invalid_Present = new KidMerchandiseRet(13, _KidMerchandiseRet_Error_Invalid_Present, "KidMerchandiseRet_Error_Invalid_Present");

	public final static int _KidMerchandiseRet_Error_Already_Free = 16;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Already_Free = new KidMerchandiseRet(14, _KidMerchandiseRet_Error_Already_Free, "KidMerchandiseRet_Error_Already_Free");

	public final static int _KidMerchandiseRet_Error_Invalid_User = 17;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Invalid_User = new KidMerchandiseRet(15, _KidMerchandiseRet_Error_Invalid_User, "KidMerchandiseRet_Error_Invalid_User");

	public final static int _KidMerchandiseRet_Error_Midas_Other = 18;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Midas_Other = new KidMerchandiseRet(16, _KidMerchandiseRet_Error_Midas_Other, "KidMerchandiseRet_Error_Midas_Other");

	public final static int _KidMerchandiseRet_Error_Out_Of_Stock = 19;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Out_Of_Stock = new KidMerchandiseRet(17, _KidMerchandiseRet_Error_Out_Of_Stock, "KidMerchandiseRet_Error_Out_Of_Stock");

	public final static int _KidMerchandiseRet_Error_Invalid_Code = 20;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Invalid_Code = new KidMerchandiseRet(18, _KidMerchandiseRet_Error_Invalid_Code, "KidMerchandiseRet_Error_Invalid_Code");

	public final static int _KidMerchandiseRet_Error_Invalid_Ticket = 21;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Invalid_Ticket = new KidMerchandiseRet(19, _KidMerchandiseRet_Error_Invalid_Ticket, "KidMerchandiseRet_Error_Invalid_Ticket");

	public final static int _KidMerchandiseRet_Error_Invalid_Type = 22;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Invalid_Type = new KidMerchandiseRet(20, _KidMerchandiseRet_Error_Invalid_Type, "KidMerchandiseRet_Error_Invalid_Type");

	public final static int _KidMerchandiseRet_Error_Already_Use = 23;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Already_Use = new KidMerchandiseRet(21, _KidMerchandiseRet_Error_Already_Use, "KidMerchandiseRet_Error_Already_Use");

	public final static int _KidMerchandiseRet_Error_NOT_ENOUGH_POINT = 24;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_NOT_ENOUGH_POINT = new KidMerchandiseRet(22, _KidMerchandiseRet_Error_NOT_ENOUGH_POINT, "KidMerchandiseRet_Error_NOT_ENOUGH_POINT");

	public final static int _KidMerchandiseRet_Error_NO_CHANCE = 25;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_NO_CHANCE = new KidMerchandiseRet(23, _KidMerchandiseRet_Error_NO_CHANCE, "KidMerchandiseRet_Error_NO_CHANCE");

	public final static int _KidMerchandiseRet_Error_Already_Exchange = 26;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Already_Exchange = new KidMerchandiseRet(24, _KidMerchandiseRet_Error_Already_Exchange, "KidMerchandiseRet_Error_Already_Exchange");

	/**
	 * The last constant, in slot 25 (the final array index) with code 27, the highest code. Any
	 * code above 27 misses in convert(int).
	 */
	public final static int _KidMerchandiseRet_Error_Not_Found_Channel = 27;
	public final static KidMerchandiseRet KidMerchandiseRet_Error_Not_Found_Channel = new KidMerchandiseRet(25, _KidMerchandiseRet_Error_Not_Found_Channel, "KidMerchandiseRet_Error_Not_Found_Channel");

	/**
	 * Walks all 26 slots in order and returns the first instance whose code is i. Every code is
	 * distinct, so the result is unique, and negatives or gaps such as 8, 9 and 28 yield null.
	 */
	public static KidMerchandiseRet convert(int i)
    {
	  	for (int j = 0; j<values.length; j++)
		if (values[j].value() == i) return values[j];
	  		// Reached only after every slot has been checked without a match.
	  		return null;
    }

  	/**
  	 * Compares against the stored name with case-sensitive equals, so
  	 * "KidMerchandiseRet_Error_Curl" returns the code-5 instance while "Error_Curl" or a null
  	 * string returns null.
  	 */
  	public static KidMerchandiseRet convert(String s)
  	{
	  	for (int i = 0; i < values.length; i++)
	    if (values[i].toString().equals(s)) return values[i];
		return null;
  	}

  	/**
  	 * Gives the public code, which for Error_Out_Of_Stock is 19 though it occupies slot 17.
  	 */
  	public int value() {
    return code;
  }

  /**
   * Returns the name set by the constructor, the same text convert(String) matches, so
   * convert(x.toString()) gives back x for every constant.
   */
  public String toString()
  {
    return text;
  }
}
