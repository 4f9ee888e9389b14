/*
 * Holds four story source constants with values 0 to 3. Each holds its value and label and is
 * registered in a static table that the convert methods search.
 */
package KP;

import java.io.Serializable;

public final class EStorySource  implements Serializable
{
	public static final int _E_Tradition = 0;
	public static final int _E_HostRadio = 1;
	public static final int _E_TradAlbum = 2;
	public static final int _E_HostAlbum = 3;
	
	/**
	 * The length of 4 matches the constant count. Adding a constant means raising this length and
	 * giving the new constant the next free index.
	 */
	private static EStorySource [] values = new EStorySource [4];
	
	public static final EStorySource E_Tradition = new EStorySource(0, _E_Tradition, "E_Tradition");
	public static final EStorySource E_HostRadio = new EStorySource(1, _E_HostRadio, "E_HostRadio");
	public static final EStorySource E_TradAlbum = new EStorySource(2, _E_TradAlbum, "E_TradAlbum");
	public static final EStorySource E_HostAlbum = new EStorySource(3, _E_HostAlbum, "E_HostAlbum");
	

	private String label = new String();
	private int value;

	private EStorySource(int index, int val, String str) {
		label = str;
		value = val;
		values[index] = this;
	}

	/**
	 * Returns the registered constant itself, so results can be compared with == against the
	 * public fields.
	 */
	public static EStorySource convert(int val) {
		for(int i = 0; i < values.length; i++)
		{
			if(values[i].value() == val)
				return values[i];
		}
		return null;
	}

	public static EStorySource convert(String str) {
 		for(int i = 0; i < values.length; i++)
		{
			if(values[i].toString().equals(str))
				return values[i];
		}
		return null;
	}


	public int value() {	
		return value;
	}

	@Override
	public String toString() {
		return label;
	}

}
