/*
 * Defines a fixed set of report keys as shared constant objects, each pairing a reported number
 * with its own name. Each constructor call stores its constant in the static table at the given
 * slot. The two convert methods scan that table to map a number or a name back to a constant, and
 * return null when nothing matches.
 */
package KP;

public final class StatCommReportKey implements java.io.Serializable
{
	public static final int _StatCommReport_Min = 999;
	public static final int _StatCommReport_Splash = 1000;
	public static final int _StatCommReport_BabyShow = 1001;
	public static final int _StatCommReport_TouchPush = 1002;
	public static final int _StatCommReport_ListenBabyShow = 1003;
	public static final int _StatCommReport_BabyShowInfo = 1004;
	public static final int _StatCommReport_Max = 99999;
	/**
	 * Sized to the number of constants and declared above them, so the array exists when their
	 * constructors fill it. A new constant needs a bigger array and the next free slot, or class
	 * loading fails with an index error.
	 */
	private static StatCommReportKey[] __values = new StatCommReportKey[7];
	/**
	 * The first argument is only the table slot and the second is the reported number, so Min sits
	 * in slot 0 with value 999.
	 */
	public static final StatCommReportKey StatCommReport_Min = new StatCommReportKey(0,_StatCommReport_Min,"StatCommReport_Min");
	public static final StatCommReportKey StatCommReport_Splash = new StatCommReportKey(1,_StatCommReport_Splash,"StatCommReport_Splash");
	public static final StatCommReportKey StatCommReport_BabyShow = new StatCommReportKey(2,_StatCommReport_BabyShow,"StatCommReport_BabyShow");
	public static final StatCommReportKey StatCommReport_TouchPush = new StatCommReportKey(3,_StatCommReport_TouchPush,"StatCommReport_TouchPush");
	public static final StatCommReportKey StatCommReport_ListenBabyShow = new StatCommReportKey(4,_StatCommReport_ListenBabyShow,"StatCommReport_ListenBabyShow");
	public static final StatCommReportKey StatCommReport_BabyShowInfo = new StatCommReportKey(5,_StatCommReport_BabyShowInfo,"StatCommReport_BabyShowInfo");
	public static final StatCommReportKey StatCommReport_Max = new StatCommReportKey(6,_StatCommReport_Max,"StatCommReport_Max");

	public static StatCommReportKey convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
			{
				return __values[i];
			}
		}
		return null;
	}

	public static StatCommReportKey convert(String name)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].toString().equals(name))
			{
				return __values[i];
			}
		}
		return null;
	}

	public int value()
	{
		return __value;
	}

	public String toString()
	{
		return __T;
	}

	private StatCommReportKey(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
