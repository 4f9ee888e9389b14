/*
 * Holds a request made of a nested SCommWealth, a numeric pID and a uname string, and converts it
 * to and from the JCE tagged binary format. writeTo puts the fields under tags 0, 1 and 2, and
 * readFrom reads the same tags back, all required, so both methods must keep the same tag numbers
 * and types. The class-level cache_sComm is built once at class load and serves as the decoding
 * template for tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWeChatContractInfoReq extends JceStruct implements Cloneable
{
	/**
	 * Shared by every instance; readFrom hands it to the stream for tag 0 instead of this.sComm,
	 * which starts out null.
	 */
	static SCommWealth cache_sComm;
	public SCommWealth sComm = null;
	public long pID = 0;
	public String uname = "";

	public String className()
	{
		return "KP.SGetWeChatContractInfoReq";
	}

	public String fullClassName()
	{
		return "KP.SGetWeChatContractInfoReq";
	}

	public SGetWeChatContractInfoReq()
	{
	}

	public SGetWeChatContractInfoReq(SCommWealth sCommWealth, long pID, String uname)
	{
		this.sComm = sCommWealth;
		this.pID = pID;
		this.uname = uname;
	}

	public SCommWealth getSComm()
	{
		return this.sComm;
	}
	public void setSComm(SCommWealth sCommWealth) {
		this.sComm = sCommWealth;
	}

	public long getPID()
	{
		return this.pID;
	}
	public void setPID(long pID) {
		this.pID = pID;
	}

	public String getUname()
	{
		return this.uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}

		SGetWeChatContractInfoReq o = (SGetWeChatContractInfoReq)other;
		return (JceUtil.equals(this.sComm, o.sComm)) &&
			(JceUtil.equals(this.pID, o.pID)) &&
			(JceUtil.equals(this.uname, o.uname));
	}

	@Override
	public int hashCode() {
		// Every instance hashes to 0 and each call prints a stack trace, so objects with different
		// contents all share one hash code.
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
			// Object.clone copies fields shallowly, so a clone shares its sComm object with the
			// original.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream jos) {
		jos.write(this.sComm, 0);

		jos.write(this.pID, 1);

		jos.write(this.uname, 2);
	}

	@Override
	public void readFrom(JceInputStream jis) {
		// Tags read here must match the tags written in writeTo; a missing required tag makes
		// decoding fail.
		this.sComm = ((SCommWealth)jis.read(cache_sComm, 0, true));

		this.pID = jis.read(this.pID, 1, true);

		this.uname = jis.readString(2, true);
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.display(this.sComm, "sComm");
		jd.display(this.pID, "pID");
		jd.display(this.uname, "uname");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.displaySimple(this.sComm, true);
		jd.displaySimple(this.pID, true);
		jd.displaySimple(this.uname, false);
	}

	static {
		cache_sComm = new SCommWealth();
	}
}
