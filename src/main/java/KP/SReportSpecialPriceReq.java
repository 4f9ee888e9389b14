/*
 * Request struct carrying a nested SComm, a cargoID and an actionType, encoded with the Jce tag
 * codec. writeTo emits the three fields under tags 0, 1 and 2, and readFrom reads the same tags
 * back, so the two methods and the peer must agree on every tag number. display and displaySimple
 * render the same fields as text in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SReportSpecialPriceReq extends JceStruct implements Cloneable
{
	/**
	 * Shared prototype handed to the input stream so readFrom knows which struct type to decode
	 * for tag 0.
	 */
	static SComm cache_sComm = new SComm();
	static int cache_actionType = 0;
		
	public String className()
	{
		return "KP.SReportSpecialPriceReq";
	}
	public String fullClassName()
	{
		return "KP.SReportSpecialPriceReq";
	}
    public SComm sComm = null;
    public long cargoID = 0;
    public int actionType = 0;
	public SReportSpecialPriceReq()
	{
	}
	public SReportSpecialPriceReq(SComm sComm, long cargoID, int actionType)
	{
		this.sComm = sComm;
		this.cargoID = cargoID;
		this.actionType = actionType;
	}
	public SComm getSComm()
	{
        return this.sComm;
    }
    public void setSComm(SComm sComm)
	{
        this.sComm = sComm;
    }
	public long getCargoID()
	{
        return this.cargoID;
    }
    public void setCargoID(long cargoID)
	{
        this.cargoID = cargoID;
    }
	public int getActionType()
	{
        return this.actionType;
    }
    public void setActionType(int actionType)
	{
        this.actionType = actionType;
    }
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SReportSpecialPriceReq t = (SReportSpecialPriceReq) o;
		// Compares all three fields through JceUtil, including the nested SComm struct.
		return (JceUtil.equals(this.sComm, t.sComm) && JceUtil.equals(this.cargoID, t.cargoID) && JceUtil.equals(this.actionType, t.actionType));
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
        // Tag numbers are the wire identity of each field and must match the numbers used in
        // readFrom.
        _os.write(this.sComm, 0);
        _os.write(this.cargoID, 1);
        _os.write(this.actionType, 2);
    }
	public void readFrom(JceInputStream _is)
	{
        // Tag 0 is read as required. Tags 1 and 2 are optional, and the current field value is
        // passed as the default. An absent tag therefore leaves cargoID or actionType unchanged,
        // which is 0 on a freshly built instance.
        this.sComm = (SComm) _is.read(cache_sComm, 0, true);
        this.cargoID = _is.read(this.cargoID, 1, false);
        this.actionType = _is.read(this.actionType, 2, false);
    }
	public void display(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.cargoID, "cargoID");
        _ds.display(this.actionType, "actionType");
    }
	public void displaySimple(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true after every value but the last, so a separator follows all fields
        // except actionType.
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.cargoID, true);
        _ds.displaySimple(this.actionType, false);
    }	
    
}
