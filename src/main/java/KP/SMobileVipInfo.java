/*
 * Holds one record of ten tagged fields and converts it to and from the JCE binary format. writeTo
 * emits each field under tags 0 to 9, readFrom reads the same tags back, and display and
 * displaySimple render the fields as text. The two static cache objects are shared by every
 * instance and are built once when the class loads. readFrom passes them as type templates for the
 * list at tag 6 and the nested struct at tag 7. No tag is required on either side, so a peer can
 * send any subset of the fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SMobileVipInfo extends JceStruct implements Cloneable
{
    /**
     * One-element list whose single SDesInfo shows the reader which struct type to decode each
     * item of tag 6 into; in this file it is read only by readFrom.
     */
    static ArrayList<SDesInfo> cache_sDec;
    /**
     * Template for the nested struct at tag 7, passed to the reader by readFrom.
     */
    static SProductInfo cache_sProInfo;
    public long uId = 0L;
    public String sTitle = "";
    public long uPraise = 0L;
    public long uTotalCount = 0L;
    public long uFinishedCount = 0L;
    public String sInfo = "";
    /**
     * Unlike the strings, which start empty, sDec and sProInfo start null, so a
     * default-constructed object writes no tag 6 or tag 7.
     */
    public ArrayList<SDesInfo> sDec = null;
    public SProductInfo sProInfo = null;
    public long uDays = 0L;
    public long uReDay = 0L;
 

    static 
    {
        // Runs once at class initialization, so both templates exist before any readFrom call can
        // use them.
        cache_sDec = new ArrayList();
        SDesInfo desInfo = new SDesInfo();
        cache_sDec.add(desInfo);
        cache_sProInfo = new SProductInfo();
    }
 
	public SMobileVipInfo() 
    {}
 
	/**
	 * Stores each argument as given with no null check; a null string, list or struct passed here
	 * is later skipped by writeTo.
	 */
	public SMobileVipInfo(long uId, String sTitle, long uPraise, long uTotalCount, long uFinishedCount, String sInfo, ArrayList<SDesInfo> sDec, SProductInfo sProInfo, long uDays, long uReDay)
    {
        this.uId = uId;
        this.sTitle = sTitle;
        this.uPraise = uPraise;
        this.uTotalCount = uTotalCount;
        this.uFinishedCount = uFinishedCount;
        this.sInfo = sInfo;
        this.sDec = sDec;
        this.sProInfo = sProInfo;
        this.uDays = uDays;
        this.uReDay = uReDay;
    }
 
	public long getUId() 
    {
        return this.uId;
    }
 
	public void setUId(long uId) 
    {
        this.uId = uId;
    }
 
	public String getSTitle() 
    {
        return this.sTitle;
    }
 
	public void setSTitle(String sTitle) 
    {
        this.sTitle = sTitle;
    }
 
	public long getUPraise() 
    {
        return this.uPraise;
    }
 
	public void setUPraise(long uPraise) 
    {
        this.uPraise = uPraise;
    }
 
	public long getUTotalCount() 
    {
        return this.uTotalCount;
    }
 
	public void setUTotalCount(long uTotalCount) 
    {
        this.uTotalCount = uTotalCount;
    }
 
	public long getUFinishedCount() 
    {
        return this.uFinishedCount;
    }
 
	public void setUFinishedCount(long uFinishedCount) 
    {
        this.uFinishedCount = uFinishedCount;
    }
 
	public String getSInfo() 
    {
        return this.sInfo;
    }
 
	public void setSInfo(String sInfo) 
    {
        this.sInfo = sInfo;
    }
 
	public ArrayList<SDesInfo> getSDec() 
    {
        return this.sDec;
    }
 
	public void setSDec(ArrayList<SDesInfo> sDec) 
    {
        this.sDec = sDec;
    }
 
	public SProductInfo getSProInfo() 
    {
        return this.sProInfo;
    }
 
	public void setSProInfo(SProductInfo sProInfo) 
    {
        this.sProInfo = sProInfo;
    }
 
	public long getUDays() 
    {
        return this.uDays;
    }
 
	public void setUDays(long uDays) 
    {
        this.uDays = uDays;
    }
 
	public long getUReDay() 
    {
        return this.uReDay;
    }
 
	public void setUReDay(long uReDay) 
    {
        this.uReDay = uReDay;
    }
 
	/**
	 * Compares all ten fields with JceUtil.equals in declaration order and stops at the first
	 * mismatch.
	 */
	public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        SMobileVipInfo other = (SMobileVipInfo)obj;
        return (JceUtil.equals(this.uId, other.uId)) && (JceUtil.equals(this.sTitle, other.sTitle)) && (JceUtil.equals(this.uPraise, other.uPraise)) && (JceUtil.equals(this.uTotalCount, other.uTotalCount)) && (JceUtil.equals(this.uFinishedCount, other.uFinishedCount)) && (JceUtil.equals(this.sInfo, other.sInfo)) && (JceUtil.equals(this.sDec, other.sDec)) && (JceUtil.equals(this.sProInfo, other.sProInfo)) && (JceUtil.equals(this.uDays, other.uDays)) && (JceUtil.equals(this.uReDay, other.uReDay));
    }
 
	/**
	 * Every call builds and prints an exception and then returns 0, so all instances report the
	 * same hash value.
	 */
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
        // Tag numbers here must match those in readFrom, or peers decode values into the wrong
        // fields. The long fields are always written. Each reference field is written only when it
        // is non-null.
        os.write(this.uId, 0);
        if (this.sTitle != null) {
            os.write(this.sTitle, 1);
        }
        os.write(this.uPraise, 2);
        os.write(this.uTotalCount, 3);
        os.write(this.uFinishedCount, 4);
        if (this.sInfo != null) {
            os.write(this.sInfo, 5);
        }
        if (this.sDec != null) {
            os.write(this.sDec, 6);
        }
        if (this.sProInfo != null) {
            os.write(this.sProInfo, 7);
        }
        os.write(this.uDays, 8);
        os.write(this.uReDay, 9);
    }
     
    @Override
	public void readFrom(JceInputStream is)
    {
        // Each read passes false, so no tag is mandatory. A primitive read receives the current
        // field value as its fallback. For example, a stream that lacks tag 2 leaves uPraise at
        // its existing value, which is 0 on a fresh object.
        this.uId = is.read(this.uId, 0, false);
        this.sTitle = is.readString(1, false);
        this.uPraise = is.read(this.uPraise, 2, false);
        this.uTotalCount = is.read(this.uTotalCount, 3, false);
        this.uFinishedCount = is.read(this.uFinishedCount, 4, false);
        this.sInfo = is.readString(5, false);
        // The cached list is passed only as a template for the element type, and the decoded list
        // is assigned to sDec.
        this.sDec = ((ArrayList)is.read(cache_sDec, 6, false));
        this.sProInfo = ((SProductInfo)is.read(cache_sProInfo, 7, false));
        this.uDays = is.read(this.uDays, 8, false);
        this.uReDay = is.read(this.uReDay, 9, false);
    }
     
    @Override
	public void display(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.uId, "uId");
        displayer.display(this.sTitle, "sTitle");
        displayer.display(this.uPraise, "uPraise");
        displayer.display(this.uTotalCount, "uTotalCount");
        displayer.display(this.uFinishedCount, "uFinishedCount");
        displayer.display(this.sInfo, "sInfo");
        displayer.display(this.sDec, "sDec");
        displayer.display(this.sProInfo, "sProInfo");
        displayer.display(this.uDays, "uDays");
        displayer.display(this.uReDay, "uReDay");
    }

    @Override
	public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.uId, true);
        displayer.displaySimple(this.sTitle, true);
        displayer.displaySimple(this.uPraise, true);
        displayer.displaySimple(this.uTotalCount, true);
        displayer.displaySimple(this.uFinishedCount, true);
        displayer.displaySimple(this.sInfo, true);
        displayer.displaySimple(this.sDec, true);
        displayer.displaySimple(this.sProInfo, true);
        displayer.displaySimple(this.uDays, true);
        // Only the last field passes false, so no separator follows the final value.
        displayer.displaySimple(this.uReDay, false);
    }

	public String className() 
	{
		return "KP.SMobileVipInfo";
	}

	public String fullClassName() 
	{
		return "KP.SMobileVipInfo";
	}
 
	/**
	 * Returns the result of super.clone(), or null if CloneNotSupportedException is raised.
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
     
    
 
}
