/*
 * Defines two configuration kinds numbered 1 and 2 as shared constants that can be looked up by
 * number or by exact name.
 */
package KP;

public final class eCfgType implements java.io.Serializable
{
	public static final int _eCfgType_InviteActivity = 1;
	public static final int _eCfgType_InviteActivityByShareID = 2;
	private static eCfgType[] __values = new eCfgType[2];
	public static final eCfgType eCfgType_InviteActivity = new eCfgType(0,_eCfgType_InviteActivity,"eCfgType_InviteActivity");
	public static final eCfgType eCfgType_InviteActivityByShareID = new eCfgType(1,_eCfgType_InviteActivityByShareID,"eCfgType_InviteActivityByShareID");

	public static eCfgType convert(int value)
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

	/**
	 * The comparison is case-sensitive, so "ecfgtype_inviteactivity" returns null.
	 */
	public static eCfgType convert(String name)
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

	private eCfgType(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
