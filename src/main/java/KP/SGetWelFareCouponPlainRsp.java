/*
 * Carries a response that pairs a long uID with a content string, encoded in the JCE tagged
 * format. uID is tag 0 and is required on read. content is tag 1; it is optional on read and left
 * out on write when null.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWelFareCouponPlainRsp extends JceStruct implements Cloneable
{

    public long uID = 0L;
    public String content = "";

    public SGetWelFareCouponPlainRsp()
    {
    }

    public SGetWelFareCouponPlainRsp(long uID, String content)
    {
        this.uID = uID;
        this.content = content;
    }

	public String className() {
		return "KP.SGetWelFareCouponPlainRsp";
	}

	public String fullClassName() {
		return "KP.SGetWelFareCouponPlainRsp";
	}

	public long getUID() {
		return uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		SGetWelFareCouponPlainRsp t = (SGetWelFareCouponPlainRsp)o;
		return (
				JceUtil.equals(this.uID, t.uID)
				&& JceUtil.equals(this.content, t.content)
		);
	}

	public int hashCode()
	{
	    // Each call prints a stack trace and returns 0, so all instances hash alike.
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
	    _os.write(uID, 0);
		// Skipping a null content leaves tag 1 absent, which the optional read in readFrom
		// accepts.
		if (null != content) {
			_os.write(content, 1);
		}

	}

	public void readFrom(JceInputStream _is)
	{
	    uID = _is.read(uID, 0, true);
		// content is assigned whatever readString returns for tag 1, even when the tag is absent,
		// rather than keeping its prior value.
		content = _is.readString(1, false);
	}

	public void display(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.display(uID, "uID");
	    _ds.display(content, "content");
	}

	public void displaySimple(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    // true marks that a separator follows uID; the last field passes false.
	    _ds.displaySimple(uID, true);
	    _ds.displaySimple(content, false);
	}

}
