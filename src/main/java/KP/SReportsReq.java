/*
 * Request struct that batches SReportActionLog entries together with two long values, uDevice and
 * uLc, for the Jce tag codec. writeTo emits tags 0, 1 and 2 in order, and readFrom expects all
 * three as required. Decoding a list needs a sample element to learn its entry type. readFrom
 * therefore builds a one-element template list on first use and keeps it in a static field shared
 * by all instances.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SReportsReq extends JceStruct implements Cloneable
{
	/**
	 * Static template list; its single element only tells the decoder what type each entry has.
	 */
	static ArrayList<SReportActionLog> cache_vecActoinsLog;
	public String className()
	{
		return "KP.SReportsReq";
	}
	public String fullClassName()
	{
		return "KP.SReportsReq";
	}
    public long uDevice = 0;
    public long uLc = 0;
    /**
     * Null until set. The constructor and setter store the caller's list by reference, so later
     * changes the caller makes to it show up in writeTo.
     */
    public ArrayList<SReportActionLog> vecActoinsLog = null;
	public SReportsReq()
	{
	}
	public SReportsReq(long uDevice, long uLc, ArrayList<SReportActionLog> vecActoinsLog)
	{
		this.uDevice = uDevice;
		this.uLc = uLc;
		this.vecActoinsLog = vecActoinsLog;
	}
	public long getUDevice()
	{
        return this.uDevice;
    }
    public void setUDevice(long uDevice)
	{
        this.uDevice = uDevice;
    }
	public long getULc()
	{
        return this.uLc;
    }
    public void setULc(long uLc)
	{
        this.uLc = uLc;
    }
	public ArrayList<SReportActionLog> getVecActoinsLog()
	{
        return this.vecActoinsLog;
    }
    public void setVecActoinsLog(ArrayList<SReportActionLog> vecActoinsLog)
	{
        this.vecActoinsLog = vecActoinsLog;
    }
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SReportsReq t = (SReportsReq) o;
		return (JceUtil.equals(this.uDevice, t.uDevice) && JceUtil.equals(this.uLc, t.uLc) && JceUtil.equals(this.vecActoinsLog, t.vecActoinsLog));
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
        _os.write(this.uDevice, 0);
        _os.write(this.uLc, 1);
        _os.write(this.vecActoinsLog, 2);
    }
	public void readFrom(JceInputStream _is)
	{
        this.uDevice = _is.read(this.uDevice, 0, true);
        this.uLc = _is.read(this.uLc, 1, true);
		// Built lazily. An empty list could not tell the decoder how to read each entry, hence the
		// placeholder SReportActionLog added below.
		if (cache_vecActoinsLog == null)
		{
			cache_vecActoinsLog = new ArrayList<SReportActionLog>();
			SReportActionLog locals___elem = new SReportActionLog();
			cache_vecActoinsLog.add(locals___elem);
		}
        // Tag 2 is required. The cast is unchecked because the stream's read returns a general
        // type.
        this.vecActoinsLog = (ArrayList<SReportActionLog>) _is.read(cache_vecActoinsLog, 2, true);
    }
	public void display(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uDevice, "uDevice");
        _ds.display(this.uLc, "uLc");
        _ds.display(this.vecActoinsLog, "vecActoinsLog");
    }
	public void displaySimple(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The flag is true for the two longs and false for the final list, so separators fall only
        // between fields.
        _ds.displaySimple(this.uDevice, true);
        _ds.displaySimple(this.uLc, true);
        _ds.displaySimple(this.vecActoinsLog, false);
    }	
}
