/*
 * Holds two share-task constants with integer values 0 and 100. They are built once at class load
 * and looked up by value or by label through a linear scan of a table indexed by position.
 */
package KP;

import java.io.Serializable;

public final class EShareTask  implements Serializable
{
	public static final int _E_SHARE_PRAISE = 0;
	public static final int _E_MAXVALUE_PRAISE = 100;
	
	private static EShareTask [] values = new EShareTask [2];
	
	public static final EShareTask E_SHARE_PRAISE = new EShareTask(0, _E_SHARE_PRAISE, "E_SHARE_PRAISE");
	public static final EShareTask E_MAXVALUE_PRAISE = new EShareTask(1, _E_MAXVALUE_PRAISE, "E_MAXVALUE_PRAISE");
	

	private String label = new String();
	private int value;

	private EShareTask(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	/**
	 * The values are sparse, so the lookup scans rather than indexes. For example, convert(100)
	 * checks index 0, then returns E_MAXVALUE_PRAISE from index 1, while convert(1) returns null.
	 */
	public static EShareTask convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	public static EShareTask convert(String str) {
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
