/*
 * An enum-like registry of page item type codes. Each public instance holds an int code and its
 * name, and adds itself to the private __values array while the class initializes. The int
 * constants give the raw codes for use in switch statements, and convert maps a code or a name
 * back to the shared instance, returning null when nothing matches. Codes are not contiguous: 28
 * is unused and the last type is 42, so an instance's array slot is not always its code.
 */
package KP;

import java.io.Serializable;

public final class SIndexPageItemType implements Serializable
{
	public static final int _ItemType_Audio_Story = 0;
	public static final int _ItemType_Video_Story = 1;
	public static final int _ItemType_Album = 2;
	public static final int _ItemType_HAlbum = 3;
	public static final int _ItemType_Collection = 4;
	public static final int _ItemType_ClickBlock = 5;
	public static final int _ItemType_RadioHost = 6;
	public static final int _ItemType_RadioAudio = 7;
	public static final int _ItemType_App = 8;
	public static final int _ItemType_Recommend_Story = 9;
	public static final int _ItemType_RadioAlbum = 10;
	public static final int _ItemType_Indi_Recommend_Story = 11;
	public static final int _ItemType_Attention_RadioHost = 12;
	public static final int _ItemType_SmallClickBlock = 13;
	public static final int _ItemType_BigClickBlock = 14;
	public static final int _ItemType_ParentApp = 15;
	public static final int _ItemType_BabyActivity = 16;
	public static final int _ItemType_BabyShow_RecommendStory = 17;
	public static final int _ItemType_BigShot_RadioHost = 18;
	public static final int _ItemType_Mall_HotSale = 19;
	public static final int _ItemType_Activity_Link = 20;
	public static final int _ItemType_Book_Story = 21;
	public static final int _ItemType_Book_Album = 22;
	public static final int _ItemType_BigPic_Album = 23;
	public static final int _ItemType_Singel_Album = 24;
	/**
	 * The spelling with a capital T is kept in both the constant and the name string.
	 */
	public static final int _ITemType_BigIconClickBlock = 25;
	public static final int _ItemType_SmallTips = 26;
	public static final int _ItemType_Singel_Subject = 27;
	/**
	 * Code 28 is skipped. This type and the next two are stored one slot below their codes, in
	 * slots 28, 29 and 30.
	 */
	public static final int _ItemType_Double_Audio_Story = 29;
	public static final int _ItemType_Historical_Records = 30;
	public static final int _ItemType_Album_Big_Picture = 31;
	/**
	 * Code 42 is stored in slot 31, the last slot, so convert(42) scans the whole array before
	 * returning ItemType_Func_Entry_IP.
	 */
	public static final int _ItemType_Func_Entry_IP = 42;

	/**
	 * The length of 32 must equal the number of instances built below. One fewer would throw
	 * during class initialization; one more would leave a null slot that convert dereferences. The
	 * array is declared above the constants so that it already exists when their constructors
	 * write into it.
	 */
	private static SIndexPageItemType[] __values = new SIndexPageItemType[32];

