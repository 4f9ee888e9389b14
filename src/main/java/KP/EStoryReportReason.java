/*
 * Holds five story report reason constants whose integer values 0 to 4 equal their table
 * positions. Each constructor stores itself at its position, and convert maps an integer or a
 * label back to the shared instance.
 */
package KP;

import java.io.Serializable;

public final class EStoryReportReason  implements Serializable
{
	public static final int _E_Story_SQ = 0;
	public static final int _E_Story_FD = 1;
	public static final int _E_Story_QZ = 2;
	public static final int _E_Story_QQ = 3;
	public static final int _E_Story_QT = 4;
	
	private static EStoryReportReason [] values = new EStoryReportReason [5];
	
	public static final EStoryReportReason E_Story_SQ = new EStoryReportReason(0, _E_Story_SQ, "E_Story_SQ");
	public static final EStoryReportReason E_Story_FD = new EStoryReportReason(1, _E_Story_FD, "E_Story_FD");
	public static final EStoryReportReason E_Story_QZ = new EStoryReportReason(2, _E_Story_QZ, "E_Story_QZ");
	public static final EStoryReportReason E_Story_QQ = new EStoryReportReason(3, _E_Story_QQ, "E_Story_QQ");
	public static final EStoryReportReason E_Story_QT = new EStoryReportReason(4, _E_Story_QT, "E_Story_QT");
	

	private String label = new String();
	private int value;

	private EStoryReportReason(int index, int val, String str) {
		label = str;
		value = val;
		// Registration happens as each static constant is initialized, in textual order, so the
		// table is only full once class initialization has finished.
		values[index] = this;
	}

	public static EStoryReportReason convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	/**
	 * Compares against the full label, including case. "E_Story_QT" matches, while "QT" or a null
	 * argument returns null.
	 */
	public static EStoryReportReason convert(String str) {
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
