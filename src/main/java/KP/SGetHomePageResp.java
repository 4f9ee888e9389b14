/*
 * Returns home page data as a stamp at tag 0 and an optional list of SHomePage at tag 1 in a JCE
 * stream. writeTo always writes the stamp but writes the list only when it is non-null, and
 * readFrom mirrors this by requiring the stamp and treating the list as optional. The list is
 * decoded against a static one-element template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * <p>
 * 获取主页回复信息
 * </p>
 * 
 */
public final class SGetHomePageResp extends JceStruct implements Cloneable {

	// 回复戳
	public long uStamp = 0;

	// 主页列表
	public ArrayList<SHomePage> vecHomePages = null;

	public SGetHomePageResp() {
	}

	public SGetHomePageResp(long uStamp, ArrayList<SHomePage> vecHomePages) {
		this.uStamp = uStamp;
		this.vecHomePages = vecHomePages;
	}

	public String className() {
		return "KP.SGetHomePageResp";
	}

	public long getUStamp() {
		return uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	public ArrayList<SHomePage> getVecHomePages() {
		return vecHomePages;
	}

	public void setVecHomePages(ArrayList<SHomePage> vecHomePages) {
		this.vecHomePages = vecHomePages;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetHomePageResp t = (SGetHomePageResp) o;
		// Both the stamp and the page list must match for two responses to be equal.
		return (JceUtil.equals(this.uStamp, t.uStamp))
				&& (JceUtil.equals(this.vecHomePages, t.vecHomePages));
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
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uStamp, 0);
		// A null list puts nothing on the wire, and readFrom reads tag 1 as optional to match.
		if (null != this.vecHomePages) {
			_os.write(this.vecHomePages, 1);
		}
	}

	public String fullClassName() {
		return "KP.SGetHomePageResp";
	}

	/**
	 * Static template whose one default SHomePage tells the stream reader what element type to
	 * build for tag 1.
	 */
	static ArrayList<SHomePage> cache_vecHomePages = new ArrayList<SHomePage>();

	static {
		SHomePage v0 = new SHomePage();
		cache_vecHomePages.add(v0);
	}

	public void readFrom(JceInputStream _is) {
		// A missing stamp makes reading fail because its tag is required.
		this.uStamp = _is.read(this.uStamp, 0, true);
		this.vecHomePages = (ArrayList<SHomePage>) _is.read(cache_vecHomePages,
				1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.vecHomePages, "vecHomePages");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.vecHomePages, false);
	}

}
