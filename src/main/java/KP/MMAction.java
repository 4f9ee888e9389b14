/*
 * Models a fixed set of user-action codes as singleton objects, each pairing an int code with its
 * constant name. Every private constructor call stores the new instance into the static __values
 * array at its given index, so the array fills as the static fields initialize in declaration
 * order. convert maps an int code or a name back to the matching instance by linear scan, and
 * value and toString expose the two keys that scan compares.
 */
package KP;

// 行为动作
public final class MMAction implements java.io.Serializable
{
	public static final int _E_MM_Home_Offical_Web = 1;	// 官网【跳转】
	public static final int _E_MM_Home_Main_Web = 2;	// 【跳转】 主页 web
	public static final int _E_MM_Offical_Main = 3;	// 【跳转】 官网主页
	public static final int _E_MM_Game_Radish = 4;		// 萝卜挂件
	public static final int _E_MM_Game_Radish_Share = 5;	// 萝卜挂件点分享按钮
	public static final int _E_MM_Game_Radish_Result_Share = 6;// 萝卜挂件点弹框上的分享按钮（即游戏就结束时的分享）
	public static final int _E_MM_Game_Wood = 7;	// 锯木头
	public static final int _E_MM_Game_Wood_Share = 8;	// 锯木头点分享按钮
	public static final int _E_MM_Game_Wood_Result_Share = 9;	// 锯木头点弹框上的分享按钮（即游戏就结束时的分享）
	public static final int _E_MM_Good_Night = 10;	// 晚安宝贝
	public static final int _E_MM_Good_Habit_Guide = 11;	// 好习惯引导
	public static final int _E_MM_Big_Trans = 12;
	public static final int _E_MM_Bluetooth_Connect_Success = 13;
	public static final int _E_MM_Bluetooth_Connect_Failure = 14;


	/**
	 * Registry read by both convert methods; its length must equal the number of instances, here
	 * 14, because a larger array leaves null slots that convert would dereference and a smaller
	 * one makes a constructor throw on its index.
	 */
	private static MMAction[] __values = new MMAction[14];
	/**
	 * The first argument is the registry slot and the second the code, so in this class each code
	 * is its slot plus one, e.g. slot 0 holds code 1.
	 */
	public static final MMAction E_MM_Home_Offical_Web = new MMAction(0, _E_MM_Home_Offical_Web, "E_MM_Home_Offical_Web");
	public static final MMAction E_MM_Home_Main_Web = new MMAction(1, _E_MM_Home_Main_Web, "E_MM_Home_Main_Web");
	public static final MMAction E_MM_Offical_Main = new MMAction(2, _E_MM_Offical_Main, "E_MM_Offical_Main");
	public static final MMAction E_MM_Game_Radish = new MMAction(3, _E_MM_Game_Radish, "E_MM_Game_Radish");
	public static final MMAction E_MM_Game_Radish_Share = new MMAction(4, _E_MM_Game_Radish_Share, "E_MM_Game_Radish_Share");
	public static final MMAction E_MM_Game_Radish_Result_Share = new MMAction(5, _E_MM_Game_Radish_Result_Share, "E_MM_Game_Radish_Result_Share");
	public static final MMAction E_MM_Game_Wood = new MMAction(6, _E_MM_Game_Wood, "E_MM_Game_Wood");
	public static final MMAction E_MM_Game_Wood_Share = new MMAction(7, _E_MM_Game_Wood_Share, "E_MM_Game_Wood_Share");
	public static final MMAction E_MM_Game_Wood_Result_Share = new MMAction(8, _E_MM_Game_Wood_Result_Share, "E_MM_Game_Wood_Result_Share");
	public static final MMAction E_MM_Good_Night = new MMAction(9, _E_MM_Good_Night, "E_MM_Good_Night");
	public static final MMAction E_MM_Good_Habit_Guide = new MMAction(10, _E_MM_Good_Habit_Guide, "E_MM_Good_Habit_Guide");
	public static final MMAction E_MM_Big_Trans = new MMAction(11, _E_MM_Big_Trans, "E_MM_Big_Trans");
	
	public static final MMAction E_MM_Bluetooth_Connect_Success = new MMAction(12, _E_MM_Bluetooth_Connect_Success, "E_MM_Bluetooth_Connect_Success");
	public static final MMAction E_MM_Bluetooth_Connect_Failure = new MMAction(13, _E_MM_Bluetooth_Connect_Failure, "E_MM_Bluetooth_Connect_Failure");



	public final int value()
	{
		return __value;
	}

	/**
	 * Returns the first instance whose code equals val, or null when none matches, e.g. 14 gives
	 * E_MM_Bluetooth_Connect_Failure and 0 gives null.
	 */
	public static MMAction convert(int val)
	{
		for(int __i = 0; __i < __values.length; ++__i)
		{
			if(__values[__i].value() == val)
			{
				return __values[__i];
			}
		}
		return null;
	}

	public static MMAction convert(String val)
	{
		for(int __i = 0; __i < __values.length; ++__i)
		{
			if(__values[__i].toString().equals(val))
			{
				return __values[__i];
			}
		}
		return null;
	}

	public final String toString()
	{
		return __T;
	}

	private MMAction(int index, int val, String s)
	{
		__T = s;
		__value = val;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;

}
