/*
 * Holds five fixed present-type constants, each pairing an integer value with a label. Each
 * constructor stores its instance in a static table at a given position, and both convert methods
 * scan that table.
 */
package KP;

import java.io.Serializable;

public final class EPresentType  implements Serializable
{
	public static final int _E_Channel_Home = 0;
	public static final int _E_Channel_Banner = 1;
	public static final int _E_Channel_Color = 2;
	public static final int _E_Play_Home = 10;
	public static final int _E_Play_Daliy = 11;
	
	/**
	 * The table length must equal the number of constants below. Fewer slots make class
	 * initialization fail, and extra slots stay null, which makes convert throw. It is declared
	 * before the constants so that it exists when their constructors run.
	 */
	private static EPresentType [] values = new EPresentType [5];
	
	public static final EPresentType E_Channel_Home = new EPresentType(0, _E_Channel_Home, "E_Channel_Home");
	public static final EPresentType E_Channel_Banner = new EPresentType(1, _E_Channel_Banner, "E_Channel_Banner");
	public static final EPresentType E_Channel_Color = new EPresentType(2, _E_Channel_Color, "E_Channel_Color");
	public static final EPresentType E_Play_Home = new EPresentType(3, _E_Play_Home, "E_Play_Home");
	public static final EPresentType E_Play_Daliy = new EPresentType(4, _E_Play_Daliy, "E_Play_Daliy");
	

	private String label = new String();
	private int value;

	private EPresentType(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	/**
	 * Matches on the integer value, not the table position. For example, convert(10) returns
	 * E_Play_Home from index 3, and an unknown value such as 5 gives null.
	 */
	public static EPresentType convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	public static EPresentType convert(String str) {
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
