/*
 * Holds a response describing one record: a numeric ID, four strings and a list of strings, mapped
 * to JCE tags 0 to 5. writeTo emits all six fields without null checks, and readFrom requires
 * every one of them. The two methods must therefore keep the same tag numbers. The list template
 * cache_vecPhotos is built lazily inside readFrom and then reused by every instance.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetSpecialistRsp extends JceStruct implements Cloneable
{
	/**
	 * Null until the first readFrom call fills it with a one-element String list.
	 */
	static ArrayList<String> cache_vecPhotos;

	public long uID = 0;
	public String strName = "";
	public String strIntro = "";
	public String strIcon = "";
	public String strInfo = "";
	public ArrayList<String> vecPhotos = null;

	public String className()
	{
		return "KP.SGetSpecialistRsp";
	}

	public String fullClassName()
	{
		return "KP.SGetSpecialistRsp";
	}

	public SGetSpecialistRsp()
	{
	}

	public SGetSpecialistRsp(long uID, String strName, String strIntro, String strIcon, String strInfo, ArrayList<String> vecPhotos)
	{
		this.uID = uID;
		this.strName = strName;
		this.strIntro = strIntro;
		this.strIcon = strIcon;
		this.strInfo = strInfo;
		this.vecPhotos = vecPhotos;
	}

	public long getUID()
	{
		return this.uID;
	}

	public void setUID(long uID)
	{
		this.uID = uID;
	}

	public String getStrName()
	{
		return this.strName;
	}

	public void setStrName(String strName)
	{
		this.strName = strName;
	}

	public String getStrIntro()
	{
		return this.strIntro;
	}

	public void setStrIntro(String strIntro)
	{
		this.strIntro = strIntro;
	}

	public String getStrIcon()
	{
		return this.strIcon;
	}

	public void setStrIcon(String strIcon)
	{
		this.strIcon = strIcon;
	}

	public String getStrInfo()
	{
		return this.strInfo;
	}

	public void setStrInfo(String strInfo)
	{
		this.strInfo = strInfo;
	}

	public ArrayList<String> getVecPhotos()
	{
		return this.vecPhotos;
	}

	public void setVecPhotos(ArrayList<String> vecPhotos)
	{
		this.vecPhotos = vecPhotos;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;

		// The six fields are compared pairwise in tag order, and && stops at the first pair
		// JceUtil reports unequal.
		SGetSpecialistRsp t = (SGetSpecialistRsp)o;

		return (
			JceUtil.equals(this.uID, t.uID) && 
			JceUtil.equals(this.strName, t.strName) && 
			JceUtil.equals(this.strIntro, t.strIntro) && 
			JceUtil.equals(this.strIcon, t.strIcon) && 
			JceUtil.equals(this.strInfo, t.strInfo) && 
			JceUtil.equals(this.vecPhotos, t.vecPhotos)
		);
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * If super.clone throws CloneNotSupportedException, null is returned instead of a copy.
	 */
	public Object clone()
	{
		Object o = null;

		try
		{
			o = super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
		}

		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		// Tags 0 to 5 must match the readFrom calls tag for tag; changing one side alone makes
		// written data unreadable.
		_os.write(this.uID, 0);
		_os.write(this.strName, 1);
		_os.write(this.strIntro, 2);
		_os.write(this.strIcon, 3);
		_os.write(this.strInfo, 4);
		_os.write(this.vecPhotos, 5);
	}

	public void readFrom(JceInputStream _is)
	{
		// The current uID only fixes the decoded type; because the tag is required, a missing tag
		// 0 is an error rather than a fallback to this value.
		this.uID = _is.read(this.uID, 0, true);
		// Each of tags 1 to 4 must be present as a string, since every readString call passes
		// true.
		this.strName = _is.readString(1, true);
		this.strIntro = _is.readString(2, true);
		this.strIcon = _is.readString(3, true);
		this.strInfo = _is.readString(4, true);
		// Builds the sample list only once; its single element marks the element type as String
		// and its value is not used.
		if (null == cache_vecPhotos)
		{
			cache_vecPhotos = new ArrayList<String>();
			{
				String tmp3 = "";
				cache_vecPhotos.add(tmp3);
			}
		}
		// Tag 5 is required as well, so an absent photo list fails the read instead of leaving
		// vecPhotos null.
		this.vecPhotos = ((ArrayList<String>)_is.read(cache_vecPhotos, 5, true));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uID, "uID");
		_ds.display(this.strName, "strName");
		_ds.display(this.strIntro, "strIntro");
		_ds.display(this.strIcon, "strIcon");
		_ds.display(this.strInfo, "strInfo");
		_ds.display(this.vecPhotos, "vecPhotos");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// Every flag is true except the last, so a separator follows each value except vecPhotos.
		_ds.displaySimple(this.uID, true);
		_ds.displaySimple(this.strName, true);
		_ds.displaySimple(this.strIntro, true);
		_ds.displaySimple(this.strIcon, true);
		_ds.displaySimple(this.strInfo, true);
		_ds.displaySimple(this.vecPhotos, false);
	}

}
