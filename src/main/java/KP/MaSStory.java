/*
 * Holds a record of an ID, a name, an int type code, an announcer string, two longs, two MaSPFile
 * references, two lists of MaSRFile and two further strings, serialized as a JCE struct. writeTo
 * and readFrom agree on tags 0 to 11: tags 0 to 5 are always written and required on read, while
 * tags 6 to 11 are optional in both directions. readFrom relies on the static cache_ prototypes,
 * created on first use and shared by every instance, to tell the stream which type each nested
 * field holds.
 */
package KP;

import java.util.ArrayList;

// 少儿故事信息
public final class MaSStory extends com.qq.taf.jce.JceStruct implements Cloneable
{
	public long uID = 0L;
	public String strName = "";
	public int eType = 0;
	public String strAnnouncer = "";
	public long uSeconds = 0L;
	public long uStamp = 0L;
	/**
	 * These four object fields default to null, and writeTo leaves any that are still null out of
	 * the stream instead of writing an empty value.
	 */
	public MaSPFile sLogo = null;
	public MaSPFile sPic = null;
	public ArrayList<MaSRFile> vecTipAudio = null;
	public ArrayList<MaSRFile> vecRes = null;
	/**
	 * Although these two default to empty strings, a setter or the full constructor can make them
	 * null, and then writeTo omits tags 10 and 11.
	 */
	public String strBeatPoint = "";
	public String strPlayData = "";

	public MaSStory()
	{
	}

	/**
	 * Stores the given references as they are, so the lists and nested structs stay shared with
	 * the caller.
	 */
	public MaSStory(long uID, String strName, int eType, String strAnnouncer, long uSeconds, long uStamp, MaSPFile sLogo, MaSPFile sPic, ArrayList<MaSRFile> vecTipAudio, ArrayList<MaSRFile> vecRes, String strBeatPoint, String strPlayData)
	{
		this.uID = uID;
		this.strName = strName;
		this.eType = eType;
		this.strAnnouncer = strAnnouncer;
		this.uSeconds = uSeconds;
		this.uStamp = uStamp;
		this.sLogo = sLogo;
		this.sPic = sPic;
		this.vecTipAudio = vecTipAudio;
		this.vecRes = vecRes;
		this.strBeatPoint = strBeatPoint;
		this.strPlayData = strPlayData;
	}

	public String className()
	{
		return "KP.MaSStory";
	}

	public String fullClassName()
	{
		return "KP.MaSStory";
	}

	public long getUID()
	{
		return uID;
	}

	public void setUID(long uID)
	{
		this.uID = uID;
	}

	public String getStrName()
	{
		return strName;
	}

	public void setStrName(String strName)
	{
		this.strName = strName;
	}

	public int getEType()
	{
		return eType;
	}

	public void setEType(int eType)
	{
		this.eType = eType;
	}

	public String getStrAnnouncer()
	{
		return strAnnouncer;
	}

	public void setStrAnnouncer(String strAnnouncer)
	{
		this.strAnnouncer = strAnnouncer;
	}

	public long getUSeconds()
	{
		return uSeconds;
	}

	public void setUSeconds(long uSeconds)
	{
		this.uSeconds = uSeconds;
	}

	public long getUStamp()
	{
		return uStamp;
	}

	public void setUStamp(long uStamp)
	{
		this.uStamp = uStamp;
	}

	public MaSPFile getSLogo()
	{
		return sLogo;
	}

	public void setSLogo(MaSPFile sLogo)
	{
		this.sLogo = sLogo;
	}

	public MaSPFile getSPic()
	{
		return sPic;
	}

	public void setSPic(MaSPFile sPic)
	{
		this.sPic = sPic;
	}

	public ArrayList<MaSRFile> getVecTipAudio()
	{
		return vecTipAudio;
	}

	public void setVecTipAudio(ArrayList<MaSRFile> vecTipAudio)
	{
		this.vecTipAudio = vecTipAudio;
	}

	public ArrayList<MaSRFile> getVecRes()
	{
		return vecRes;
	}

	public void setVecRes(ArrayList<MaSRFile> vecRes)
	{
		this.vecRes = vecRes;
	}

	public String getStrBeatPoint()
	{
		return strBeatPoint;
	}

	public void setStrBeatPoint(String strBeatPoint)
	{
		this.strBeatPoint = strBeatPoint;
	}

	public String getStrPlayData()
	{
		return strPlayData;
	}

	public void setStrPlayData(String strPlayData)
	{
		this.strPlayData = strPlayData;
	}

	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		MaSStory t = (MaSStory) o;
		return (com.qq.taf.jce.JceUtil.equals(uID, t.uID))
				&& (com.qq.taf.jce.JceUtil.equals(strName, t.strName))
				&& (com.qq.taf.jce.JceUtil.equals(eType, t.eType))
				&& (com.qq.taf.jce.JceUtil.equals(strAnnouncer, t.strAnnouncer))
				&& (com.qq.taf.jce.JceUtil.equals(uSeconds, t.uSeconds))
				&& (com.qq.taf.jce.JceUtil.equals(uStamp, t.uStamp))
				&& (com.qq.taf.jce.JceUtil.equals(sLogo, t.sLogo))
				&& (com.qq.taf.jce.JceUtil.equals(sPic, t.sPic))
				&& (com.qq.taf.jce.JceUtil.equals(vecTipAudio, t.vecTipAudio))
				&& (com.qq.taf.jce.JceUtil.equals(vecRes, t.vecRes))
				&& (com.qq.taf.jce.JceUtil.equals(strBeatPoint, t.strBeatPoint))
				&& (com.qq.taf.jce.JceUtil.equals(strPlayData, t.strPlayData));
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

