/*
 * An enum-like set of ten item type codes for discovery content. Each instance pairs an int code
 * with its name and registers itself in the private __values array while the class initializes.
 * convert returns the shared instance for a code or a name, or null if none matches, and value and
 * toString give the code and name back. The int constants expose the raw codes for switch
 * statements.
 */
package KP;

import java.io.Serializable;

public final class SIndexPageItemTypeDiscover implements Serializable
{
	public static final int _ItemType_Audio_Story_Discover = 0;
	public static final int _ItemType_Video_Story_Discover = 1;
	public static final int _ItemType_Album_Discover = 2;
	public static final int _ItemType_ClickBlock_Discover = 3;
	public static final int _ItemType_OneBigPic_Album_Discover = 4;
	public static final int _ItemType_DoublePic_Album_Discover = 5;
	public static final int _ItemType_Icon_ClickBlock_Discover = 6;
	public static final int _ItemType_Parent_Essential_Discover = 7;
	public static final int _ItemType_Children_Course_Discover = 8;
	public static final int _ItemType_Mashup_Discover = 9;

	/**
	 * Declared above the constants because each constructor stores into it. Its length of 10 must
	 * equal the number of instances, or class initialization throws, or convert meets a null slot.
	 */
	private static SIndexPageItemTypeDiscover[] __values = new SIndexPageItemTypeDiscover[10];

	public static final SIndexPageItemTypeDiscover ItemType_Audio_Story_Discover = new SIndexPageItemTypeDiscover(0,_ItemType_Audio_Story_Discover,"ItemType_Audio_Story_Discover");
	public static final SIndexPageItemTypeDiscover ItemType_Video_Story_Discover = new SIndexPageItemTypeDiscover(1,_ItemType_Video_Story_Discover,"ItemType_Video_Story_Discover");
	public static final SIndexPageItemTypeDiscover ItemType_Album_Discover = new SIndexPageItemTypeDiscover(2,_ItemType_Album_Discover,"ItemType_Album_Discover");
	public static final SIndexPageItemTypeDiscover ItemType_ClickBlock_Discover = new SIndexPageItemTypeDiscover(3,_ItemType_ClickBlock_Discover,"ItemType_ClickBlock_Discover");
	public static final SIndexPageItemTypeDiscover ItemType_OneBigPic_Album_Discover = new SIndexPageItemTypeDiscover(4,_ItemType_OneBigPic_Album_Discover,"ItemType_OneBigPic_Album_Discover");
	public static final SIndexPageItemTypeDiscover ItemType_DoublePic_Album_Discover = new SIndexPageItemTypeDiscover(5,_ItemType_DoublePic_Album_Discover,"ItemType_DoublePic_Album_Discover");
	public static final SIndexPageItemTypeDiscover ItemType_Icon_ClickBlock_Discover = new SIndexPageItemTypeDiscover(6,_ItemType_Icon_ClickBlock_Discover,"ItemType_Icon_ClickBlock_Discover");
	public static final SIndexPageItemTypeDiscover ItemType_Parent_Essential_Discover = new SIndexPageItemTypeDiscover(7,_ItemType_Parent_Essential_Discover,"ItemType_Parent_Essential_Discover");
	public static final SIndexPageItemTypeDiscover ItemType_Children_Course_Discover = new SIndexPageItemTypeDiscover(8,_ItemType_Children_Course_Discover,"ItemType_Children_Course_Discover");
	public static final SIndexPageItemTypeDiscover ItemType_Mashup_Discover = new SIndexPageItemTypeDiscover(9,_ItemType_Mashup_Discover,"ItemType_Mashup_Discover");

	public int value()
	{
		return _value;
	}
	/**
	 * Codes run 0 to 9 with no gaps, so each instance sits in the slot equal to its code. For
	 * example, convert(7) returns ItemType_Parent_Essential_Discover, and convert(10) or
	 * convert(-1) returns null.
	 */
	public static SIndexPageItemTypeDiscover convert(int value)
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
	 * Exact, case-sensitive comparison with each name; for example,
	 * convert("ItemType_Mashup_Discover") returns the instance with code 9, while a null argument
	 * returns null.
	 */
	public static SIndexPageItemTypeDiscover convert(String str)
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
	 * Private, so only the ten constants above ever exist; index is the slot in __values and value
	 * is the code returned by value().
	 */
	private SIndexPageItemTypeDiscover(int index,int value,String str)
	{
		_T = str;
		_value = value;
		__values[index] = this;	
	}
	private int _value;
	/**
	 * Holds the name given to the constructor, which toString returns and convert(String) matches.
	 */
	private String _T = new String();;
}
