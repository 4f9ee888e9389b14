/*
 * Carries a response made of an int result code and a long balance, encoded in the JCE tagged
 * format. writeTo puts eResult at tag 0 and uBal at tag 1. readFrom reads both back as required
 * from those same tags.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWeChatPayResultResp extends JceStruct implements Cloneable
{

    static int cache_eResult = 0;

    public int eResult = 0;
    public long uBal = 0L;

    public SGetWeChatPayResultResp()
    {
    }

    public SGetWeChatPayResultResp(int eResult, long uBal)
    {
        this.eResult = eResult;
        this.uBal = uBal;
    }

	public String className() {
		return "KP.SGetWeChatPayResultResp";
	}

	public String fullClassName() {
		return "KP.SGetWeChatPayResultResp";
	}

	public int getEResult() {
		return eResult;
	}

	public void setEResult(int eResult) {
		this.eResult = eResult;
	}

	public long getUBal() {
		return uBal;
	}

	public void setUBal(long uBal) {
		this.uBal = uBal;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		SGetWeChatPayResultResp t = (SGetWeChatPayResultResp)o;
		return (
				JceUtil.equals(this.eResult, t.eResult)
				&& JceUtil.equals(this.uBal, t.uBal)
		);
	}

	public int hashCode()
	{
	    // Always prints a stack trace and yields 0, so every instance shares one hash value.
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
	    _os.write(eResult, 0);
	    _os.write(uBal, 1);
	}

	public void readFrom(JceInputStream _is)
	{
	    // The current field value is passed as the fallback default, but because both tags are
	    // required, a missing one raises an error instead of using it.
	    eResult = _is.read(eResult, 0, true);
	    uBal = _is.read(uBal, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.display(eResult, "eResult");
	    _ds.display(uBal, "uBal");
	}

	public void displaySimple(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    // The flag is true for each field but the last, so a separator goes only between the two
	    // values.
	    _ds.displaySimple(eResult, true);
	    _ds.displaySimple(uBal, false);
	}

}
