/*
 * Carries a request holding a nested SCommWealth struct and an order ID string, encoded in the JCE
 * tagged format. writeTo emits sComm as tag 0 and sOrderID as tag 1. readFrom reads the same two
 * tags back, both as required, so both peers must use this tag layout.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWeChatPayResultReq extends JceStruct implements Cloneable
{
    /**
     * Shared by all instances and handed to the stream in readFrom as the template telling it
     * which struct type tag 0 holds; nothing in this class assigns to it after initialization.
     */
    static SCommWealth cache_sComm = new SCommWealth();

    public SCommWealth sComm = null;
    public String sOrderID = "";

    public SGetWeChatPayResultReq()
    {
    }

    public SGetWeChatPayResultReq(SCommWealth sComm, String sOrderID)
    {
        this.sComm = sComm;
        this.sOrderID = sOrderID;
    }

	public String className() {
		return "KP.SGetWeChatPayResultReq";
	}

	public String fullClassName() {
		return "KP.SGetWeChatPayResultReq";
	}

	public SCommWealth getSComm() {
		return sComm;
	}

	public void setSComm(SCommWealth sComm) {
		this.sComm = sComm;
	}

	public String getSOrderID() {
		return sOrderID;
	}

	public void setSOrderID(String sOrderID) {
		this.sOrderID = sOrderID;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		SGetWeChatPayResultReq t = (SGetWeChatPayResultReq)o;
		return (
				JceUtil.equals(this.sComm, t.sComm)
				&& JceUtil.equals(this.sOrderID, t.sOrderID)
		);
	}

	public int hashCode()
	{
	    // Every call prints a stack trace and returns 0, so all instances share one hash value.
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
	    _os.write(sComm, 0);
	    _os.write(sOrderID, 1);
	}

	public void readFrom(JceInputStream _is)
	{
	    // Both tags are read as required, so a stream missing either one fails to decode instead
	    // of leaving the defaults in place.
	    sComm = (SCommWealth)_is.read(cache_sComm, 0, true);
	    sOrderID = _is.readString(1, true);
	}

	public void display(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.display(sComm, "sComm");
	    _ds.display(sOrderID, "sOrderID");
	}

	public void displaySimple(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.displaySimple(sComm, true);
	    _ds.displaySimple(sOrderID, false);
	}

}
