/*
 * Holds a request of a nested SCommWealth, two longs uID and uCount, and a product id string, and
 * converts it to and from the JCE tagged binary format. Tags 0 to 2 are always written and read as
 * required, while tag 3 is written only when strProductID is non-null and read as optional. The
 * static cache_sComm is built once at class load and is the decoding template for tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWeChatPayOrderReq extends JceStruct implements Cloneable
{
	/**
	 * Shared template handed to the stream for tag 0; the instance's own sComm starts out null.
	 */
	static SCommWealth cache_sComm;
	public SCommWealth sComm = null;
	public long uID = 0L;
	public long uCount = 0L;
	public String strProductID = "";

	public String className()
	{
		return "KP.SGetWeChatPayOrderReq";
	}

	public String fullClassName()
	{
		return "KP.SGetWeChatPayOrderReq";
	}

	public SGetWeChatPayOrderReq()
	{
	}

	public SGetWeChatPayOrderReq(SCommWealth sCommWealth, long uID, long uCount, String strProductID)
	{
		this.sComm = sCommWealth;
		this.uID = uID;
		this.uCount = uCount;
		this.strProductID = strProductID;
	}

	public SCommWealth getSComm()
	{
		return this.sComm;
	}
	public void setSComm(SCommWealth sCommWealth) {
		this.sComm = sCommWealth;
	}

	public long getUID()
	{
		return this.uID;
	}
	public void setUID(long uID) {
		this.uID = uID;
	}

	public long getUCount()
	{
		return this.uCount;
	}
	public void setUCount(long uCount) {
		this.uCount = uCount;
	}

	public String getStrProductID()
	{
		return this.strProductID;
	}
	public void setStrProductID(String strProductID) {
		this.strProductID = strProductID;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}

		SGetWeChatPayOrderReq o = (SGetWeChatPayOrderReq)other;
		return (JceUtil.equals(this.sComm, o.sComm)) &&
			(JceUtil.equals(this.uID, o.uID)) &&
			(JceUtil.equals(this.uCount, o.uCount)) &&
			(JceUtil.equals(this.strProductID, o.strProductID));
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
			// Object.clone is shallow, so the copy shares sComm with the original.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream jos) {
		jos.write(this.sComm, 0);

		jos.write(this.uID, 1);

		jos.write(this.uCount, 2);

		// A null strProductID is left out of the output entirely, which is why readFrom treats tag
		// 3 as optional.
		if (this.strProductID != null)
			jos.write(this.strProductID, 3);
	}

	@Override
	public void readFrom(JceInputStream jis) {
		this.sComm = ((SCommWealth)jis.read(cache_sComm, 0, true));

		this.uID = jis.read(this.uID, 1, true);

		this.uCount = jis.read(this.uCount, 2, true);

		// Reading tag 3 with required set to false lets a payload written with a null strProductID
		// decode without error.
		this.strProductID = jis.readString(3, false);
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.display(this.sComm, "sComm");
		jd.display(this.uID, "uID");
		jd.display(this.uCount, "uCount");
		jd.display(this.strProductID, "strProductID");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.displaySimple(this.sComm, true);
		jd.displaySimple(this.uID, true);
		jd.displaySimple(this.uCount, true);
		jd.displaySimple(this.strProductID, false);
	}

	static {
		cache_sComm = new SCommWealth();
	}
}
