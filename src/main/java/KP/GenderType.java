/*
 * Holds four gender-type constants with values 0 to 3. Each registers itself by position in a
 * static table used by the value and label lookups.
 */
package KP;

import java.io.Serializable;

public final class GenderType  implements Serializable
{
	public static final int _GenderType_NULL = 0;
	public static final int _GenderType_Male = 1;
	public static final int _GenderType_Female = 2;
	public static final int _GenderType_FALSE = 3;
	
	private static GenderType [] values = new GenderType [4];
	
	public static final GenderType GenderType_NULL = new GenderType(0, _GenderType_NULL, "GenderType_NULL");
	public static final GenderType GenderType_Male = new GenderType(1, _GenderType_Male, "GenderType_Male");
	public static final GenderType GenderType_Female = new GenderType(2, _GenderType_Female, "GenderType_Female");
	public static final GenderType GenderType_FALSE = new GenderType(3, _GenderType_FALSE, "GenderType_FALSE");
	

	private String label = new String();
	private int value;

	/**
	 * The index argument fixes the slot. If two constants were given the same index, one would be
	 * unreachable through convert and another slot would stay null, which makes convert throw.
	 */
	private GenderType(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	public static GenderType convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	/**
	 * A label lookup needs the exact constant name, for example "GenderType_Male"; anything else
	 * returns null.
	 */
	public static GenderType convert(String str) {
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
