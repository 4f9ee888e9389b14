package KP;

/**
 * Three fixed instances, values 0 to 2; convert returns the shared instance, so reference
 * comparison with == works.
 */
public final class CouponStat implements java.io.Serializable
{
	/**
	 * Size 3 matches the constants below; adding one means growing this array too.
	 */
	private static CouponStat[] values = new CouponStat[3];
	private CouponStat(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static CouponStat convert(int v)
	{
		// Values outside 0 to 2 give null.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static CouponStat convert(String s)
	{
		for (int i = 0; i < values.length; ++i)
			if (values[i].toString().equals(s))
				return values[i];
		return null;
	}

	public int value()
	{
		return number;
	}

	public String toString()
	{
		return text;
	}
	// start of enum item
	public static final int _Coupon_Enable = 0;
	public static final CouponStat Coupon_Enable = new CouponStat(0,_Coupon_Enable, "Coupon_Enable");
	public static final int _Coupon_Used = 1;
	public static final CouponStat Coupon_Used = new CouponStat(1,_Coupon_Used, "Coupon_Used");
	public static final int _Coupon_PastDue = 2;
	public static final CouponStat Coupon_PastDue = new CouponStat(2,_Coupon_PastDue, "Coupon_PastDue");
	// end of enum item

	private String text = new String();
   private int number;
}
