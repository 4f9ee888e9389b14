/*
 * Holds two error-code constants, 0 and 1, with lookups from the integer or the label back to the
 * one shared instance for each.
 */
package KP;

import java.io.Serializable;

public final class EerrorCode  implements Serializable
{
	public static final int _EerrorCode_none = 0;
	public static final int _EerrorCode_praised = 1;
	
	private static EerrorCode [] values = new EerrorCode [2];
	
	public static final EerrorCode EerrorCode_none = new EerrorCode(0, _EerrorCode_none, "EerrorCode_none");
	public static final EerrorCode EerrorCode_praised = new EerrorCode(1, _EerrorCode_praised, "EerrorCode_praised");
	

	private String label = new String();
	private int value;

	private EerrorCode(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	/**
	 * Scans both slots. Any value other than 0 or 1 yields null, so callers must handle a code
	 * that is not found.
	 */
	public static EerrorCode convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	public static EerrorCode convert(String str) {
 		for(int i = 0; i < values.length; i++)
		{
			if(values[i].toString().equals(str))
				return values[i];
		}
		return null;
	}


	public int value() {	
		return value;
	}

	@Override
	public String toString() {
		return label;
	}

}
