/*
 * Holds a response made of two longs, uStamp and uTotal, and a list of SStory records, and
 * converts it to and from the JCE tagged binary form under tags 0, 1 and 2. writeTo always emits
 * both longs but writes the list only when it is non-null. readFrom treats only tag 0 as required.
 * The static sample list gives the decoder the SStory element type for tag 2.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetAlbumStorysResp extends JceStruct implements Cloneable {

	public long uStamp = 0;
	public long uTotal = 0;
	public ArrayList<SStory> vecStorys = null;

	public String className() {
		return "KP.SGetAlbumStorysResp";
	}

	public String fullClassName() {
		return "KP.SGetAlbumStorysResp";
	}

	public SGetAlbumStorysResp() {
	}

	public SGetAlbumStorysResp(long uStamp, long uTotal,
			ArrayList<SStory> vecStorys) {
		this.uStamp = uStamp;
		this.uTotal = uTotal;
		this.vecStorys = vecStorys;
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

	public ArrayList<SStory> getVecStorys() {
		return vecStorys;
	}

	public void setVecStorys(ArrayList<SStory> vecStorys) {
		this.vecStorys = vecStorys;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetAlbumStorysResp other = (SGetAlbumStorysResp) o;
		return JceUtil.equals(uStamp, other.uStamp)
				&& JceUtil.equals(uTotal, other.uTotal)
				&& JceUtil.equals(vecStorys, other.vecStorys);
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}

		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(uStamp, 0);
		_os.write(uTotal, 1);
		// A null list is left out of the stream; because readFrom reads tag 2 as optional, such
		// output still decodes.
		if (null != vecStorys) {
			_os.write(vecStorys, 2);
		}
	}

	static ArrayList<SStory> cache_vecStorys;
	// A sample element tells the decoder the list's element type.
	static {
		if (null == cache_vecStorys) {
			cache_vecStorys = new ArrayList<SStory>();
			SStory story = new SStory();
			cache_vecStorys.add(story);
		}
	}

	public void readFrom(JceInputStream _is) {
		uStamp = _is.read(uStamp, 0, true);
		// uTotal is optional on read: when tag 1 is missing, its current value is passed back as
		// the default, which is 0 for a freshly built object.
		uTotal = _is.read(uTotal, 1, false);
		vecStorys = (ArrayList<SStory>) _is.read(cache_vecStorys, 2, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uStamp, "uStamp");
		_ds.display(uTotal, "uTotal");
		_ds.display(vecStorys, "vecStorys");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uStamp, true);
		_ds.displaySimple(uTotal, true);
		// uTotal sits between the other fields, so it passes true like uStamp, and only vecStorys
		// passes false.
		_ds.displaySimple(vecStorys, false);
	}

}
