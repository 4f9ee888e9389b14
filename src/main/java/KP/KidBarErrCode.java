/*
 * Defines a fixed set of ten result codes, each pairing an int with its constant name, and lets
 * callers map back from either form. Each private constructor call registers its instance in the
 * shared static table at a given slot, and both convert methods scan that table in slot order.
 * Static initializers run top to bottom, so the table must be declared before the constants;
 * otherwise the first constructor would hit a null array while the class loads.
 */
package KP;

public final class KidBarErrCode implements java.io.Serializable
{
	/**
	 * Ten slots, one per constant. Slot and code match here (0 through 9), so convert(5) scans to
	 * slot 5 and returns Ret_UserPointNotEnough.
	 */
	private static KidBarErrCode[] values = new KidBarErrCode[10];
	private String text = new String();
	private int code;

	private KidBarErrCode(int idx, int val, String s)
	{
		text = s;
	  	code = val;
	  	values[idx] = this;
	}

	public final static int _Ret_Success = 0;
	public final static KidBarErrCode Ret_Success = new KidBarErrCode(0, _Ret_Success, "Ret_Success");
	
	public final static int _Ret_ParamErr = 1;
	public final static KidBarErrCode Ret_ParamErr = new KidBarErrCode(1, _Ret_ParamErr, "Ret_ParamErr");
	
	public final static int _Ret_orderHasSuccess = 2;
	public final static KidBarErrCode Ret_orderHasSuccess = new KidBarErrCode(2, _Ret_orderHasSuccess, "Ret_orderHasSuccess");
	
	public final static int _Ret_orderNotExist = 3;
	public final static KidBarErrCode Ret_orderNotExist = new KidBarErrCode(3, _Ret_orderNotExist, "Ret_orderNotExist");
	
	public final static int _Ret_rollBackUserPointFaild = 4;
	public final static KidBarErrCode Ret_rollBackUserPointFaild = new KidBarErrCode(4, _Ret_rollBackUserPointFaild, "Ret_rollBackUserPointFaild");
	
	public final static int _Ret_UserPointNotEnough = 5;
	public final static KidBarErrCode Ret_UserPointNotEnough = new KidBarErrCode(5, _Ret_UserPointNotEnough, "Ret_UserPointNotEnough");
	
	public final static int _Ret_GetUserPointInfoFaild = 6;
	public final static KidBarErrCode Ret_GetUserPointInfoFaild = new KidBarErrCode(6, _Ret_GetUserPointInfoFaild, "Ret_GetUserPointInfoFaild");

	public final static int _Ret_UpdateUserPointInfoFaild = 7;
	public final static KidBarErrCode Ret_UpdateUserPointInfoFaild = new KidBarErrCode(7, _Ret_UpdateUserPointInfoFaild, "Ret_UpdateUserPointInfoFaild");

	public final static int _Ret_Exception = 8;
	public final static KidBarErrCode Ret_Exception = new KidBarErrCode(8, _Ret_Exception, "Ret_Exception");

	public final static int _Ret_NoUserTaskInfo = 9;
	public final static KidBarErrCode Ret_NoUserTaskInfo = new KidBarErrCode(9, _Ret_NoUserTaskInfo, "Ret_NoUserTaskInfo");

	/**
	 * Linear search over all ten slots. It returns null for any int outside 0 to 9, for example
	 * convert(10).
	 */
	public static KidBarErrCode convert(int i)
    {
	  	for (int j = 0; j<values.length; j++)
		if (values[j].value() == i) return values[j];
	  		return null;
    }

  	public static KidBarErrCode convert(String s)
  	{
	  	for (int i = 0; i < values.length; i++)
	    if (values[i].toString().equals(s)) return values[i];
		return null;
  	}

  	public int value() {
    return code;
  }

  public String toString()
  {
    return text;
  }
}
