/*
 * Wraps a single optional SDivision at tag 0 for JCE encoding. writeTo leaves it out entirely when
 * it is null, and readFrom decodes it as optional, using a static prototype created when the class
 * loads.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 精选烧友一级页面拆分
 */
public final class SIndexPageDivision extends JceStruct implements Cloneable
{

	public KP.SDivision sDivison = null; 
	
	public String className() {
		return "KP.SIndexPageDivision";
	}
	public String fullClassName() {
		return "KP.SIndexPageDivision";
	}
	
// 无参构造
	public SIndexPageDivision()
	{
	}

// 有参构造	
	public SIndexPageDivision(KP.SDivision sDivison)
	{
		this.sDivison = sDivison;
	}

	public KP.SDivision getSDivison() {
		return sDivison;
	}
	public void setSDivison(KP.SDivision sDivison ) {
		this.sDivison = sDivison;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		SIndexPageDivision t = (SIndexPageDivision) o;
		return (
		JceUtil.equals(this.sDivison, t.sDivison) );
	}
	public int hashCode() {
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex){
		ex.printStackTrace();
		}
		return 0;
	}
	public Object clone() {
		Object o = null;
		try
		{
			// Shallow copy: the clone shares the same SDivision object with the original.
			o = (SIndexPageDivision) super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return o;
	}
	public void writeTo(JceOutputStream _os) {
		if (null != this.sDivison) {
			_os.write(this.sDivison, 0);
		}
	}

	/**
	 * Created eagerly, unlike the lazily built prototypes in SIndRecomm and SIndRecommReq; it
	 * supplies the type the stream decodes at tag 0.
	 */
	static KP.SDivision cache_sDivison = new KP.SDivision();

	public void readFrom(JceInputStream _is) {
		this.sDivison = (KP.SDivision) _is.read(cache_sDivison, 0, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.sDivison, "sDivison");
	}
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// With only one field, the flag is false here.
		_ds.displaySimple(this.sDivison, false);
	}

}
