/*
 * Numbers ten task kinds from 1 to 10 as shared constant objects. Each constructor stores its
 * constant in a static table at slot number minus one, and the convert methods look up constants
 * in that table by number or by exact name, returning null when no constant matches.
 */
package KP;

public final class Taskindex implements java.io.Serializable
{
	public static final int _Type_CompleteBabyInfo = 1;
	public static final int _Type_BindPhone = 2;
	public static final int _Type_FistCharge = 3;
	public static final int _Type_FistBuyAlbum = 4;
	public static final int _Type_FistBuyVIPForOneYear = 5;
	public static final int _Type_ShareStory = 6;
	public static final int _Type_ListenStory = 7;
	public static final int _Type_AddStoryToMyFavor = 8;
	public static final int _Type_CommentStory = 9;
	public static final int _Type_RecoderPenguinShow = 10;
	/**
	 * The length of 10 matches the ten constants below. A length above ten would leave null slots,
	 * and convert would then throw a NullPointerException on the value() or toString() call.
	 */
	private static Taskindex[] __values = new Taskindex[10];
	public static final Taskindex Type_CompleteBabyInfo = new Taskindex(0,_Type_CompleteBabyInfo,"Type_CompleteBabyInfo");
	public static final Taskindex Type_BindPhone = new Taskindex(1,_Type_BindPhone,"Type_BindPhone");
	public static final Taskindex Type_FistCharge = new Taskindex(2,_Type_FistCharge,"Type_FistCharge");
	public static final Taskindex Type_FistBuyAlbum = new Taskindex(3,_Type_FistBuyAlbum,"Type_FistBuyAlbum");
	public static final Taskindex Type_FistBuyVIPForOneYear = new Taskindex(4,_Type_FistBuyVIPForOneYear,"Type_FistBuyVIPForOneYear");
	public static final Taskindex Type_ShareStory = new Taskindex(5,_Type_ShareStory,"Type_ShareStory");
	public static final Taskindex Type_ListenStory = new Taskindex(6,_Type_ListenStory,"Type_ListenStory");
	public static final Taskindex Type_AddStoryToMyFavor = new Taskindex(7,_Type_AddStoryToMyFavor,"Type_AddStoryToMyFavor");
	public static final Taskindex Type_CommentStory = new Taskindex(8,_Type_CommentStory,"Type_CommentStory");
	public static final Taskindex Type_RecoderPenguinShow = new Taskindex(9,_Type_RecoderPenguinShow,"Type_RecoderPenguinShow");

	public static Taskindex convert(int value)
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
	 * The name must be spelled exactly as the constant's stored string, such as "Type_BindPhone".
	 */
	public static Taskindex convert(String name)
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

	private Taskindex(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
