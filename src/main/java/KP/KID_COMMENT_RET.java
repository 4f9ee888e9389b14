/*
 * Holds ten result codes for comment operations, with values 0 to 8 plus 1000, each paired with a
 * label. The constructor stores each code in the static table at its position 0 to 9. convert maps
 * an integer or a label back to the shared code instance, or to null when nothing matches.
 */
package KP;

import java.io.Serializable;

public final class KID_COMMENT_RET  implements Serializable
{
	public static final int _KID_COMMENT_RET_SUCCESS = 0;
	public static final int _KID_COMMENT_RET_NOT_EXIST = 1;
	public static final int _KID_COMMENT_RET_NOT_YOURS = 2;
	public static final int _KID_COMMENT_RET_IS_DELETE = 3;
	public static final int _KID_COMMENT_RET_PARAM_INVALIDE = 4;
	public static final int _KID_COMMENT_RET_COMMENT_PERMISSION_DENY = 5;
	public static final int _KID_COMMENT_RET_COMMENT_CONTENT_ILLEGAL = 6;
	public static final int _KID_COMMENT_RET_COMMENT_LOGIN_INVALIDE = 7;
	public static final int _KID_COMMENT_RET_COMMENT_RES_HOST_NOT_EXIST = 8;
	public static final int _KID_COMMENT_RET_EXCEPTION = 1000;
	
	/**
	 * Ten slots for ten codes. The positions are dense even though the value of the last code
	 * jumps to 1000.
	 */
	private static KID_COMMENT_RET [] values = new KID_COMMENT_RET [10];
	
	public static final KID_COMMENT_RET KID_COMMENT_RET_SUCCESS = new KID_COMMENT_RET(0, _KID_COMMENT_RET_SUCCESS, "KID_COMMENT_RET_SUCCESS");
	public static final KID_COMMENT_RET KID_COMMENT_RET_NOT_EXIST = new KID_COMMENT_RET(1, _KID_COMMENT_RET_NOT_EXIST, "KID_COMMENT_RET_NOT_EXIST");
	public static final KID_COMMENT_RET KID_COMMENT_RET_NOT_YOURS = new KID_COMMENT_RET(2, _KID_COMMENT_RET_NOT_YOURS, "KID_COMMENT_RET_NOT_YOURS");
	public static final KID_COMMENT_RET KID_COMMENT_RET_IS_DELETE = new KID_COMMENT_RET(3, _KID_COMMENT_RET_IS_DELETE, "KID_COMMENT_RET_IS_DELETE");
	public static final KID_COMMENT_RET KID_COMMENT_RET_PARAM_INVALIDE = new KID_COMMENT_RET(4, _KID_COMMENT_RET_PARAM_INVALIDE, "KID_COMMENT_RET_PARAM_INVALIDE");
	public static final KID_COMMENT_RET KID_COMMENT_RET_COMMENT_PERMISSION_DENY = new KID_COMMENT_RET(5, _KID_COMMENT_RET_COMMENT_PERMISSION_DENY, "KID_COMMENT_RET_COMMENT_PERMISSION_DENY");
	public static final KID_COMMENT_RET KID_COMMENT_RET_COMMENT_CONTENT_ILLEGAL = new KID_COMMENT_RET(6, _KID_COMMENT_RET_COMMENT_CONTENT_ILLEGAL, "KID_COMMENT_RET_COMMENT_CONTENT_ILLEGAL");
	public static final KID_COMMENT_RET KID_COMMENT_RET_COMMENT_LOGIN_INVALIDE = new KID_COMMENT_RET(7, _KID_COMMENT_RET_COMMENT_LOGIN_INVALIDE, "KID_COMMENT_RET_COMMENT_LOGIN_INVALIDE");
	public static final KID_COMMENT_RET KID_COMMENT_RET_COMMENT_RES_HOST_NOT_EXIST = new KID_COMMENT_RET(8, _KID_COMMENT_RET_COMMENT_RES_HOST_NOT_EXIST, "KID_COMMENT_RET_COMMENT_RES_HOST_NOT_EXIST");
	public static final KID_COMMENT_RET KID_COMMENT_RET_EXCEPTION = new KID_COMMENT_RET(9, _KID_COMMENT_RET_EXCEPTION, "KID_COMMENT_RET_EXCEPTION");
	

	private String label = new String();
	private int value;

	private KID_COMMENT_RET(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	/**
	 * For example, convert(1000) compares 0 through 8, then matches slot 9 and returns
	 * KID_COMMENT_RET_EXCEPTION. convert(9) finds no match and returns null, so an unknown code is
	 * not mapped to the exception code.
	 */
	public static KID_COMMENT_RET convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	/**
	 * Labels carry the full prefix, so "KID_COMMENT_RET_SUCCESS" matches while "SUCCESS" returns
	 * null.
	 */
	public static KID_COMMENT_RET convert(String str) {
 		for(int i = 0; i < values.length; i++)
		{
			if(values[i].toString().equals(str))
				return values[i];
		}
		return null;
	}


	/**
	 * Returns the integer code that convert(int) accepts. No two codes share a value, so
	 * convert(c.value()) yields c for every code here.
	 */
	public int value() {	
		return value;
	}

	@Override
	public String toString() {
		return label;
	}

}
