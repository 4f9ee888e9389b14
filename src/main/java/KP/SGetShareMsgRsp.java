/*
 * Wraps a response holding a list of SShareMsg and serializes it under JCE tag 0. Unlike an
 * optional field, msgs is written with no null check and read back as required, so the reader
 * expects tag 0 to be present. cache_msgs is the static one-element sample that tells the reader
 * the list's element type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetShareMsgRsp extends JceStruct implements Cloneable
{
	/**
	 * Built once at class load and shared; only its element type matters to readFrom.
	 */
	static ArrayList<SShareMsg> cache_msgs;
	static
	{
		cache_msgs = new ArrayList<SShareMsg>();
		{
			SShareMsg tmp0 = new SShareMsg();
			cache_msgs.add(tmp0);
		}
	}

	public ArrayList<SShareMsg> msgs = null;

	public String className()
	{
		return "KP.SGetShareMsgRsp";
	}

	public String fullClassName()
	{
		return "KP.SGetShareMsgRsp";
	}

	public SGetShareMsgRsp()
	{
	}

	public SGetShareMsgRsp(ArrayList<SShareMsg> msgs)
	{
		this.msgs = msgs;
	}

	public ArrayList<SShareMsg> getMsgs()
	{
		return this.msgs;
	}

	public void setMsgs(ArrayList<SShareMsg> msgs)
	{
		this.msgs = msgs;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;

		SGetShareMsgRsp t = (SGetShareMsgRsp)o;

		return (
			JceUtil.equals(this.msgs, t.msgs)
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
		// Tag 0 here must match the tag readFrom requests, or a written message cannot be read
		// back.
		_os.write(this.msgs, 0);
	}

	public void readFrom(JceInputStream _is)
	{
		// Passing true makes the reader treat a missing tag 0 as an error rather than leaving msgs
		// null.
		this.msgs = ((ArrayList<SShareMsg>)_is.read(cache_msgs, 0, true));
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.msgs, "msgs");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// false marks msgs as the final value, so no separator is appended after it.
		_ds.displaySimple(this.msgs, false);
	}

}
