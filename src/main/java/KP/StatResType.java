/*
 * Maps resource kinds to numbers through shared constant objects. A static table filled by the
 * constructors lets convert look a constant up by number or by name.
 */
package KP;

public final class StatResType implements java.io.Serializable
{
	public static final int _Stat_Res_Tradition = 1;
	public static final int _Stat_Res_WeMedia = 2;
	public static final int _Stat_Res_BabyShow = 3;
	/**
	 * The numbers are not contiguous: Max is 100 while the others run from 1 to 3, so convert(4)
	 * returns null.
	 */
	public static final int _Stat_Res_Max = 100;
	private static StatResType[] __values = new StatResType[4];
	public static final StatResType Stat_Res_Tradition = new StatResType(0,_Stat_Res_Tradition,"Stat_Res_Tradition");
	public static final StatResType Stat_Res_WeMedia = new StatResType(1,_Stat_Res_WeMedia,"Stat_Res_WeMedia");
	public static final StatResType Stat_Res_BabyShow = new StatResType(2,_Stat_Res_BabyShow,"Stat_Res_BabyShow");
	public static final StatResType Stat_Res_Max = new StatResType(3,_Stat_Res_Max,"Stat_Res_Max");

	public static StatResType convert(int value)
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

	public static StatResType convert(String name)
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

	private StatResType(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
