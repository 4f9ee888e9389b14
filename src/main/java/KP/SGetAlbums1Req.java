/*
 * Holds a request made of an SComm1 struct, an SPage struct and a list of Long values in uIDs, and
 * converts it to and from the JCE tagged binary form under tags 0, 1 and 2. All three tags are
 * required in both directions: writeTo writes the list without a null check, and readFrom demands
 * every tag. The static cache fields are templates for decoding, shared by all instances.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetAlbums1Req extends JceStruct implements Cloneable {

	static SComm1 cache_sComm = new SComm1();
	public SComm1 sComm = null;
	static SPage cache_sPage = new SPage();
	public SPage sPage = null;
	/**
	 * Assigned only in the static block below, which runs at class load, so it is set before any
	 * readFrom.
	 */
	static ArrayList<Long> cache_uIDs;
	public ArrayList<Long> uIDs = null;

	public String className() {
		return "KP.SGetAlbums1Req";
	}

	public String fullClassName() {
		return "KP.SGetAlbums1Req";
	}

	public SGetAlbums1Req() {
	}

	public SGetAlbums1Req(SComm1 sComm, SPage sPage, ArrayList<Long> uIDs) {
		this.sComm = sComm;
		this.sPage = sPage;
		this.uIDs = uIDs;
	}

	public SComm1 getSComm() {
		return sComm;
	}

	public void setSComm(SComm1 sComm) {
		this.sComm = sComm;
	}

	public SPage getSPage() {
		return sPage;
	}

	public void setSPage(SPage sPage) {
		this.sPage = sPage;
	}

	public ArrayList<Long> getUIDs() {
		return uIDs;
	}

	public void setUIDs(ArrayList<Long> uIDs) {
		this.uIDs = uIDs;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetAlbums1Req other = (SGetAlbums1Req) o;
		return JceUtil.equals(sComm, other.sComm)
				&& JceUtil.equals(sPage, other.sPage)
				&& JceUtil.equals(uIDs, other.uIDs);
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
		_os.write(sComm, 0);
		_os.write(sPage, 1);
		_os.write(uIDs, 2);
	}

	// A sample element tells the decoder the list's element type.
	static {
		cache_uIDs = new ArrayList<Long>();
		Long id = Long.valueOf(0L);
		cache_uIDs.add(id);
	}

	public void readFrom(JceInputStream _is) {
		sComm = (SComm1) _is.read(cache_sComm, 0, true);
		sPage = (SPage) _is.read(cache_sPage, 1, true);
		// Every tag is required here, so a stream that lacks the uIDs list under tag 2 fails to
		// decode.
		uIDs = (ArrayList<Long>) _is.read(cache_uIDs, 2, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(sComm, "sComm");
		_ds.display(sPage, "sPage");
		_ds.display(uIDs, "uIDs");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(sComm, true);
		_ds.displaySimple(sPage, true);
		_ds.displaySimple(uIDs, false);
	}

}
