/*
 * Describes a privilege with an ID, price, purchase limit, begin and end times, icon, state code
 * and use time, encoded as JCE tags 0 to 7 in field order. Unlike the album and category
 * structures, writeTo writes all eight fields without null checks and readFrom marks every tag as
 * required, so a stream missing any one of them fails to decode. The default state comes from
 * TicketStat.Ticket_Enable. equals compares all eight fields, and display and displaySimple print
 * them in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/*
** 特权
*/
public final class STicket extends JceStruct implements Cloneable
{
	// 反序列化时用
    static int cache_eStat = 0;

	// 特权ID
	public long uID;
	
	// 价格
	public long uPrice;
	
	// 购买限制
	public long uLimit;

	// 开始时间
	public long uBegin;

	// 结束时间 
	public long uEnd;
	
	// 特权图标 
	public String strIcon;
	
	// 特权状态
	public int eStat;
	
	// 使用时间
	public long uUseTime;

    /**
     * strIcon starts as an empty string, so a default ticket can be written even though writeTo
     * does no null check.
     */
    public STicket()
    {
    	super();
        this.uID = 0L;
        this.uPrice = 0L;
        this.uLimit = 0L;
        this.uBegin = 0L;
        this.uEnd = 0L;
        this.strIcon = "";
        // The state is kept as the int from TicketStat.Ticket_Enable.value() rather than the enum
        // itself, matching the int written at tag 6.
        this.eStat = TicketStat.Ticket_Enable.value();
        this.uUseTime = 0L;
    }

    /**
     * Stores each argument as given; eStat is expected as an int state code of the same kind as
     * TicketStat.Ticket_Enable.value().
     */
    public STicket(long uID, long uPrice, long uLimit, long uBegin, long uEnd, String strIcon, int eStat, long uUseTime)
    {
    	super();
        this.uID = uID;
        this.uPrice = uPrice;
        this.uLimit = uLimit;
        this.uBegin = uBegin;
        this.uEnd = uEnd;
        this.strIcon = strIcon;
        this.eStat = eStat;
        this.uUseTime = uUseTime;
    }

    public String className()
    {
        return "KP.STicket";
    }
    public String fullClassName()
    {
        return "KP.STicket";
    }

    public long getUID()
    {
        return this.uID;
    }
    public void setUID(long uID)
    {
        this.uID = uID;
    }

    public long getUPrice()
    {
        return this.uPrice;
    }
    public void setUPrice(long uPrice)
    {
        this.uPrice = uPrice;
    }

    public long getULimit()
    {
        return this.uLimit;
    }
    public void setULimit(long uLimit)
    {
        this.uLimit = uLimit;
    }

    public long getUBegin()
    {
        return this.uBegin;
    }
    public void setUBegin(long uBegin)
    {
        this.uBegin = uBegin;
    }

    public long getUEnd()
    {
        return this.uEnd;
    }
    public void setUEnd(long uEnd)
    {
        this.uEnd = uEnd;
    }

    public String getStrIcon()
    {
        return this.strIcon;
    }
    public void setStrIcon(String strIcon)
    {
        this.strIcon = strIcon;
    }

    public int getEStat()
    {
        return this.eStat;
    }
    public void setEStat(int eStat)
    {
        this.eStat = eStat;
    }

    public long getUUseTime()
    {
        return this.uUseTime;
    }
    public void setUUseTime(long uUseTime)
    {
        this.uUseTime = uUseTime;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        // A non-null object of another class makes this cast throw ClassCastException.
        STicket t = (STicket) o;
        return (JceUtil.equals(this.uID, t.uID)) && (JceUtil.equals(this.uPrice, t.uPrice)) && 
        		(JceUtil.equals(this.uLimit, t.uLimit)) && (JceUtil.equals(this.uBegin, t.uBegin)) && 
        		(JceUtil.equals(this.uEnd, t.uEnd)) && (JceUtil.equals(this.strIcon, t.strIcon)) && 
        		(JceUtil.equals(this.eStat, t.eStat)) && (JceUtil.equals(this.uUseTime, t.uUseTime));
    }
    
    /**
     * Every ticket hashes to 0 after a stack trace is printed, which keeps equal tickets on equal
     * hash codes.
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
    
    /**
     * Null is returned only if super.clone throws CloneNotSupportedException.
     */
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

    /**
     * Tags 0 to 7 follow field order and must stay in step with readFrom; strIcon is passed as it
     * is, so callers keep it non-null.
     */
    public void writeTo(JceOutputStream _os)
    {
    	_os.write(this.uID, 0);
        _os.write(this.uPrice, 1);
        _os.write(this.uLimit, 2);
        _os.write(this.uBegin, 3);
        _os.write(this.uEnd, 4);
        _os.write(this.strIcon, 5);
        _os.write(this.eStat, 6);
        _os.write(this.uUseTime, 7);
    }

    public void readFrom(JceInputStream _is)
    {
    	// Each read passes true, so the decoder demands every tag; the current field value only
    	// gives the type and the default for the call.
    	this.uID = _is.read(this.uID, 0, true);
        this.uPrice = _is.read(this.uPrice, 1, true);
        this.uLimit = _is.read(this.uLimit, 2, true);
        this.uBegin = _is.read(this.uBegin, 3, true);
        this.uEnd = _is.read(this.uEnd, 4, true);
        this.strIcon = _is.readString(5, true);
        this.eStat = _is.read(this.eStat, 6, true);
        this.uUseTime = _is.read(this.uUseTime, 7, true);
    }
    
    public void display(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uID, "uID");
        _ds.display(this.uPrice, "uPrice");
        _ds.display(this.uLimit, "uLimit");
        _ds.display(this.uBegin, "uBegin");
        _ds.display(this.uEnd, "uEnd");
        _ds.display(this.strIcon, "strIcon");
        _ds.display(this.eStat, "eStat");
        _ds.display(this.uUseTime, "uUseTime");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
    	_ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.uPrice, true);
        _ds.displaySimple(this.uLimit, true);
        _ds.displaySimple(this.uBegin, true);
        _ds.displaySimple(this.uEnd, true);
        _ds.displaySimple(this.strIcon, true);
        _ds.displaySimple(this.eStat, true);
        // The last field passes false, so no separator follows it.
        _ds.displaySimple(this.uUseTime, false);
    }
}
