package KP;

/**
 * Three fixed instances, values 0 to 2 equal to their slots.
 */
public final class EAlbumDataType implements java.io.Serializable
{
	/**
	 * Declared ahead of the constants because their constructors fill it during static
	 * initialization.
	 */
	private static EAlbumDataType[] values = new EAlbumDataType[3];
	private EAlbumDataType(int i, int v, String s){
		text=s; number=v; values[i]=this;
	}

	public static EAlbumDataType convert(int v)
	{
		// Returns null for values other than 0, 1 or 2; callers must handle that.
		for (int i = 0; i < values.length; ++i)
			if (values[i].value() == v)
				return values[i];
		return null;
	}

	public static EAlbumDataType convert(String s)
	{
		for (int i = 0; i < values.length; ++i)
			if (values[i].toString().equals(s))
				return values[i];
		return null;
	}

	public int value()
	{
		return number;
	}

	public String toString()
	{
		return text;
	}
	// start of enum item
	public static final int _EAlbumDataType_yunying = 0;
	public static final EAlbumDataType EAlbumDataType_yunying = new EAlbumDataType(0,_EAlbumDataType_yunying, "EAlbumDataType_yunying");
	public static final int _EAlbumDataType_hot = 1;
	public static final EAlbumDataType EAlbumDataType_hot = new EAlbumDataType(1,_EAlbumDataType_hot, "EAlbumDataType_hot");
	public static final int _EAlbumDataType_normal = 2;
	public static final EAlbumDataType EAlbumDataType_normal = new EAlbumDataType(2,_EAlbumDataType_normal, "EAlbumDataType_normal");
	// end of enum item

	private String text = new String();
   private int number;
}
