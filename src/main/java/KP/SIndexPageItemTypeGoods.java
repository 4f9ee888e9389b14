/*
 * Defines six fixed item types, each pairing an int code with its name, in the style of a
 * type-safe enum. Static initialization fills the private values array as each instance is built.
 * The two convert methods scan that array to map an int code or a name back to its instance,
 * returning null when nothing matches.
 */
package KP;

import java.io.Serializable;

// 大模块2目录页或者通用类型枚举
public final class SIndexPageItemTypeGoods implements Serializable
{

    // 由商品推荐的商品列表，包括是否新的标示
    public static final int _ItemType_Recommend_Album = 0;
    // 精选（新品上市）
    public static final int _ItemType_NewUpdate_Album = 1;

    // 专场
    public static final int _ItemType_Division_Session = 2;
    // 打包书
    public static final int _ItemType_DsBook_Album = 3;
    // 一张巨幅图
    public static final int _ItemType_OneBigPic_Album = 4;
    // 两张图
    public static final int _ItemType_DoublePic_Album = 5;

    // 必须在各枚举实例之前创建，构造函数会向其中登记实例
    private static SIndexPageItemTypeGoods values[] = new SIndexPageItemTypeGoods[6];

    public static final SIndexPageItemTypeGoods ItemType_Recommend_Album = new SIndexPageItemTypeGoods(0,_ItemType_Recommend_Album,"ItemType_Recommend_Album");
    public static final SIndexPageItemTypeGoods ItemType_NewUpdate_Album = new SIndexPageItemTypeGoods(1,_ItemType_NewUpdate_Album,"ItemType_NewUpdate_Album");
    public static final SIndexPageItemTypeGoods ItemType_Division_Session = new SIndexPageItemTypeGoods(2,_ItemType_Division_Session,"ItemType_Division_Session");
    public static final SIndexPageItemTypeGoods ItemType_DsBook_Album = new SIndexPageItemTypeGoods(3,_ItemType_DsBook_Album,"ItemType_DsBook_Album");
    public static final SIndexPageItemTypeGoods ItemType_OneBigPic_Album = new SIndexPageItemTypeGoods(4,_ItemType_OneBigPic_Album,"ItemType_OneBigPic_Album");
    public static final SIndexPageItemTypeGoods ItemType_DoublePic_Album = new SIndexPageItemTypeGoods(5,_ItemType_DoublePic_Album,"ItemType_DoublePic_Album");

   /**
    * Linear scan comparing each instance's code. For example, convert(4) matches at index 4 and
    * returns ItemType_OneBigPic_Album, while convert(6) or convert(-1) finds no match and returns
    * null.
    */
   public static SIndexPageItemTypeGoods convert(int value)
   {
       SIndexPageItemTypeGoods[] list = SIndexPageItemTypeGoods.values;
       for(int i = 0; i < list.length; i++)
       {
           if(list[i].value() == value)
       	{
       		return SIndexPageItemTypeGoods.values[i];
       	}
       }
       return null;
    }

    /**
     * Matches on the exact, case-sensitive name returned by toString, so "ItemType_DsBook_Album"
     * yields that instance. Any other string, null included, falls through to null.
     */
    public static SIndexPageItemTypeGoods convert( String value )
	{
		SIndexPageItemTypeGoods[] list = SIndexPageItemTypeGoods.values;
		for( int i = 0; i < list.length; i++ )
		{
			if( list[i].toString().equals( value ) )
		{
			return SIndexPageItemTypeGoods.values[i];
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

   /**
    * Registers the new instance in values at the given slot. Index and value are equal for every
    * declared constant, but the lookups compare value, not slot.
    */
   private SIndexPageItemTypeGoods(int index, int value, String s)
   {
       __T = new String();
       __T = s;
       __value = value;
       values[index] = this;
   }

   private String __T;
   private int __value;

}
