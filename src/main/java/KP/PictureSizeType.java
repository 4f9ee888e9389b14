/*
 * Lists picture size categories as seven singleton instances with codes 0 to 6, each retrievable
 * from its code or its name through convert.
 */
package KP;

public final class PictureSizeType implements java.io.Serializable
{
	public static final int _PictureSize_Unknow = 0;	// 未知尺寸

	public static final int _PictureSize_Iphone3_Android320 = 1;	// Iphone3 Android320

	public static final int _PictureSize_Android480 = 2;	// Android480

	public static final int _PictureSize_Iphone4 = 3;					// Iphone4

	public static final int _PictureSize_Android1080 = 4;			// Android1080

	public static final int _PictureSize_Ipad2 = 5;						// ipad2

	public static final int _PictureSize_Ipad3 = 6;						// ipad3

	/**
	 * Declared before the instances so it exists when each constructor writes into it; moving it
	 * below them would leave it null at that point and static initialization would fail.
	 */
	private static PictureSizeType[] __values = new PictureSizeType[7];
	public static final PictureSizeType PictureSize_Unknow = new PictureSizeType(0, _PictureSize_Unknow, "PictureSize_Unknow");
	public static final PictureSizeType PictureSize_Iphone3_Android320 = new PictureSizeType(1, _PictureSize_Iphone3_Android320, "PictureSize_Iphone3_Android320");
	public static final PictureSizeType PictureSize_Android480 = new PictureSizeType(2, _PictureSize_Android480, "PictureSize_Android480");
	public static final PictureSizeType PictureSize_Iphone4 = new PictureSizeType(3, _PictureSize_Iphone4, "PictureSize_Iphone4");
	public static final PictureSizeType PictureSize_Android1080 = new PictureSizeType(4, _PictureSize_Android1080, "PictureSize_Android1080");
	public static final PictureSizeType PictureSize_Ipad2 = new PictureSizeType(5, _PictureSize_Ipad2, "PictureSize_Ipad2");
	public static final PictureSizeType PictureSize_Ipad3 = new PictureSizeType(6, _PictureSize_Ipad3, "PictureSize_Ipad3");

	public final int value()
	{
		return __value;
	}

	/**
	 * Linear scan over the seven instances, so its cost grows with their count; convert(4) returns
	 * PictureSize_Android1080 and convert(7) returns null.
	 */
	public static PictureSizeType convert(int val)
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

	public static PictureSizeType convert(String val)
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

	/**
	 * The third argument becomes both toString's result and the key convert(String) matches, e.g.
	 * convert("PictureSize_Ipad3") finds the instance built with that string.
	 */
	private PictureSizeType(int index, int val, String s)
	{
		__T = s;
		__value = val;
		__values[index] = this;
	}

	private String __T = new String();
	private int __value;

}
