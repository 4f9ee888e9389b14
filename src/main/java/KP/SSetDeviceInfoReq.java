/*
 * Holds an SRComm struct, a long and an int, encoded as JCE tags 0, 1 and 2. writeTo always writes
 * all three, while readFrom requires only tag 0 and treats tags 1 and 2 as optional. The int
 * starts as the value of GenderTypeStat.Gender_Unknow rather than zero, and readFrom keeps the
 * current field values for any optional tag that is absent.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSetDeviceInfoReq extends JceStruct
	implements Cloneable
{

	public SSetDeviceInfoReq()
	{
		sComm = null;
		uBirthday = 0L;
		eGender = GenderTypeStat.Gender_Unknow.value();
	}

	public String className()
	{
		return "KP.SSetDeviceInfoReq";
	}

	public String fullClassName()
	{
		return "KP.SSetDeviceInfoReq";
	}

	/**
	 * Every argument replaces its default, so a caller passing 0 for eGender stores 0 rather than
	 * the Gender_Unknow value.
	 */
	public SSetDeviceInfoReq(SRComm sComm, long uBirthday, int eGender)
	{
		this.sComm = null;
		this.uBirthday = 0L;
		this.eGender = GenderTypeStat.Gender_Unknow.value();
		this.sComm = sComm;
		this.uBirthday = uBirthday;
		this.eGender = eGender;
	}

	public SRComm getSComm()
	{
		return sComm;
	}

	public void setSComm(SRComm sComm)
	{
		this.sComm = sComm;
	}

	public long getUBirthday()
	{
		return uBirthday;
	}

	public void setUBirthday(long uBirthday)
	{
		this.uBirthday = uBirthday;
	}

	public int getEGender()
	{
		return eGender;
	}

	public void setEGender(int eGender)
	{
		this.eGender = eGender;
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		else
			return JceUtil.equals(sComm, ((SSetDeviceInfoReq) (o)).sComm) && JceUtil.equals(uBirthday, ((SSetDeviceInfoReq) (o)).uBirthday) && JceUtil.equals(eGender, ((SSetDeviceInfoReq) (o)).eGender);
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
		_os.write(uBirthday, 1);
		_os.write(eGender, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		// The template struct is created on first read here rather than in a static initializer;
		// being static, it is shared by all instances of the class.
		if(cache_sComm == null)
			cache_sComm = new SRComm();
		// Tag 0 is required, so a stream without the struct fails here before the later fields are
		// read.
		sComm = (SRComm)_is.read(cache_sComm, 0, true);
		uBirthday = _is.read(uBirthday, 1, false);
		eGender = _is.read(eGender, 2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
		_ds.display(uBirthday, "uBirthday");
		_ds.display(eGender, "eGender");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(uBirthday, true);
		_ds.displaySimple(eGender, false);
	}

	public SRComm sComm;
	public long uBirthday;
	public int eGender;
	static SRComm cache_sComm;
	static int cache_eGender;

}
