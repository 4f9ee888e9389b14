/*
 * Holds three constants with values 1 to 3, stored at positions 0 to 2 and looked up by value or
 * label through a linear scan.
 */
package KP;

import java.io.Serializable;

public final class ISRESType  implements Serializable
{
	public static final int _ISRES_Type_BACKDROP = 1;
	public static final int _ISRES_Type_SCENE = 2;
	public static final int _ISRES_Type_SCRIPT = 3;
	
	private static ISRESType [] values = new ISRESType [3];
	
	public static final ISRESType ISRES_Type_BACKDROP = new ISRESType(0, _ISRES_Type_BACKDROP, "ISRES_Type_BACKDROP");
	public static final ISRESType ISRES_Type_SCENE = new ISRESType(1, _ISRES_Type_SCENE, "ISRES_Type_SCENE");
	public static final ISRESType ISRES_Type_SCRIPT = new ISRESType(2, _ISRES_Type_SCRIPT, "ISRES_Type_SCRIPT");
	

	private String label = new String();
	private int value;

	private ISRESType(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	/**
	 * Value and position are offset by one. convert(1) returns ISRES_Type_BACKDROP from slot 0,
	 * and convert(0) returns null rather than the first constant.
	 */
	public static ISRESType convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	public static ISRESType convert(String str) {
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