	public void writeTo(com.qq.taf.jce.JceOutputStream _os)
	{
		// Tags 0 to 5 always appear in the output, while each of tags 6 to 11 appears only when
		// its field is non-null, e.g. a story whose vecRes is null writes no tag 9.
		_os.write(uID, 0);
		_os.write(strName, 1);
		_os.write(eType, 2);
		_os.write(strAnnouncer, 3);
		_os.write(uSeconds, 4);
		_os.write(uStamp, 5);
		if (sLogo != null)
		{
			_os.write(sLogo, 6);
		}
		if (sPic != null)
		{
			_os.write(sPic, 7);
		}
		if (vecTipAudio != null)
		{
			_os.write(vecTipAudio, 8);
		}
		if (vecRes != null)
		{
			_os.write(vecRes, 9);
		}
		if (strBeatPoint != null)
		{
			_os.write(strBeatPoint, 10);
		}
		if (strPlayData != null)
		{
			_os.write(strPlayData, 11);
		}
	}

	/**
	 * Shared prototypes passed to the stream's read calls so it knows which struct or list type to
	 * decode; readFrom fills them lazily and assigns the decoded results to the instance fields,
	 * never to these.
	 */
	static int cache_eType;
	static MaSPFile cache_sLogo;
	static MaSPFile cache_sPic;
	static ArrayList<MaSRFile> cache_vecTipAudio;
	static ArrayList<MaSRFile> cache_vecRes;

	public void readFrom(com.qq.taf.jce.JceInputStream _is)
	{
		// Tags 0 to 5 pass required as true, so input missing any of them is an error, while tags
		// 6 to 11 below pass false and may be absent.
		this.uID = _is.read(uID, 0, true);
		this.strName = _is.readString(1, true);
		this.eType = _is.read(eType, 2, true);
		this.strAnnouncer = _is.readString(3, true);
		this.uSeconds = _is.read(uSeconds, 4, true);
		this.uStamp = _is.read(uStamp, 5, true);
		// Created only on the first readFrom call in the process; every later call, on any
		// instance, reuses the same object as the type template.
		if (cache_sLogo == null)
		{
			cache_sLogo = new MaSPFile();
		}
		this.sLogo = (MaSPFile) _is.read(cache_sLogo, 6, false);
		if (cache_sPic == null)
		{
			cache_sPic = new MaSPFile();
		}
		this.sPic = (MaSPFile) _is.read(cache_sPic, 7, false);
		// The prototype list holds one MaSRFile because a Java list carries no element type at run
		// time, so the stream takes the element type from that sample element.
		if (cache_vecTipAudio == null)
		{
			cache_vecTipAudio = new ArrayList<MaSRFile>();
			MaSRFile tipAudioItem = new MaSRFile();
			cache_vecTipAudio.add(tipAudioItem);
		}
		this.vecTipAudio = (ArrayList<MaSRFile>) _is.read(cache_vecTipAudio, 8, false);
		if (cache_vecRes == null)
		{
			cache_vecRes = new ArrayList<MaSRFile>();
			MaSRFile resItem = new MaSRFile();
			cache_vecRes.add(resItem);
		}
		this.vecRes = (ArrayList<MaSRFile>) _is.read(cache_vecRes, 9, false);
		// These optional string reads take no current value, so what a missing tag 10 or 11 leaves
		// in the field depends on readString rather than on the "" default.
		this.strBeatPoint = _is.readString(10, false);
		this.strPlayData = _is.readString(11, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(uID, "uID");
		_ds.display(strName, "strName");
		_ds.display(eType, "eType");
		_ds.display(strAnnouncer, "strAnnouncer");
		_ds.display(uSeconds, "uSeconds");
		_ds.display(uStamp, "uStamp");
		_ds.display(sLogo, "sLogo");
		_ds.display(sPic, "sPic");
		_ds.display(vecTipAudio, "vecTipAudio");
		_ds.display(vecRes, "vecRes");
		_ds.display(strBeatPoint, "strBeatPoint");
		_ds.display(strPlayData, "strPlayData");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(uID, true);
		_ds.displaySimple(strName, true);
		_ds.displaySimple(eType, true);
		_ds.displaySimple(strAnnouncer, true);
		_ds.displaySimple(uSeconds, true);
		_ds.displaySimple(uStamp, true);
		_ds.displaySimple(sLogo, true);
		_ds.displaySimple(sPic, true);
		_ds.displaySimple(vecTipAudio, true);
		_ds.displaySimple(vecRes, true);
		_ds.displaySimple(strBeatPoint, true);
		_ds.displaySimple(strPlayData, false);
	}

}
