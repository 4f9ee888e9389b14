/*
 * Holds ten advertisement-type constants whose integer values fall in two runs, 0 to 4 and 10 to
 * 13, plus 100. The constructor records each one at a dense position from 0 to 9, so after the
 * first five the value and the table index differ. Both convert methods scan the table instead of
 * indexing it.
 */
package KP;

import java.io.Serializable;

public final class EmbAdvType  implements Serializable
{
	public static final int _E_All = 0;
	public static final int _E_WM_Host = 1;
	public static final int _E_WM_Album = 2;
	public static final int _E_WM_Story = 3;
	public static final int _E_WM_Store = 4;
	public static final int _E_Trd_Category = 10;
	public static final int _E_Trd_Album = 11;
	public static final int _E_Trd_Story = 12;
	public static final int _E_Trd_Store = 13;
	public static final int _E_Max = 100;
	
	/**
	 * Indexed by the first constructor argument, which runs 0 to 9 without gaps. The integer
	 * values have gaps, so they cannot serve as indices into this array.
	 */
	private static EmbAdvType [] values = new EmbAdvType [10];
	
	public static final EmbAdvType E_All = new EmbAdvType(0, _E_All, "E_All");
	public static final EmbAdvType E_WM_Host = new EmbAdvType(1, _E_WM_Host, "E_WM_Host");
	public static final EmbAdvType E_WM_Album = new EmbAdvType(2, _E_WM_Album, "E_WM_Album");
	public static final EmbAdvType E_WM_Story = new EmbAdvType(3, _E_WM_Story, "E_WM_Story");
	public static final EmbAdvType E_WM_Store = new EmbAdvType(4, _E_WM_Store, "E_WM_Store");
	public static final EmbAdvType E_Trd_Category = new EmbAdvType(5, _E_Trd_Category, "E_Trd_Category");
	public static final EmbAdvType E_Trd_Album = new EmbAdvType(6, _E_Trd_Album, "E_Trd_Album");
	public static final EmbAdvType E_Trd_Story = new EmbAdvType(7, _E_Trd_Story, "E_Trd_Story");
	public static final EmbAdvType E_Trd_Store = new EmbAdvType(8, _E_Trd_Store, "E_Trd_Store");
	public static final EmbAdvType E_Max = new EmbAdvType(9, _E_Max, "E_Max");
	

	private String label = new String();
	private int value;

	private EmbAdvType(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	/**
	 * For example, convert(12) checks the values 0, 1, 2, 3, 4, 10 and 11 before returning
	 * E_Trd_Story at index 7. convert(7) falls in a gap and returns null.
	 */
	public static EmbAdvType convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	public static EmbAdvType convert(String str) {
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
