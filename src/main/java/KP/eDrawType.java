/*
 * Defines three draw kinds numbered 1 to 3 as shared constant objects. Each constructor registers
 * its constant in a static table, and convert searches that table by number or by name.
 */
package KP;

public final class eDrawType implements java.io.Serializable
{
	public static final int _eDrawType_inviteActivityDownloaderReward = 1;
	public static final int _eDrawType_InviteActivityShareReward = 2;
	public static final int _eDrawType_cargoActiviytReward = 3;
	/**
	 * The constructors fill slots 0 to 2 in declaration order, so each constant's number is its
	 * slot plus one.
	 */
	private static eDrawType[] __values = new eDrawType[3];
	public static final eDrawType eDrawType_inviteActivityDownloaderReward = new eDrawType(0,_eDrawType_inviteActivityDownloaderReward,"eDrawType_inviteActivityDownloaderReward");
	public static final eDrawType eDrawType_InviteActivityShareReward = new eDrawType(1,_eDrawType_InviteActivityShareReward,"eDrawType_InviteActivityShareReward");
	public static final eDrawType eDrawType_cargoActiviytReward = new eDrawType(2,_eDrawType_cargoActiviytReward,"eDrawType_cargoActiviytReward");

	public static eDrawType convert(int value)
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
	 * A name that is spelled right but differs in case, such as
	 * "eDrawType_InviteActivityDownloaderReward", returns null.
	 */
	public static eDrawType convert(String name)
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

	private eDrawType(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
