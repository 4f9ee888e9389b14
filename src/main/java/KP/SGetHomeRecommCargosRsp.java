/*
 * Returns recommended albums as a stamp, a total count and a list of SAlbum at tags 0, 1 and 2 of
 * a JCE stream. The stamp is required in both directions; the total is always written but read as
 * optional; the list is written only when non-null and read as optional. Decoding the list relies
 * on a static one-element template to fix the element type.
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
 * 获取主页推荐专辑回复信息
 * </p>
 * 
 */
public final class SGetHomeRecommCargosRsp extends JceStruct implements
		Cloneable {

	// 回复戳
	public long uStamp = 0;

	// 所有推荐总数
	public long uTotal = 0;

	// 推荐专辑列表
	public ArrayList<SAlbum> vecCargos = null;

	public SGetHomeRecommCargosRsp() {
	}

	public SGetHomeRecommCargosRsp(long uStamp, long uTotal,
			ArrayList<SAlbum> vecCargos) {
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.vecCargos = vecCargos;
	}

	public String className() {
		return "KP.SGetHomeRecommCargosRsp";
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

	public ArrayList<SAlbum> getVecCargos() {
		return vecCargos;
	}

	public void setVecCargos(ArrayList<SAlbum> vecCargos) {
		this.vecCargos = vecCargos;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetHomeRecommCargosRsp t = (SGetHomeRecommCargosRsp) o;
		return (JceUtil.equals(this.uStamp, t.uStamp))
				&& (JceUtil.equals(this.uTotal, t.uTotal))
				&& (JceUtil.equals(this.vecCargos, t.vecCargos));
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
		// Skipping a null list means a reader finds no tag 2, which is why that tag is read as
		// optional.
		if (null != this.vecCargos) {
			_os.write(this.vecCargos, 2);
		}
	}

	public String fullClassName() {
		return "KP.SGetHomeRecommCargosRsp";
	}

	/**
	 * Template list whose one default SAlbum exists only so the reader knows the element type; it
	 * is not data.
	 */
	static ArrayList<SAlbum> cache_vecCargos = new ArrayList<SAlbum>();

	static {
		SAlbum v0 = new SAlbum();
		cache_vecCargos.add(v0);
	}

	public void readFrom(JceInputStream _is) {
		this.uStamp = _is.read(this.uStamp, 0, true);
		// uTotal is optional, so an older value survives when tag 1 is absent; reset it first if
		// you reuse an object.
		this.uTotal = _is.read(this.uTotal, 1, false);
		this.vecCargos = (ArrayList<SAlbum>) _is.read(cache_vecCargos, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.uTotal, "uTotal");
		_ds.display(this.vecCargos, "vecCargos");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		// The trailing flag is true for every field but the last, which ends the one-line form
		// without a separator.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.uTotal, true);
		_ds.displaySimple(this.vecCargos, false);
	}

}
