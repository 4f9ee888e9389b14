/*
 * Request struct carrying an SCommWealth block plus five strings (seqld, name, phoneNum, address,
 * remark) for the Jce tag codec. Only tag 0 is required. Tags 1 to 5 are optional, and writeTo
 * leaves out any string that is null, so a reader sees that tag as absent. readFrom reads the tags
 * in the same 0 to 5 order that writeTo emits them, and both display methods print the six fields
 * in that order too.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SSaveExpressAddressInfoReq extends JceStruct implements Cloneable
{
	/**
	 * Shared prototype that tells the stream which struct type to decode for tag 0.
	 */
	static SCommWealth cache_sComm = new SCommWealth();
		
	public String className()
	{
		return "KP.SSaveExpressAddressInfoReq";
	}
	public String fullClassName()
	{
		return "KP.SSaveExpressAddressInfoReq";
	}
    public SCommWealth sComm = null;
    /**
     * Each string defaults to empty, so a freshly built instance writes every tag; a tag is
     * dropped only when its field is explicitly set to null.
     */
    public String seqld = "";
    public String name = "";
    public String phoneNum = "";
    public String address = "";
    public String remark = "";
	public SSaveExpressAddressInfoReq()
	{
	}
	public SSaveExpressAddressInfoReq(SCommWealth sComm, String seqld, String name, String phoneNum, String address, String remark)
	{
		this.sComm = sComm;
		this.seqld = seqld;
		this.name = name;
		this.phoneNum = phoneNum;
		this.address = address;
		this.remark = remark;
	}
	public SCommWealth getSComm()
	{
        return this.sComm;
    }
    public void setSComm(SCommWealth sComm)
	{
        this.sComm = sComm;
    }
	public String getSeqld()
	{
        return this.seqld;
    }
    public void setSeqld(String seqld)
	{
        this.seqld = seqld;
    }
	public String getName()
	{
        return this.name;
    }
    public void setName(String name)
	{
        this.name = name;
    }
	public String getPhoneNum()
	{
        return this.phoneNum;
    }
    public void setPhoneNum(String phoneNum)
	{
        this.phoneNum = phoneNum;
    }
	public String getAddress()
	{
        return this.address;
    }
    public void setAddress(String address)
	{
        this.address = address;
    }
	public String getRemark()
	{
        return this.remark;
    }
    public void setRemark(String remark)
	{
        this.remark = remark;
    }
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SSaveExpressAddressInfoReq t = (SSaveExpressAddressInfoReq) o;
		return (JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.seqld, t.seqld) && JceUtil.equals(this.name, t.name) && JceUtil.equals(this.phoneNum, t.phoneNum) && JceUtil.equals(this.address, t.address) && JceUtil.equals(this.remark, t.remark));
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
        // Written unconditionally, matching the required read of tag 0.
        _os.write(this.sComm, 0);
		// Each string has its own guard. For example, with only name set to null, tags 0, 1, 3, 4
		// and 5 are written and tag 2 is skipped.
		if (this.seqld != null)
		{
            _os.write(this.seqld, 1);
        }
		if (this.name != null)
		{
            _os.write(this.name, 2);
        }
		if (this.phoneNum != null)
		{
            _os.write(this.phoneNum, 3);
        }
		if (this.address != null)
		{
            _os.write(this.address, 4);
        }
		if (this.remark != null)
		{
            _os.write(this.remark, 5);
        }
    }
	public void readFrom(JceInputStream _is)
	{
        this.sComm = (SCommWealth) _is.read(cache_sComm, 0, true);
        // Each field is reassigned from readString even when its optional tag is missing, so the
        // empty-string initializers do not survive a read.
        this.seqld = _is.readString(1, false);
        this.name = _is.readString(2, false);
        this.phoneNum = _is.readString(3, false);
        this.address = _is.readString(4, false);
        this.remark = _is.readString(5, false);
    }
	public void display(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.seqld, "seqld");
        _ds.display(this.name, "name");
        _ds.display(this.phoneNum, "phoneNum");
        _ds.display(this.address, "address");
        _ds.display(this.remark, "remark");
    }
	public void displaySimple(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // True after each of the first five values and false after remark, giving a separator
        // between fields only.
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.seqld, true);
        _ds.displaySimple(this.name, true);
        _ds.displaySimple(this.phoneNum, true);
        _ds.displaySimple(this.address, true);
        _ds.displaySimple(this.remark, false);
    }	
    
}
