/*
 * Defines three scene constants numbered 1 to 3, each registered in a static table that both
 * convert methods search.
 */
package KP;

public final class TJScenes implements java.io.Serializable
{
	public static final int _E_TJ_Scenes_Play_Page = 1;
	public static final int _E_TJ_Scenes_Home_Page = 2;
	public static final int _E_TJ_Scenes_Banner_Page = 3;
	private static TJScenes[] __values = new TJScenes[3];
	public static final TJScenes E_TJ_Scenes_Play_Page = new TJScenes(0,_E_TJ_Scenes_Play_Page,"E_TJ_Scenes_Play_Page");
	public static final TJScenes E_TJ_Scenes_Home_Page = new TJScenes(1,_E_TJ_Scenes_Home_Page,"E_TJ_Scenes_Home_Page");
	public static final TJScenes E_TJ_Scenes_Banner_Page = new TJScenes(2,_E_TJ_Scenes_Banner_Page,"E_TJ_Scenes_Banner_Page");

	public static TJScenes convert(int value)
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

	public static TJScenes convert(String name)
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

	/**
	 * Returns the same string that convert(String) matches on, so convert(x.toString()) gives back
	 * x for each constant.
	 */
	public String toString()
	{
		return __T;
	}

	private TJScenes(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
