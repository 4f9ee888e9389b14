/*
 * Holds three join-state constants with values 0 to 2. They are kept in a static table that fills
 * as each constant is built and is searched by the two convert methods.
 */
package KP;

import java.io.Serializable;

public final class JoinType  implements Serializable
{
	public static final int _E_NOT_JOIN = 0;
	public static final int _E_JOIN_ONCE = 1;
	public static final int _E_JOIN_MORE = 2;
	
	private static JoinType [] values = new JoinType [3];
	
	public static final JoinType E_NOT_JOIN = new JoinType(0, _E_NOT_JOIN, "E_NOT_JOIN");
	public static final JoinType E_JOIN_ONCE = new JoinType(1, _E_JOIN_ONCE, "E_JOIN_ONCE");
	public static final JoinType E_JOIN_MORE = new JoinType(2, _E_JOIN_MORE, "E_JOIN_MORE");
	

	private String label = new String();
	private int value;

	private JoinType(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	public static JoinType convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	/**
	 * Matches labels such as "E_JOIN_ONCE" exactly, including case. Any other text, or a null
	 * argument, returns null.
	 */
	public static JoinType convert(String str) {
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
