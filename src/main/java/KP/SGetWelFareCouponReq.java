/*
 * Carries a coupon request made of an SGetWelFareCommonReq header and a long type, encoded in the
 * JCE tagged format. writeTo emits common at tag 0 and type at tag 1. readFrom requires both tags
 * and decodes the header through that struct's own readFrom rules, where only its uID is
 * mandatory.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWelFareCouponReq extends JceStruct implements Cloneable
{
    /**
     * Shared by all instances and passed to the stream in readFrom as the type template for tag 0.
     */
    static SGetWelFareCommonReq cache_common = new SGetWelFareCommonReq();

    public SGetWelFareCommonReq common = null;
    public long type = 0L;

    public SGetWelFareCouponReq()
    {
    }

    public SGetWelFareCouponReq(SGetWelFareCommonReq common, long type)
    {
        this.common = common;
        this.type = type;
    }

	public String className() {
		return "KP.SGetWelFareCouponReq";
	}

	public String fullClassName() {
		return "KP.SGetWelFareCouponReq";
	}

	public SGetWelFareCommonReq getCommon() {
		return common;
	}

	public void setCommon(SGetWelFareCommonReq common) {
		this.common = common;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		SGetWelFareCouponReq t = (SGetWelFareCouponReq)o;
		return (
				JceUtil.equals(this.common, t.common)
				&& JceUtil.equals(this.type, t.type)
		);
	}

	public int hashCode()
	{
	    // Prints a stack trace on each call and returns 0 for every instance.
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
	    _os.write(common, 0);
	    _os.write(type, 1);
	}

	public void readFrom(JceInputStream _is)
	{
	    // Both reads are required, so a stream lacking tag 0 or tag 1 fails to decode rather than
	    // leaving the defaults.
	    common = (SGetWelFareCommonReq)_is.read(cache_common, 0, true);
	    type = _is.read(type, 1, true);
	}

	public void display(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.display(common, "common");
	    _ds.display(type, "type");
	}

	public void displaySimple(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.displaySimple(common, true);
	    _ds.displaySimple(type, false);
	}

}
