/*
 * Wraps three money-test result codes, 0, 100 and 999, as singleton instances that can be looked
 * up by code or by name through convert.
 */
package KP;

public final class MoneyTestType implements java.io.Serializable
{
	public static final int _MoneyTest_OK = 0;

	public static final int _MoneyTest_VIP = 100;

	public static final int _MoneyTest_NO = 999;

	private static MoneyTestType[] __values = new MoneyTestType[3];
	/**
	 * Registry slots run 0 to 2 while the codes jump, so slot and code differ; convert(100) scans
	 * by code and returns MoneyTest_VIP from slot 1, while convert(1) returns null.
	 */
	public static final MoneyTestType MoneyTest_OK = new MoneyTestType(0, _MoneyTest_OK, "MoneyTest_OK");
	public static final MoneyTestType MoneyTest_VIP = new MoneyTestType(1, _MoneyTest_VIP, "MoneyTest_VIP");
	public static final MoneyTestType MoneyTest_NO = new MoneyTestType(2, _MoneyTest_NO, "MoneyTest_NO");

	public final int value()
	{
		return __value;
	}

	public static MoneyTestType convert(int val)
	{
		for(int __i = 0; __i < __values.length; ++__i)
		{
			if(__values[__i].value() == val)
			{
				return __values[__i];
			}
		}
		return null;
	}

	public static MoneyTestType convert(String val)
	{
		for(int __i = 0; __i < __values.length; ++__i)
		{
			if(__values[__i].toString().equals(val))
			{
				return __values[__i];
			}
		}
		return null;
	}

	public final String toString()
	{
		return __T;
	}

	private MoneyTestType(int index, int val, String s)
	{
		__T = s;
		__value = val;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;

}
