/*
 * Response message wrapping one list of SCoupon values under JCE tag 0. Unlike the optional lists
 * in the other responses, readFrom reads tag 0 as required, so decoding input without it fails
 * rather than leaving vCoupons null. The static cache list holds one SCoupon that tells the
 * decoder the element type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCouponRsp extends JceStruct implements Cloneable
{

	public SGetCouponRsp()
	{
		vCoupons = null;
	}

	public SGetCouponRsp(ArrayList<SCoupon> vCoupons)
	{
		this.vCoupons = null;
		this.vCoupons = vCoupons;
	}

	public String className()
	{
		return "KP.SGetCouponRsp";
	}

	public String fullClassName()
	{
		return "KP.SGetCouponRsp";
	}

	public ArrayList<SCoupon> getVCoupons()
	{
		return vCoupons;
	}

	public void setVCoupons(ArrayList<SCoupon> vCoupons)
	{
		this.vCoupons = vCoupons;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		SGetCouponRsp t = (SGetCouponRsp)o;
		return JceUtil.equals(vCoupons, t.vCoupons);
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

	public Object clone()
	{
		Object o = null;
		try
		{
			// Shallow copy: the clone and the original share one vCoupons list.
			o = super.clone();
		}
		catch (CloneNotSupportedException cloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(vCoupons, 0);
	}

	public void readFrom(JceInputStream _is)
	{
		vCoupons = (ArrayList<SCoupon>)_is.read(cache_vCoupons, 0, true);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vCoupons, "vCoupons");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(vCoupons, false);
	}

	public ArrayList<SCoupon> vCoupons;
	static ArrayList<SCoupon> cache_vCoupons;

	static 
	{
		// Built once at class load as a one-element list, so the decoder can take the element type
		// from its entry.
		cache_vCoupons = new ArrayList<SCoupon>();
		SCoupon sCoupon = new SCoupon();
		cache_vCoupons.add(sCoupon);
	}
}
