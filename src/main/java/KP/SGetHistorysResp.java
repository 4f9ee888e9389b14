/*
 * Returns album history as a stamp, a total count and a list of SHAlbum, tagged 0, 1 and 2 in a
 * JCE stream. Only the stamp is required on read; the total and the list are optional, and writeTo
 * leaves the list out entirely when it is null. readFrom decodes the list against a static
 * one-element template that names the element type.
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
 * 获取历史信息回复信息
 * </p>
 * 
 */
public final class SGetHistorysResp extends JceStruct implements Cloneable {

	// 回复戳
	public long uStamp = 0;

	// 所有专辑总数
	public long uTotal = 0;

	// 专辑列表
	public ArrayList<SHAlbum> vecAlbums = null;

	public SGetHistorysResp() {
	}

	public SGetHistorysResp(long uStamp, long uTotal,
			ArrayList<SHAlbum> vecAlbums) {
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.vecAlbums = vecAlbums;
	}

	public String className() {
		return "KP.SGetHistorysResp";
	}

	public long getUStamp() {
		return uStamp;
	}

	public void setUStamp(long uStamp) {
		this.uStamp = uStamp;
	}

	public long getUTotal() {
		return uTotal;
	}

	public void setUTotal(long uTotal) {
		this.uTotal = uTotal;
	}

	public ArrayList<SHAlbum> getVecAlbums() {
		return vecAlbums;
	}

	public void setVecAlbums(ArrayList<SHAlbum> vecAlbums) {
		this.vecAlbums = vecAlbums;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetHistorysResp t = (SGetHistorysResp) o;
		return (JceUtil.equals(this.uStamp, t.uStamp))
				&& (JceUtil.equals(this.uTotal, t.uTotal))
				&& (JceUtil.equals(this.vecAlbums, t.vecAlbums));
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
		_os.write(this.uTotal, 1);
		// A null list is skipped rather than written, which is why tag 2 is read as optional; an
		// empty but non-null list is still written.
		if (null != this.vecAlbums) {
			_os.write(this.vecAlbums, 2);
		}
	}

	public String fullClassName() {
		return "KP.SGetHistorysResp";
	}

	/**
	 * Template list whose single default SHAlbum tells the reader the element type; it is shared
	 * by all instances.
	 */
	static ArrayList<SHAlbum> cache_vecAlbums = new ArrayList<SHAlbum>();

	static {
		SHAlbum v0 = new SHAlbum();
		cache_vecAlbums.add(v0);
	}

	public void readFrom(JceInputStream _is) {
		this.uStamp = _is.read(this.uStamp, 0, true);
		// This read is optional, and passing the current uTotal lets an absent tag leave it as it
		// was, for example 0 on a fresh object.
		this.uTotal = _is.read(this.uTotal, 1, false);
		this.vecAlbums = (ArrayList<SHAlbum>) _is.read(cache_vecAlbums, 2,
				false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.uTotal, "uTotal");
		_ds.display(this.vecAlbums, "vecAlbums");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.uTotal, true);
		_ds.displaySimple(this.vecAlbums, false);
	}

}
