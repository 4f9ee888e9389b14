/*
 * Holds three gender constants for statistics, with values 0 to 2. They are kept in a table
 * indexed by position and searched by value or by label.
 */
package KP;

import java.io.Serializable;

public final class GenderTypeStat  implements Serializable
{
	public static final int _Gender_Unknow = 0;
	public static final int _Gender_Male = 1;
	public static final int _Gender_Female = 2;
	
	private static GenderTypeStat [] values = new GenderTypeStat [3];
	
	public static final GenderTypeStat Gender_Unknow = new GenderTypeStat(0, _Gender_Unknow, "Gender_Unknow");
	public static final GenderTypeStat Gender_Male = new GenderTypeStat(1, _Gender_Male, "Gender_Male");
	public static final GenderTypeStat Gender_Female = new GenderTypeStat(2, _Gender_Female, "Gender_Female");
	

	private String label = new String();
	private int value;

	/**
	 * Runs only during class initialization, once per constant. Label and value are set only here
	 * and have no setters, so each constant stays fixed.
	 */
	private GenderTypeStat(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	/**
	 * An out-of-range value such as 3 scans all three slots and returns null.
	 */
	public static GenderTypeStat convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	public static GenderTypeStat convert(String str) {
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