	public static final SIndexPageItemType ItemType_Audio_Story = new SIndexPageItemType(0,_ItemType_Audio_Story,"ItemType_Audio_Story");
	public static final SIndexPageItemType ItemType_Video_Story = new SIndexPageItemType(1,_ItemType_Video_Story,"ItemType_Video_Story");
	public static final SIndexPageItemType ItemType_Album = new SIndexPageItemType(2,_ItemType_Album,"ItemType_Album");
	public static final SIndexPageItemType ItemType_HAlbum = new SIndexPageItemType(3,_ItemType_HAlbum,"ItemType_HAlbum");
	public static final SIndexPageItemType ItemType_Collection = new SIndexPageItemType(4,_ItemType_Collection,"ItemType_Collection");
	public static final SIndexPageItemType ItemType_ClickBlock = new SIndexPageItemType(5,_ItemType_ClickBlock,"ItemType_ClickBlock");
	public static final SIndexPageItemType ItemType_RadioHost = new SIndexPageItemType(6,_ItemType_RadioHost,"ItemType_RadioHost");
	public static final SIndexPageItemType ItemType_RadioAudio = new SIndexPageItemType(7,_ItemType_RadioAudio,"ItemType_RadioAudio");
	public static final SIndexPageItemType ItemType_App = new SIndexPageItemType(8,_ItemType_App,"ItemType_App");
	public static final SIndexPageItemType ItemType_Recommend_Story = new SIndexPageItemType(9,_ItemType_Recommend_Story,"ItemType_Recommend_Story");
	public static final SIndexPageItemType ItemType_RadioAlbum = new SIndexPageItemType(10,_ItemType_RadioAlbum,"ItemType_RadioAlbum");
	public static final SIndexPageItemType ItemType_Indi_Recommend_Story = new SIndexPageItemType(11,_ItemType_Indi_Recommend_Story,"ItemType_Indi_Recommend_Story");
	public static final SIndexPageItemType ItemType_Attention_RadioHost = new SIndexPageItemType(12,_ItemType_Attention_RadioHost,"ItemType_Attention_RadioHost");
	public static final SIndexPageItemType ItemType_SmallClickBlock = new SIndexPageItemType(13,_ItemType_SmallClickBlock,"ItemType_SmallClickBlock");
	public static final SIndexPageItemType ItemType_BigClickBlock = new SIndexPageItemType(14,_ItemType_BigClickBlock,"ItemType_BigClickBlock");
	public static final SIndexPageItemType ItemType_ParentApp = new SIndexPageItemType(15,_ItemType_ParentApp,"ItemType_ParentApp");
	public static final SIndexPageItemType ItemType_BabyActivity = new SIndexPageItemType(16,_ItemType_BabyActivity,"ItemType_BabyActivity");
	public static final SIndexPageItemType ItemType_BabyShow_RecommendStory = new SIndexPageItemType(17,_ItemType_BabyShow_RecommendStory,"ItemType_BabyShow_RecommendStory");
	public static final SIndexPageItemType ItemType_BigShot_RadioHost = new SIndexPageItemType(18,_ItemType_BigShot_RadioHost,"ItemType_BigShot_RadioHost");
	public static final SIndexPageItemType ItemType_Mall_HotSale = new SIndexPageItemType(19,_ItemType_Mall_HotSale,"ItemType_Mall_HotSale");
	public static final SIndexPageItemType ItemType_Activity_Link = new SIndexPageItemType(20,_ItemType_Activity_Link,"ItemType_Activity_Link");
	public static final SIndexPageItemType ItemType_Book_Story = new SIndexPageItemType(21,_ItemType_Book_Story,"ItemType_Book_Story");
	public static final SIndexPageItemType ItemType_Book_Album = new SIndexPageItemType(22,_ItemType_Book_Album,"ItemType_Book_Album");
	public static final SIndexPageItemType ItemType_BigPic_Album = new SIndexPageItemType(23,_ItemType_BigPic_Album,"ItemType_BigPic_Album");
	public static final SIndexPageItemType ItemType_Singel_Album = new SIndexPageItemType(24,_ItemType_Singel_Album,"ItemType_Singel_Album");
	/**
	 * Because convert(String) matches exactly, this type is found only by
	 * "ITemType_BigIconClickBlock"; the spelling "ItemType_BigIconClickBlock" returns null.
	 */
	public static final SIndexPageItemType ITemType_BigIconClickBlock = new SIndexPageItemType(25,_ITemType_BigIconClickBlock,"ITemType_BigIconClickBlock");
	public static final SIndexPageItemType ItemType_SmallTips = new SIndexPageItemType(26,_ItemType_SmallTips,"ItemType_SmallTips");
	public static final SIndexPageItemType ItemType_Singel_Subject = new SIndexPageItemType(27,_ItemType_Singel_Subject,"ItemType_Singel_Subject");
	public static final SIndexPageItemType ItemType_Double_Audio_Story = new SIndexPageItemType(28,_ItemType_Double_Audio_Story,"ItemType_Double_Audio_Story");
	public static final SIndexPageItemType ItemType_Historical_Records = new SIndexPageItemType(29,_ItemType_Historical_Records,"ItemType_Historical_Records");
	public static final SIndexPageItemType ItemType_Album_Big_Picture = new SIndexPageItemType(30,_ItemType_Album_Big_Picture,"ItemType_Album_Big_Picture");
	public static final SIndexPageItemType ItemType_Func_Entry_IP = new SIndexPageItemType(31,_ItemType_Func_Entry_IP,"ItemType_Func_Entry_IP");

	public int value()
	{
		return _value;
	}
	/**
	 * Matches on the stored code, not the slot. For example, convert(29) returns
	 * ItemType_Double_Audio_Story from slot 28, while convert(28) finds no match and returns null.
	 * Values below 0 or above 42, and the gaps 28 and 32 to 41, all return null.
	 */
	public static SIndexPageItemType convert(int value)
	{
		for(int i = 0 ; i < __values.length; i++)
		{
			if(__values[i].value() == value)
			{
				return __values[i];
			}
		}
		return null;
	}
	/**
	 * Compares the argument with each instance's name using case-sensitive equals; a null or
	 * unknown name returns null.
	 */
	public static SIndexPageItemType convert(String str)
	{
		for(int i = 0 ; i < __values.length; i++)
		{
			if(__values[i].toString().equals(str))
			{
				return __values[i];
			}
		}
		return null;
	}
	public String toString()
	{
		return _T;
	}
	/**
	 * Private, so the set of instances is fixed at the 32 constants above. index chooses the array
	 * slot and value is the wire code; they differ for the last four types.
	 */
	private SIndexPageItemType(int index,int value,String str)
	{
		_T = str;
		_value = value;
		__values[index] = this;	
	}
	private int _value;
	/**
	 * Replaced by the constructor's str argument; toString returns it and convert(String) matches
	 * against it.
	 */
	private String _T = new String();;
}
