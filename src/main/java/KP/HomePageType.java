/*
 * Holds sixteen home-page section constants whose values 0 to 15 coincide with their table
 * positions. Each constant is created during class initialization and registers itself in the
 * shared static table. convert(int) and convert(String) then search that table by value or by
 * label and return the registered instance, or null. value() gives the integer and toString()
 * gives the label; these are the two keys the lookups compare.
 */
package KP;

import java.io.Serializable;

public final class HomePageType  implements Serializable
{
	public static final int _HomePage_Unknow = 0;
	public static final int _HomePage_New = 1;
	public static final int _HomePage_Rank = 2;
	public static final int _HomePage_Radio = 3;
	public static final int _HomePage_Education = 4;
	public static final int _HomePage_Web = 5;
	public static final int _HomePage_WebView = 6;
	public static final int _HomePage_Activity = 7;
	public static final int _HomePage_History = 8;
	public static final int _HomePage_Collection = 9;
	public static final int _HomePage_ParentsClassroom = 10;
	public static final int _HomePage_Operate = 11;
	public static final int _HomePage_Guess = 12;
	public static final int _HomePage_School = 13;
	public static final int _HomePage_QualityGoods = 14;
	public static final int _HomePage_WemediaRadio = 15;
	
	/**
	 * Must hold exactly sixteen slots, one per constant below. A seventeenth constant needs a
	 * larger array, or class initialization fails with an index error.
	 */
	private static HomePageType [] values = new HomePageType [16];
	
	public static final HomePageType HomePage_Unknow = new HomePageType(0, _HomePage_Unknow, "HomePage_Unknow");
	public static final HomePageType HomePage_New = new HomePageType(1, _HomePage_New, "HomePage_New");
	public static final HomePageType HomePage_Rank = new HomePageType(2, _HomePage_Rank, "HomePage_Rank");
	public static final HomePageType HomePage_Radio = new HomePageType(3, _HomePage_Radio, "HomePage_Radio");
	public static final HomePageType HomePage_Education = new HomePageType(4, _HomePage_Education, "HomePage_Education");
	public static final HomePageType HomePage_Web = new HomePageType(5, _HomePage_Web, "HomePage_Web");
	public static final HomePageType HomePage_WebView = new HomePageType(6, _HomePage_WebView, "HomePage_WebView");
	public static final HomePageType HomePage_Activity = new HomePageType(7, _HomePage_Activity, "HomePage_Activity");
	public static final HomePageType HomePage_History = new HomePageType(8, _HomePage_History, "HomePage_History");
	public static final HomePageType HomePage_Collection = new HomePageType(9, _HomePage_Collection, "HomePage_Collection");
	public static final HomePageType HomePage_ParentsClassroom = new HomePageType(10, _HomePage_ParentsClassroom, "HomePage_ParentsClassroom");
	public static final HomePageType HomePage_Operate = new HomePageType(11, _HomePage_Operate, "HomePage_Operate");
	public static final HomePageType HomePage_Guess = new HomePageType(12, _HomePage_Guess, "HomePage_Guess");
	public static final HomePageType HomePage_School = new HomePageType(13, _HomePage_School, "HomePage_School");
	public static final HomePageType HomePage_QualityGoods = new HomePageType(14, _HomePage_QualityGoods, "HomePage_QualityGoods");
	public static final HomePageType HomePage_WemediaRadio = new HomePageType(15, _HomePage_WemediaRadio, "HomePage_WemediaRadio");
	

	/**
	 * The label is the constant's name text and is what convert(String) matches. Its initial empty
	 * string is replaced in the constructor.
	 */
	private String label = new String();
	private int value;

	private HomePageType(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	/**
	 * The scan cost grows with the table. convert(15) compares all sixteen values before returning
	 * HomePage_WemediaRadio, and convert(16) also compares sixteen before returning null.
	 */
	public static HomePageType convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	public static HomePageType convert(String str) {
 		for(int i = 0; i < values.length; i++)
		{
			if(values[i].toString().equals(str))
				return values[i];
		}
		return null;
	}


	/**
	 * The integer key that convert(int) searches for. It is independent of the table position,
	 * even though the two match in this class.
	 */
	public int value() {	
		return value;
	}

	@Override
	public String toString() {
		return label;
	}

}
