package KP;

/**
 * Five fixed instances, values 0 to 4, each stored at the slot equal to its value.
 */
public final class CouponType implements java.io.Serializable
{
	/**
	 * Must hold all five constants; a smaller array fails class initialization.
	 */
	private static CouponType[] values = new CouponType[5];
	private CouponType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static CouponType convert(int v)
	{
		// Scans every slot; any value not in 0 to 4 returns null.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static CouponType convert(String s)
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
	public static final int _E_PAY_DISCOUNT = 0;
	public static final CouponType E_PAY_DISCOUNT = new CouponType(0,_E_PAY_DISCOUNT, "E_PAY_DISCOUNT");
	public static final int _E_EXPERIENCE = 1;
	public static final CouponType E_EXPERIENCE = new CouponType(1,_E_EXPERIENCE, "E_EXPERIENCE");
	public static final int _E_FULL_DISCOUNT = 2;
	public static final CouponType E_FULL_DISCOUNT = new CouponType(2,_E_FULL_DISCOUNT, "E_FULL_DISCOUNT");
	public static final int _E_CASH = 3;
	public static final CouponType E_CASH = new CouponType(3,_E_CASH, "E_CASH");
	public static final int _E_TICKET = 4;
	public static final CouponType E_TICKET = new CouponType(4,_E_TICKET, "E_TICKET");
	// end of enum item

	private String text = new String();
   private int number;
}
