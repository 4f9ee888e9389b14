/*
 * Holds six result codes for a discover operation as singleton instances, each storing its int and
 * its name. Each instance is registered by slot in a static table when the class loads. convert
 * maps an int or a name back to the instance by scanning that table, and yields null when nothing
 * matches.
 */
package KP;

public final class KidDiscoverRet implements java.io.Serializable
{
	/**
	 * Must stay above the constants: static fields initialize in order, and the constructor writes
	 * into this array.
	 */
	private static KidDiscoverRet[] values = new KidDiscoverRet[6];
	private String text = new String();
	private int code;

	private KidDiscoverRet(int idx, int val, String s)
	{
		text = s;
	  	code = val;
	  	values[idx] = this;
	}

	public final static int _KidDiscoverRet_Success = 0;
	public final static KidDiscoverRet KidDiscoverRet_Success = new KidDiscoverRet(0, _KidDiscoverRet_Success, "KidDiscoverRet_Success");
	
	public final static int _KidDiscoverRet_Error = 1;
	public final static KidDiscoverRet KidDiscoverRet_Error = new KidDiscoverRet(1, _KidDiscoverRet_Error, "KidDiscoverRet_Error");
	
	public final static int _KidDiscoverRet_Error_Exception = 2;
	public final static KidDiscoverRet KidDiscoverRet_Error_Exception = new KidDiscoverRet(2, _KidDiscoverRet_Error_Exception, "KidDiscoverRet_Error_Exception");
	
	public final static int _KidDiscoverRet_Error_Not_Found_Last = 3;
	public final static KidDiscoverRet KidDiscoverRet_Error_Not_Found_Last = new KidDiscoverRet(3, _KidDiscoverRet_Error_Not_Found_Last, "KidDiscoverRet_Error_Not_Found_Last");
	
	public final static int _KidDiscoverRet_Error_Not_Found_ID = 4;
	public final static KidDiscoverRet KidDiscoverRet_Error_Not_Found_ID = new KidDiscoverRet(4, _KidDiscoverRet_Error_Not_Found_ID, "KidDiscoverRet_Error_Not_Found_ID");
	
	public final static int _KidDiscoverRet_Error_Not_Found_LC = 5;
	public final static KidDiscoverRet KidDiscoverRet_Error_Not_Found_LC = new KidDiscoverRet(5, _KidDiscoverRet_Error_Not_Found_LC, "KidDiscoverRet_Error_Not_Found_LC");

	public static KidDiscoverRet convert(int i)
    {
	  	for (int j = 0; j<values.length; j++)
		if (values[j].value() == i) return values[j];
	  		return null;
    }

  	/**
  	 * Compares with the exact, case-sensitive constant name, so "KidDiscoverRet_Error" matches
  	 * slot 1, while "kiddiscoverret_error" or null gives null.
  	 */
  	public static KidDiscoverRet convert(String s)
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
