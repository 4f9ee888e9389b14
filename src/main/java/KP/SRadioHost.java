/*
 * Describes one host: id, name, description, picture, story count, a latest-story string, update
 * time, a list of SRadioActivity entries, a nested SRadioStory, a uQQUserId value and a follower
 * count. writeTo emits these under tags 0 to 10 in field order and skips any null string, list or
 * nested struct. readFrom decodes the same tags, requiring tags 0 and 6 and treating the rest as
 * optional. The nested list and story use their own JCE encoding, guided by static template
 * objects.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * @description 主播基本信息
 */
public final class SRadioHost extends JceStruct implements Cloneable
{
	public long uId = 0;
	public String strName = "";
	public String strDesc = "";
	public String strPic = "";
	public long uStoryCount = 0;
	/**
	 * The latest story appears twice: as this string at tag 5 and as a full SRadioStory at tag 8.
	 * Nothing in this class keeps the two in step.
	 */
	public String strLatestStory = "";
	public long uUpdateTime = 0;
	/**
	 * Null by default, so a freshly built host writes no tag 7 until a list is set.
	 */
	public java.util.ArrayList<KP.SRadioActivity> vecActivitys = null;
	public KP.SRadioStory latestStory = null;
	public long uQQUserId = 0;
	public long uFollowersCount = 0;

	public SRadioHost()
	{
	}

	/**
	 * Keeps the list and story references exactly as passed. Later changes made through those
	 * objects show up in this host.
	 */
	public SRadioHost(long uId, String strName, String strDesc, String strPic, long uStoryCount, String strLatestStory, long uUpdateTime, java.util.ArrayList<KP.SRadioActivity> vecActivitys, KP.SRadioStory latestStory, long uQQUserId, long uFollowersCount)
	{
		this.uId = uId;
		this.strName = strName;
		this.strDesc = strDesc;
		this.strPic = strPic;
		this.uStoryCount = uStoryCount;
		this.strLatestStory = strLatestStory;
		this.uUpdateTime = uUpdateTime;
		this.vecActivitys = vecActivitys;
		this.latestStory = latestStory;
		this.uQQUserId = uQQUserId;
		this.uFollowersCount = uFollowersCount;
	}

	public String className()
	{
		return "KP.SRadioHost";
	}

	public String fullClassName()
	{
		return "KP.SRadioHost";
	}

	public long getUId()
	{
		return uId;
	}

	public void setUId(long uId)
	{
		this.uId = uId;
	}

	public String getStrName()
	{
		return strName;
	}

	public void setStrName(String strName)
	{
		this.strName = strName;
	}

	public String getStrDesc()
	{
		return strDesc;
	}

	public void setStrDesc(String strDesc)
	{
		this.strDesc = strDesc;
	}

	public String getStrPic()
	{
		return strPic;
	}

	public void setStrPic(String strPic)
	{
		this.strPic = strPic;
	}

	public long getUStoryCount()
	{
		return uStoryCount;
	}

	public void setUStoryCount(long uStoryCount)
	{
		this.uStoryCount = uStoryCount;
	}

	public String getStrLatestStory()
	{
		return strLatestStory;
	}

	public void setStrLatestStory(String strLatestStory)
	{
		this.strLatestStory = strLatestStory;
	}

	public long getUUpdateTime()
	{
		return uUpdateTime;
	}

	public void setUUpdateTime(long uUpdateTime)
	{
		this.uUpdateTime = uUpdateTime;
	}

	public java.util.ArrayList<KP.SRadioActivity> getVecActivitys()
	{
		return vecActivitys;
	}

	public void setVecActivitys(java.util.ArrayList<KP.SRadioActivity> vecActivitys)
	{
		this.vecActivitys = vecActivitys;
	}

	public KP.SRadioStory getLatestStory()
	{
		return latestStory;
	}

	public void setLatestStory(KP.SRadioStory latestStory)
	{
		this.latestStory = latestStory;
	}

	public long getUQQUserId()
	{
		return uQQUserId;
	}

	public void setUQQUserId(long uQQUserId)
	{
		this.uQQUserId = uQQUserId;
	}

	public long getUFollowersCount()
	{
		return uFollowersCount;
	}

	public void setUFollowersCount(long uFollowersCount)
	{
		this.uFollowersCount = uFollowersCount;
	}

