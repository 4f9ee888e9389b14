/*
 * Models one owned cargo entry: a required nested SCargo, a deal id and deal time, plus optional
 * present, presenter, ticket-code and point data. writeTo and readFrom exchange it in JCE tag
 * order 0 to 6. On the read side, tags 0 to 2 are mandatory and the rest are optional. Four static
 * templates, built in the static block at the end of the class, tell readFrom which struct type
 * each nested tag holds.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SMyCargo extends JceStruct implements Cloneable
{
    /**
     * Static templates shared by all instances. In this file they are passed only to readFrom and
     * are never assigned to the fields.
     */
    static SCargo cache_sCargo;
    static SPresent cache_sPresent;
    static SPresent cache_sTicketCode;
    static SPointInfo cache_sPoint;
    public SCargo sCargo = null;
    public long uDealID = 0L;
    public long uDealTime = 0L;
    public SPresent sPresent = null;
    public long lPresenter = 0L;
    /**
     * Uses the same SPresent type as sPresent but has its own tag and its own template.
     */
    public SPresent sTicketCode = null;
    public SPointInfo sPoint = null;
    
	public SMyCargo() 
    {}
 
	public SMyCargo(SCargo sCargo, long uDealID, long uDealTime, SPresent sPresent, long lPresenter, SPresent sTicketCode, SPointInfo sPoint)
    {    
        this.sCargo = sCargo;
        this.uDealID = uDealID;
        this.uDealTime = uDealTime;
        this.sPresent = sPresent;
        this.lPresenter = lPresenter;
        this.sTicketCode = sTicketCode;
        this.sPoint = sPoint;
    }
     
	public SCargo getSCargo() 
    {
        return this.sCargo;
    }
     
	public void setSCargo(SCargo sCargo) 
    {
        this.sCargo = sCargo;
    }
     
	public long getUDealID() 
    {
        return this.uDealID;
    }
     
	public void setUDealID(long uDealID) 
    {
        this.uDealID = uDealID;
    }
     
	public long getUDealTime() 
    {
        return this.uDealTime;
    }
     
	public void setUDealTime(long uDealTime) 
    {
        this.uDealTime = uDealTime;
    }
     
	public SPresent getSPresent() 
    {
        return this.sPresent;
    }
     
	public void setSPresent(SPresent sPresent) 
    {
        this.sPresent = sPresent;
    }
     
	public long getLPresenter() 
    {
        return this.lPresenter;
    }
     
	public void setLPresenter(long lPresenter) 
    {
        this.lPresenter = lPresenter;
    }
     
	public SPresent getSTicketCode() 
    {
        return this.sTicketCode;
    }
     
	public void setSTicketCode(SPresent sTicketCode) 
    {
        this.sTicketCode = sTicketCode;
    }
     
	public SPointInfo getSPoint() 
    {
        return this.sPoint;
    }
     
	public void setSPoint(SPointInfo sPoint) 
    {
        this.sPoint = sPoint;
    }
     
	public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        SMyCargo other = (SMyCargo)obj;
        return (JceUtil.equals(this.sCargo, other.sCargo)) && (JceUtil.equals(this.uDealID, other.uDealID)) && (JceUtil.equals(this.uDealTime, other.uDealTime)) && (JceUtil.equals(this.sPresent, other.sPresent)) && (JceUtil.equals(this.lPresenter, other.lPresenter)) && (JceUtil.equals(this.sTicketCode, other.sTicketCode)) && (JceUtil.equals(this.sPoint, other.sPoint));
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
     
    @Override
	public void writeTo(JceOutputStream os)
    {
        // Tags 0 to 2 are written unconditionally, matching their required status in readFrom.
        // lPresenter at tag 4 is also always written, although readFrom treats it as optional.
        os.write(this.sCargo, 0);
        os.write(this.uDealID, 1);
        os.write(this.uDealTime, 2);
        // The nested structs at tags 3, 5 and 6 are written only when non-null, so the reader
        // falls back to its defaults for them.
        if (this.sPresent != null) {
            os.write(this.sPresent, 3);
        }
        os.write(this.lPresenter, 4);
        if (this.sTicketCode != null) {
            os.write(this.sTicketCode, 5);
        }
        if (this.sPoint != null) {
            os.write(this.sPoint, 6);
        }
    }
    
	public void readFrom(JceInputStream is)
    {
        // Passing true makes tags 0, 1 and 2 mandatory: a stream missing any of them raises a
        // decode error instead of leaving the defaults in place.
        this.sCargo = ((SCargo)is.read(cache_sCargo, 0, true));
        this.uDealID = is.read(this.uDealID, 1, true);
        this.uDealTime = is.read(this.uDealTime, 2, true);
        // Tags 3 to 6 are optional. lPresenter keeps its current value when tag 4 is absent,
        // because that value is passed as the fallback.
        this.sPresent = ((SPresent)is.read(cache_sPresent, 3, false));
        this.lPresenter = is.read(this.lPresenter, 4, false);
        this.sTicketCode = ((SPresent)is.read(cache_sTicketCode, 5, false));
        this.sPoint = ((SPointInfo)is.read(cache_sPoint, 6, false));
    }
    
	public void display(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.sCargo, "sCargo");
        displayer.display(this.uDealID, "uDealID");
        displayer.display(this.uDealTime, "uDealTime");
        displayer.display(this.sPresent, "sPresent");
        displayer.display(this.lPresenter, "lPresenter");
        displayer.display(this.sTicketCode, "sTicketCode");
        displayer.display(this.sPoint, "sPoint");
    }

	public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.sCargo, true);
        displayer.displaySimple(this.uDealID, true);
        displayer.displaySimple(this.uDealTime, true);
        displayer.displaySimple(this.sPresent, true);
        displayer.displaySimple(this.lPresenter, true);
        displayer.displaySimple(this.sTicketCode, true);
        // The last field passes false so that no separator is appended after it.
        displayer.displaySimple(this.sPoint, false);
    }

	public String className() 
	{
		return "KP.SMyCargo";
	}

	public String fullClassName() 
	{
		return "KP.SMyCargo";
	}

	/**
	 * Returns the result of super.clone(), or null if cloning raises CloneNotSupportedException.
	 */
	public Object clone() 
    {
        Object cloned = null;
        try
        {
          cloned = super.clone();
        }
        catch (CloneNotSupportedException e){}
        return cloned;
    }

	/**
	 * Its position at the end of the class does not matter, because Java runs static blocks at
	 * class initialization, before any instance can call readFrom.
	 */
	static  
    {
        cache_sCargo = new SCargo();
        cache_sPresent = new SPresent();
        cache_sTicketCode = new SPresent();
        cache_sPoint = new SPointInfo();
    }
}
