/*
 * Represents one consumption record, made of an id, an integer type, three descriptive strings and
 * a long stamp. It is serialized with JCE tags 0 to 5. writeTo always emits the id, type and
 * stamp, and emits each string only when it is non-null. readFrom requires the id and type and
 * accepts the remaining tags as optional. display and displaySimple print the same six fields in
 * tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SMyConsum extends JceStruct implements Cloneable{
    
    static int cache_uType = 0;
    /**
     * Initialized with the int literal 0, which Java widens to long.
     */
    public long uID = 0;
    /**
     * Held as an int, so it is written and read with the int overloads at tag 1.
     */
    public int uType = 0;
    public String sRecordName = "";
    public String sRecordType = "";
    /**
     * Kept as a String rather than a number, so it travels as a string at tag 4.
     */
    public String sRecordCount = "";
    public long uStamp = 0L;
    
	public SMyConsum() 
    {}
    
	public SMyConsum(long uID, int uType, String sRecordName, 
    		String sRecordType, String sRecordCount, long uStamp)
    {    
        this.uID = uID;
        this.uType = uType;
        this.sRecordName = sRecordName;
        this.sRecordType = sRecordType;
        this.sRecordCount = sRecordCount;
        this.uStamp = uStamp;
    }
     
	public long getUID() 
    {
        return this.uID;
    }
     
	public void setUID(long uID) 
    {
        this.uID = uID;
    }
     
	public int getUType() 
    {
        return this.uType;
    }
     
	public void setUType(int uType) 
    {
        this.uType = uType;
    }
     
	public String getSRecordName() 
    {
        return this.sRecordName;
    }
     
	public void setSRecordName(String sRecordName) 
    {
        this.sRecordName = sRecordName;
    }
     
	public String getSRecordType() 
    {
        return this.sRecordType;
    }
     
	public void setSRecordType(String sRecordType) 
    {
        this.sRecordType = sRecordType;
    }
     
	public String getSRecordCount() 
    {
        return this.sRecordCount;
    }
     
	public void setSRecordCount(String sRecordCount) 
    {
        this.sRecordCount = sRecordCount;
    }
     
	public long getUStamp() 
    {
        return this.uStamp;
    }
     
	public void setUStamp(long uStamp) 
    {
        this.uStamp = uStamp;
    }
     
	public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        SMyConsum other = (SMyConsum)obj;
        return (JceUtil.equals(this.uID, other.uID)) && (JceUtil.equals(this.uType, other.uType)) && (JceUtil.equals(this.sRecordName, other.sRecordName)) && (JceUtil.equals(this.sRecordType, other.sRecordType)) && (JceUtil.equals(this.sRecordCount, other.sRecordCount)) && (JceUtil.equals(this.uStamp, other.uStamp));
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
        // Tag numbers must stay aligned with readFrom. The three strings are skipped when null,
        // while the id, type and stamp are always emitted.
        os.write(this.uID, 0);
        os.write(this.uType, 1);
        if (this.sRecordName != null) {
            os.write(this.sRecordName, 2);
        }
        if (this.sRecordType != null) {
            os.write(this.sRecordType, 3);
        }
        if (this.sRecordCount != null) {
            os.write(this.sRecordCount, 4);
        }
        os.write(this.uStamp, 5);
    }
    
	public void readFrom(JceInputStream is)
    {
        // true on tags 0 and 1 makes a stream without an id or type fail to decode.
        this.uID = is.read(this.uID, 0, true);
        this.uType = is.read(this.uType, 1, true);
        // Optional string tags. When tag 5 is absent, uStamp keeps its current value, because that
        // value is passed as the fallback.
        this.sRecordName = is.readString(2, false);
        this.sRecordType = is.readString(3, false);
        this.sRecordCount = is.readString(4, false);
        this.uStamp = is.read(this.uStamp, 5, false);
    }
    
	public void display(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.uID, "uID");
        displayer.display(this.uType, "uType");
        displayer.display(this.sRecordName, "sRecordName");
        displayer.display(this.sRecordType, "sRecordType");
        displayer.display(this.sRecordCount, "sRecordCount");
        displayer.display(this.uStamp, "uStamp");
    }

	public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.uID, true);
        displayer.displaySimple(this.uType, true);
        displayer.displaySimple(this.sRecordName, true);
        displayer.displaySimple(this.sRecordType, true);
        displayer.displaySimple(this.sRecordCount, true);
        // Only the final field passes false, so no trailing separator is written.
        displayer.displaySimple(this.uStamp, false);
    }

	public String className() 
	{
		return "KP.SMyConsum";
	}

	public String fullClassName() 
	{
		return "KP.SMyConsum";
	}

	/**
	 * Returns the result of super.clone(), or null if CloneNotSupportedException is thrown.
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
