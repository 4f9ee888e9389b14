/*
 * Wraps a single long result code, cretcode, for the JCE tagged binary format, written and read
 * back as required tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWeChatContractResultResp extends JceStruct implements Cloneable
{
	/**
	 * Defaults to 0; readFrom passes the current value only as a fallback, yet tag 0 is required,
	 * so a payload without it fails to decode.
	 */
	public long cretcode = 0L;

	public String className()
	{
		return "KP.SGetWeChatContractResultResp";
	}

	public String fullClassName()
	{
		return "KP.SGetWeChatContractResultResp";
	}

	public SGetWeChatContractResultResp()
	{
	}

	public SGetWeChatContractResultResp(long cretcode)
	{
		this.cretcode = cretcode;
	}

	public long getCretcode()
	{
		return this.cretcode;
	}
	public void setCretcode(long cretcode) {
		this.cretcode = cretcode;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}

		SGetWeChatContractResultResp o = (SGetWeChatContractResultResp)other;
		// Equality rests on cretcode alone.
		return (JceUtil.equals(this.cretcode, o.cretcode));
	}

	@Override
	public int hashCode() {
		// Returns 0 for every instance after printing a stack trace, so equal and unequal objects
		// hash alike.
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
			// A shallow copy is complete here since the only field is a primitive long.
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
			;
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream jos) {
		jos.write(this.cretcode, 0);
	}

	@Override
	public void readFrom(JceInputStream jis) {
		this.cretcode = jis.read(this.cretcode, 0, true);
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.display(this.cretcode, "cretcode");
	}

	@Override
	public void displaySimple(StringBuilder sb, int level) {
		JceDisplayer jd = new JceDisplayer(sb, level);
		jd.displaySimple(this.cretcode, false);
	}
}
