/*
 * Holds a three-field request message (an SComm struct, a long and an int) and encodes it as JCE
 * tags 0, 1 and 2 through writeTo, rebuilding it from the same tags in readFrom. All three tags
 * are required when reading, so an input stream missing any of them fails rather than falling back
 * to a default. The display methods render the same three fields for logging, either with field
 * names or in compact form.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSearchReq3 extends JceStruct
	implements Cloneable
{

	public SSearchReq3()
	{
		sComm = null;
		uID = 0L;
		eType = 0;
	}

	public String className()
	{
		return "KP.SSearchReq3";
	}

	public String fullClassName()
	{
		return "KP.SSearchReq3";
	}

	/**
	 * Field defaults are set first and then replaced, so each argument, null included, is stored
	 * exactly as given.
	 */
	public SSearchReq3(SComm sComm, long uID, int eType)
	{
		this.sComm = null;
		this.uID = 0L;
		this.eType = 0;
		this.sComm = sComm;
		this.uID = uID;
		this.eType = eType;
	}

	public SComm getSComm()
	{
		return sComm;
	}

	public void setSComm(SComm sComm)
	{
		this.sComm = sComm;
	}

	public long getUID()
	{
		return uID;
	}

	public void setUID(long uID)
	{
		this.uID = uID;
	}

	public int getEType()
	{
		return eType;
	}

	public void setEType(int eType)
	{
		this.eType = eType;
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		else
			return JceUtil.equals(sComm, ((SSearchReq3) (o)).sComm) && JceUtil.equals(uID, ((SSearchReq3) (o)).uID) && JceUtil.equals(eType, ((SSearchReq3) (o)).eType);
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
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
		catch(CloneNotSupportedException ex) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(sComm, 0);
		_os.write(uID, 1);
		_os.write(eType, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		// The shared static cache_sComm instance is passed as the template that tells the reader
		// which struct type to build for tag 0.
		sComm = (SComm)_is.read(cache_sComm, 0, true);
		uID = _is.read(uID, 1, true);
		eType = _is.read(eType, 2, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
		_ds.display(uID, "uID");
		_ds.display(eType, "eType");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// The trailing flag is true for every field but the last, so eType is the only value
		// displayed without a following separator.
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(uID, true);
		_ds.displaySimple(eType, false);
	}

	public SComm sComm;
	public long uID;
	public int eType;
	static SComm cache_sComm = new SComm();
	static int cache_eType;

}
