/*
 * Maps individual statistic kinds to numbers from 1 to 12, plus a top value of 1000, using shared
 * constant objects. The constructors fill a static table in slot order, and convert searches that
 * table by number or by name.
 */
package KP;

public final class StatIndividualType implements java.io.Serializable
{
	public static final int _Stat_Min = 1;
	public static final int _Stat_DownloadRes = 2;
	public static final int _Stat_DeleteRes = 3;
	public static final int _Stat_Favorite = 4;
	public static final int _Stat_CancelFavorite = 5;
	public static final int _Stat_Collect = 6;
	public static final int _Stat_CancleCollect = 7;
	public static final int _Stat_Play = 8;
	public static final int _Stat_IntegrityDegree = 9;
	public static final int _Stat_Audition_Play = 10;
	public static final int _Stat_Share = 11;
	public static final int _Stat_Favorite_plus = 12;
	public static final int _Stat_Max = 1000;
	private static StatIndividualType[] __values = new StatIndividualType[13];
	public static final StatIndividualType Stat_Min = new StatIndividualType(0,_Stat_Min,"Stat_Min");
	public static final StatIndividualType Stat_DownloadRes = new StatIndividualType(1,_Stat_DownloadRes,"Stat_DownloadRes");
	public static final StatIndividualType Stat_DeleteRes = new StatIndividualType(2,_Stat_DeleteRes,"Stat_DeleteRes");
	public static final StatIndividualType Stat_Favorite = new StatIndividualType(3,_Stat_Favorite,"Stat_Favorite");
	public static final StatIndividualType Stat_CancelFavorite = new StatIndividualType(4,_Stat_CancelFavorite,"Stat_CancelFavorite");
	public static final StatIndividualType Stat_Collect = new StatIndividualType(5,_Stat_Collect,"Stat_Collect");
	public static final StatIndividualType Stat_CancleCollect = new StatIndividualType(6,_Stat_CancleCollect,"Stat_CancleCollect");
	public static final StatIndividualType Stat_Play = new StatIndividualType(7,_Stat_Play,"Stat_Play");
	public static final StatIndividualType Stat_IntegrityDegree = new StatIndividualType(8,_Stat_IntegrityDegree,"Stat_IntegrityDegree");
	public static final StatIndividualType Stat_Audition_Play = new StatIndividualType(9,_Stat_Audition_Play,"Stat_Audition_Play");
	public static final StatIndividualType Stat_Share = new StatIndividualType(10,_Stat_Share,"Stat_Share");
	public static final StatIndividualType Stat_Favorite_plus = new StatIndividualType(11,_Stat_Favorite_plus,"Stat_Favorite_plus");
	public static final StatIndividualType Stat_Max = new StatIndividualType(12,_Stat_Max,"Stat_Max");

	public static StatIndividualType convert(int value)
	{
		// Linear scan in slot order that returns the first constant with that number. For example,
		// convert(8) checks slots 0 to 7 and returns Stat_Play, while convert(13) finds no match
		// and returns null.
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
			{
				return __values[i];
			}
		}
		return null;
	}

	public static StatIndividualType convert(String name)
	{
		for(int i = 0; i < __values.length; i++)
		{
			// The name must match exactly, including case, as in "Stat_Share". A null name matches
			// no entry, because equals(null) is false, so the method returns null.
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

	private StatIndividualType(int index, int value, String str)
	{
		// This overwrites the empty string that the field initializer gives __T, which runs just
		// before this body.
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
