/*
 * Carries a list of SCommentExt entries plus the longs uTotal, uStamp and uServerNow, serialized
 * under JCE tags 0 to 3 in that order. writeTo and readFrom must use the same tag for each field.
 * readFrom treats every tag as optional, so a missing long keeps its current value, which is 0
 * after the no-argument constructor. The static cache list holds one SCommentExt so the decoder
 * can learn the element type of tag 0. display and displaySimple print the same four fields in tag
 * order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCommentRsp extends JceStruct implements Cloneable
{

	public SGetCommentRsp()
	{
		vComment = null;
		uTotal = 0L;
		uStamp = 0L;
		uServerNow = 0L;
	}

	public SGetCommentRsp(ArrayList<SCommentExt> vComment, long uTotal, long uStamp, long uServerNow)
	{
		this.vComment = null;
		this.uTotal = 0L;
		this.uStamp = 0L;
		this.uServerNow = 0L;
		this.vComment = vComment;
		this.uTotal = uTotal;
		this.uStamp = uStamp;
		this.uServerNow = uServerNow;
	}

	public String className()
	{
		return "KP.SGetCommentRsp";
	}

	public String fullClassName()
	{
		return "KP.SGetCommentRsp";
	}

	public ArrayList<SCommentExt> getVComment()
	{
		return vComment;
	}

	public void setVComment(ArrayList<SCommentExt> vComment)
	{
		this.vComment = vComment;
	}

	public long getUTotal()
	{
		return uTotal;
	}

	public void setUTotal(long uTotal)
	{
		this.uTotal = uTotal;
	}

	public long getUStamp()
	{
		return uStamp;
	}

	public void setUStamp(long uStamp)
	{
		this.uStamp = uStamp;
	}

	public long getUServerNow()
	{
		return uServerNow;
	}

	public void setUServerNow(long uServerNow)
	{
		this.uServerNow = uServerNow;
	}

	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		// Compares all four fields through JceUtil.equals, so two responses are equal only when
		// the lists and all three longs match.
		SGetCommentRsp t = (SGetCommentRsp)o;
		return JceUtil.equals(vComment, t.vComment) && JceUtil.equals(uTotal, t.uTotal) && JceUtil.equals(uStamp, t.uStamp) && JceUtil.equals(uServerNow, t.uServerNow);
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
			// Object.clone makes a shallow copy, so the clone shares the same vComment list with
			// the original.
			o = super.clone();
		}
		catch (CloneNotSupportedException cloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		// A null list writes nothing for tag 0; readFrom reads tag 0 as optional, so such a
		// message still decodes.
		if (vComment != null)
			_os.write(vComment, 0);
		_os.write(uTotal, 1);
		_os.write(uStamp, 2);
		_os.write(uServerNow, 3);
	}

	public void readFrom(JceInputStream _is)
	{
		// cache_vComment only tells the decoder that tag 0 holds a list of SCommentExt; the
		// decoded result is what gets assigned to vComment.
		vComment = (ArrayList<SCommentExt>)_is.read(cache_vComment, 0, false);
		uTotal = _is.read(uTotal, 1, false);
		uStamp = _is.read(uStamp, 2, false);
		uServerNow = _is.read(uServerNow, 3, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vComment, "vComment");
		_ds.display(uTotal, "uTotal");
		_ds.display(uStamp, "uStamp");
		_ds.display(uServerNow, "uServerNow");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(vComment, true);
		_ds.displaySimple(uTotal, true);
		_ds.displaySimple(uStamp, true);
		// The last field passes false so no separator follows it, while the earlier fields pass
		// true.
		_ds.displaySimple(uServerNow, false);
	}

	public ArrayList<SCommentExt> vComment;
	public long uTotal;
	public long uStamp;
	public long uServerNow;
	static ArrayList<SCommentExt> cache_vComment;

	static 
	{
		cache_vComment = new ArrayList<SCommentExt>();
		SCommentExt sCommentExt = new SCommentExt();
		cache_vComment.add(sCommentExt);
	}
}
