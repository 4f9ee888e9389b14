package KP;

/**
 * Enum-style class with four fixed instances whose values and slots coincide (0 to 3).
 */
public final class ChannelType implements java.io.Serializable
{
	/**
	 * Declared before the constants so it exists when their constructors store into it.
	 */
	private static ChannelType[] values = new ChannelType[4];
	private ChannelType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static ChannelType convert(int v)
	{
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static ChannelType convert(String s)
	{
		// String lookup compares against toString(), which is the constant's own name.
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
	public static final int _E_ALL_CHANNEL = 0;
	public static final ChannelType E_ALL_CHANNEL = new ChannelType(0,_E_ALL_CHANNEL, "E_ALL_CHANNEL");
	public static final int _E_WECHAT_CHANNEL = 1;
	public static final ChannelType E_WECHAT_CHANNEL = new ChannelType(1,_E_WECHAT_CHANNEL, "E_WECHAT_CHANNEL");
	public static final int _E_QQ_CHANNEL = 2;
	public static final ChannelType E_QQ_CHANNEL = new ChannelType(2,_E_QQ_CHANNEL, "E_QQ_CHANNEL");
	public static final int _E_WEIBO_CHANNEL = 3;
	public static final ChannelType E_WEIBO_CHANNEL = new ChannelType(3,_E_WEIBO_CHANNEL, "E_WEIBO_CHANNEL");
	// end of enum item

	private String text = new String();
   private int number;
}
