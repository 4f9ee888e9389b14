/*
 * Carries a ticket response made of two STicket lists, one under JCE tag 0 and one under tag 1.
 * writeTo emits both lists, and readFrom requires both. Each static cache holds one STicket that
 * shows readFrom the element type to decode.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SMyTicketRsp extends JceStruct implements Cloneable
{
    /**
     * One-element template lists filled by the static block. In this file they are read only by
     * readFrom.
     */
    static ArrayList<STicket> cache_tickets;
    static ArrayList<STicket> cache_nullityTickets;
    /**
     * Both lists start null.
     */
    public ArrayList<STicket> tickets = null;
    public ArrayList<STicket> nullityTickets = null;
    
	public SMyTicketRsp() 
    {}
 
	public SMyTicketRsp(ArrayList<STicket> tickets, ArrayList<STicket> nullityTickets)
    {
        this.tickets = tickets;
        this.nullityTickets = nullityTickets;
    }
    
	public ArrayList<STicket> getTickets() 
    {
        return this.tickets;
    }
     
	public void setTickets(ArrayList<STicket> tickets) 
    {
        this.tickets = tickets;
    }
     
	public ArrayList<STicket> getNullityTickets() 
    {
        return this.nullityTickets;
    }
     
	public void setNullityTickets(ArrayList<STicket> nullityTickets) 
    {
        this.nullityTickets = nullityTickets;
    }
     
	public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        SMyTicketRsp other = (SMyTicketRsp)obj;
        return (JceUtil.equals(this.tickets, other.tickets)) && (JceUtil.equals(this.nullityTickets, other.nullityTickets));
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
        // Both lists are written without a null check at tags 0 and 1, matching the required reads
        // in readFrom.
        os.write(this.tickets, 0);
        os.write(this.nullityTickets, 1);
    }
    
	public void readFrom(JceInputStream is)
    {
        // true makes both tags mandatory, so a response missing either list fails to decode. The
        // cache supplies only the element type.
        this.tickets = ((ArrayList)is.read(cache_tickets, 0, true));
        this.nullityTickets = ((ArrayList)is.read(cache_nullityTickets, 1, true));
    }
    
	public void display(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.tickets, "tickets");
        displayer.display(this.nullityTickets, "nullityTickets");
    }

	public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.tickets, true);
        displayer.displaySimple(this.nullityTickets, false);
    }

	public String className() 
	{
		return "KP.SMyTicketRsp";
	}

	public String fullClassName() 
	{
		return "KP.SMyTicketRsp";
	}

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
	 * Each cache gets its own STicket instance, so the two templates do not share an element.
	 */
	static  
    {
        cache_tickets = new ArrayList();
        STicket ticket = new STicket();
        cache_tickets.add(ticket);
        cache_nullityTickets = new ArrayList();
        ticket = new STicket();
        cache_nullityTickets.add(ticket);
    }
}
