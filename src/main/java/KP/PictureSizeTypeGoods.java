/*
 * Provides seven fixed PictureSizeTypeGoods objects, each pairing an int code with a name, used
 * like an enum. Each constructor call stores its object in the static constants table at the slot
 * it is given. The two convert methods scan that table to map a code or a name back to the
 * matching shared object, and return null when none matches.
 */
package KP;

////////////////////////////////////////////
// Enum Class:  PictureSizeTypeGoods
////////////////////////////////////////////
public final class PictureSizeTypeGoods  implements java.io.Serializable 
{
	public static final int _PictureSize_Unknow_Goods = 0;
	public static final int _PictureSize_Iphone3_Android320_Goods = 1;
	public static final int _PictureSize_Android480_Goods = 2;
	public static final int _PictureSize_Iphone4_Goods = 3;
	public static final int _PictureSize_Android1080_Goods = 4;
	public static final int _PictureSize_Ipad2_Goods = 5;
	public static final int _PictureSize_Ipad3_Goods = 6;

	/**
	 * Filled only by the constructor. Its length must equal the number of instances created below.
	 * A shorter array throws during class initialization, and an empty slot would make both
	 * convert methods throw when the scan reaches it.
	 */
	private static PictureSizeTypeGoods[] constants = new PictureSizeTypeGoods[7] ;

	/**
	 * The empty-string initializer is always replaced, because the only constructor assigns name
	 * from its argument.
	 */
	private String name = new String() ;
	private int    code ;

	private PictureSizeTypeGoods(int id, int _code, String _name)
	{
		name = _name ;
		code = _code ;
		constants[id] = this ;
	}

	public static PictureSizeTypeGoods convert(int code)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].value() == code)
				return constants[i] ;
		}
		return null ;
	}

	public static PictureSizeTypeGoods convert(String name)
	{
		for (int i=0; i<constants.length; i++)
		{
			if (constants[i].toString().equals(name))
				return constants[i] ;
		}
		return null ;
	}

	public static final PictureSizeTypeGoods PictureSize_Unknow_Goods = new PictureSizeTypeGoods(0,_PictureSize_Unknow_Goods,"PictureSize_Unknow_Goods");
	public static final PictureSizeTypeGoods PictureSize_Iphone3_Android320_Goods = new PictureSizeTypeGoods(1,_PictureSize_Iphone3_Android320_Goods,"PictureSize_Iphone3_Android320_Goods");
	public static final PictureSizeTypeGoods PictureSize_Android480_Goods = new PictureSizeTypeGoods(2,_PictureSize_Android480_Goods,"PictureSize_Android480_Goods");
	public static final PictureSizeTypeGoods PictureSize_Iphone4_Goods = new PictureSizeTypeGoods(3,_PictureSize_Iphone4_Goods,"PictureSize_Iphone4_Goods");
	public static final PictureSizeTypeGoods PictureSize_Android1080_Goods = new PictureSizeTypeGoods(4,_PictureSize_Android1080_Goods,"PictureSize_Android1080_Goods");
	public static final PictureSizeTypeGoods PictureSize_Ipad2_Goods = new PictureSizeTypeGoods(5,_PictureSize_Ipad2_Goods,"PictureSize_Ipad2_Goods");
	public static final PictureSizeTypeGoods PictureSize_Ipad3_Goods = new PictureSizeTypeGoods(6,_PictureSize_Ipad3_Goods,"PictureSize_Ipad3_Goods");

	public int value() { return code ; }
	public String toString() { return name ; }
	
	
	
}
