/*
 * Defines three ticket states numbered 0 to 2 as shared constants that can be looked up by number
 * or by name.
 */
package KP;

public final class TicketStat implements java.io.Serializable
{
	/**
	 * Each state's number equals its table slot, so convert(1) returns Ticket_Used.
	 */
	public static final int _Ticket_Enable = 0;
	public static final int _Ticket_Used = 1;
	public static final int _Ticket_PastDue = 2;
	private static TicketStat[] __values = new TicketStat[3];
	public static final TicketStat Ticket_Enable = new TicketStat(0,_Ticket_Enable,"Ticket_Enable");
	public static final TicketStat Ticket_Used = new TicketStat(1,_Ticket_Used,"Ticket_Used");
	public static final TicketStat Ticket_PastDue = new TicketStat(2,_Ticket_PastDue,"Ticket_PastDue");

	public static TicketStat convert(int value)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].value() == value)
			{
				return __values[i];
			}
		}
		return null;
	}

	public static TicketStat convert(String name)
	{
		for(int i = 0; i < __values.length; i++)
		{
			if(__values[i].toString().equals(name))
			{
				return __values[i];
			}
		}
		return null;
	}

	public int value()
	{
		return __value;
	}

	public String toString()
	{
		return __T;
	}

	private TicketStat(int index, int value, String str)
	{
		__T = str;
		__value = value;
		__values[index] = this;
	}

	private String	__T = new String();
	private int 	__value;
}