	public boolean equals(Object o)
	{
		if (o == null)
        {
	        return false;
        }
		SRadioHost t = (SRadioHost) o;
		// Compares all eleven fields through JceUtil.equals, including the nested list and story.
		return (JceUtil.equals(this.uId, t.uId))
		    && (JceUtil.equals(this.strName, t.strName))
		    && (JceUtil.equals(this.strDesc, t.strDesc))
		    && (JceUtil.equals(this.strPic, t.strPic))
		    && (JceUtil.equals(this.uStoryCount, t.uStoryCount))
		    && (JceUtil.equals(this.strLatestStory, t.strLatestStory))
		    && (JceUtil.equals(this.uUpdateTime, t.uUpdateTime))
		    && (JceUtil.equals(this.vecActivitys, t.vecActivitys))
		    && (JceUtil.equals(this.latestStory, t.latestStory))
		    && (JceUtil.equals(this.uQQUserId, t.uQQUserId))
		    && (JceUtil.equals(this.uFollowersCount, t.uFollowersCount));
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		} catch (CloneNotSupportedException ex)
		{
		}
		return o;
	}

	/**
	 * Tags must stay in step with readFrom. Renumbering a tag on only one side would put its value
	 * in the wrong field or drop it.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.uId, 0);
		if (null != this.strName)
		{
			_os.write(this.strName, 1);
		}
		if (null != this.strDesc)
		{
			_os.write(this.strDesc, 2);
		}
		if (null != this.strPic)
		{
			_os.write(this.strPic, 3);
		}
		_os.write(this.uStoryCount, 4);
		if (null != this.strLatestStory)
		{
			_os.write(this.strLatestStory, 5);
		}
		// uUpdateTime is written without any condition, matching readFrom, where tag 6 is
		// required. A zero value still produces the tag.
		_os.write(this.uUpdateTime, 6);
		if (null != this.vecActivitys)
		{
			_os.write(this.vecActivitys, 7);
		}
		// The nested story is encoded as a struct under tag 8 only when it is present.
		if (null != this.latestStory)
		{
			_os.write(this.latestStory, 8);
		}
		_os.write(this.uQQUserId, 9);
		_os.write(this.uFollowersCount, 10);
	}

	static java.util.ArrayList<KP.SRadioActivity> cache_vecActivitys = new java.util.ArrayList<KP.SRadioActivity>();

	// One sample element tells the stream which element type to decode.
	static
	{
		KP.SRadioActivity activity = new KP.SRadioActivity();
		cache_vecActivitys.add(activity);
	}

	/**
	 * Template for tag 8, shared by all instances. readFrom passes it so the stream decodes an
	 * SRadioStory.
	 */
	static KP.SRadioStory cache_latestStory = new KP.SRadioStory();

	public void readFrom(JceInputStream _is)
	{
		// Tags 0 and 6 are the only required ones. uStoryCount at tag 4 is optional on read even
		// though writeTo emits it every time, so streams without it still decode.
		this.uId = _is.read(this.uId, 0, true);
		this.strName = _is.readString(1, false);
		this.strDesc = _is.readString(2, false);
		this.strPic = _is.readString(3, false);
		this.uStoryCount = _is.read(this.uStoryCount, 4, false);
		this.strLatestStory = _is.readString(5, false);
		this.uUpdateTime = _is.read(this.uUpdateTime, 6, true);
		// Both of these casts are unchecked. The stream builds the values from the templates'
		// types.
		this.vecActivitys = (java.util.ArrayList<KP.SRadioActivity>) _is.read(cache_vecActivitys, 7, false);
		this.latestStory = (KP.SRadioStory) _is.read(cache_latestStory, 8, false);
		this.uQQUserId = _is.read(this.uQQUserId, 9, false);
		// Optional longs fall back to the field's current value when their tag is missing, which
		// is 0 on a new object.
		this.uFollowersCount = _is.read(this.uFollowersCount, 10, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uId, "uId");
		_ds.display(this.strName, "strName");
		_ds.display(this.strDesc, "strDesc");
		_ds.display(this.strPic, "strPic");
		_ds.display(this.uStoryCount, "uStoryCount");
		_ds.display(this.strLatestStory, "strLatestStory");
		_ds.display(this.uUpdateTime, "uUpdateTime");
		_ds.display(this.vecActivitys, "vecActivitys");
		_ds.display(this.latestStory, "latestStory");
		_ds.display(this.uQQUserId, "uQQUserId");
		_ds.display(this.uFollowersCount, "uFollowersCount");
	}

	/**
	 * Appends the same eleven values in compact form. The final call passes false so nothing
	 * follows uFollowersCount.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uId, true);
		_ds.displaySimple(this.strName, true);
		_ds.displaySimple(this.strDesc, true);
		_ds.displaySimple(this.strPic, true);
		_ds.displaySimple(this.uStoryCount, true);
		_ds.displaySimple(this.strLatestStory, true);
		_ds.displaySimple(this.uUpdateTime, true);
		_ds.displaySimple(this.vecActivitys, true);
		_ds.displaySimple(this.latestStory, true);
		_ds.displaySimple(this.uQQUserId, true);
		_ds.displaySimple(this.uFollowersCount, false);
	}

}
