/*
 * Holds a request of a nested SCommWealth, an order id string and a numeric pID, and converts it
 * to and from the JCE tagged binary format. writeTo emits them as tags 0, 1 and 2; readFrom
 * requires tags 0 and 1 but treats tag 2 as optional. The static cache_sComm, built once at class
 * load, is the decoding template for tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWeChatContractResultReq extends JceStruct implements Cloneable
{
	/**
	 * Passed to the stream for tag 0 in readFrom rather than this.sComm, which defaults to null.
	 */
	static SCommWealth cache_sComm;
	public SCommWealth sComm = null;
	public String sOrderID = "";
	public long pID = 0L;

	public String className()
	{
		return "KP.SGetWeChatContractResultReq";
	}

	public String fullClassName()
	{
		return "KP.SGetWeChatContractResultReq";
	}

	public SGetWeChatContractResultReq()
	{
	}

	public SGetWeChatContractResultReq(SCommWealth sCommWealth, String sOrderID, long pID)
	{
		this.sComm = sCommWealth;
		this.sOrderID = sOrderID;
		this.pID = pID;
	}

	public SCommWealth getSComm()
	{
		return this.sComm;
	}
	public void setSComm(SCommWealth sCommWealth) {
		this.sComm = sCommWealth;
	}

	public String getSOrderID()
	{
		return this.sOrderID;
	}
	public void setSOrderID(String sOrderID) {
		this.sOrderID = sOrderID;
	}

	public long getPID()
	{
		return this.pID;
	}
	public void setPID(long pID) {
		this.pID = pID;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}

		SGetWeChatContractResultReq o = (SGetWeChatContractResultReq)other;
		return (JceUtil.equals(this.sComm, o.sComm)) &&
			(JceUtil.equals(this.sOrderID, o.sOrderID)) &&
			(JceUtil.equals(this.pID, o.pID));
	}

	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Object.clone is shallow, so the copy and the original point to the same sComm.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream jos) {
		jos.write(this.sComm, 0);

		jos.write(this.sOrderID, 1);

		jos.write(this.pID, 2);
	}

	@Override
	public void readFrom(JceInputStream jis) {
		this.sComm = ((SCommWealth)jis.read(cache_sComm, 0, true));

		this.sOrderID = jis.readString(1, true);

		// Tag 2 is optional: when it is absent the stream returns the value passed in, so pID
		// keeps what it held before, 0 on a freshly built object.
		this.pID = jis.read(this.pID, 2, false);
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.display(this.sComm, "sComm");
		jd.display(this.sOrderID, "sOrderID");
		jd.display(this.pID, "pID");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.displaySimple(this.sComm, true);
		jd.displaySimple(this.sOrderID, true);
		jd.displaySimple(this.pID, false);
	}

	static {
		cache_sComm = new SCommWealth();
	}
}
