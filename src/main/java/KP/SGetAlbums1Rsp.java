/*
 * Holds a response made of a list of SAlbum records and a list of Long values named uInvalidIDs,
 * and converts it to and from the JCE tagged binary form. The album list under tag 0 is required
 * in both directions. Tag 1 is written only when uInvalidIDs is non-null and is read as optional.
 * A static block fills each cache list with one sample element, which is how readFrom learns to
 * build SAlbum and Long elements.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetAlbums1Rsp extends JceStruct implements Cloneable {

	static ArrayList<SAlbum> cache_albums;
	public ArrayList<SAlbum> albums = null;
	static ArrayList<Long> cache_uInvalidIDs;
	public ArrayList<Long> uInvalidIDs = null;

	public String className() {
		return "KP.SGetAlbums1Rsp";
	}

	public String fullClassName() {
		return "KP.SGetAlbums1Rsp";
	}

	public SGetAlbums1Rsp() {
	}

	public SGetAlbums1Rsp(ArrayList<SAlbum> albums, ArrayList<Long> uInvalidIDs) {
		this.albums = albums;
		this.uInvalidIDs = uInvalidIDs;
	}

	public ArrayList<SAlbum> getAlbums() {
		return albums;
	}

	public void setAlbums(ArrayList<SAlbum> albums) {
		this.albums = albums;
	}

	public ArrayList<Long> getUInvalidIDs() {
		return uInvalidIDs;
	}

	public void setUInvalidIDs(ArrayList<Long> uInvalidIDs) {
		this.uInvalidIDs = uInvalidIDs;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetAlbums1Rsp other = (SGetAlbums1Rsp) o;
		return JceUtil.equals(albums, other.albums)
				&& JceUtil.equals(uInvalidIDs, other.uInvalidIDs);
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
		// Tag 0 is written without a null check, matching readFrom's requirement that it be
		// present.
		_os.write(albums, 0);
		if (null != uInvalidIDs) {
			_os.write(uInvalidIDs, 1);
		}
	}

	// Sample elements tell the decoder each list's element type.
	static {
		cache_albums = new ArrayList<SAlbum>();
		SAlbum album = new SAlbum();
		cache_albums.add(album);
		cache_uInvalidIDs = new ArrayList<Long>();
		Long invalidId = Long.valueOf(0L);
		cache_uInvalidIDs.add(invalidId);
	}

	public void readFrom(JceInputStream _is) {
		albums = (ArrayList<SAlbum>) _is.read(cache_albums, 0, true);
		// Tag 1 may be missing, since writeTo omits it for a null list. The cast is unchecked and
		// relies on the Long sample in cache_uInvalidIDs.
		uInvalidIDs = (ArrayList<Long>) _is.read(cache_uInvalidIDs, 1, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(albums, "albums");
		_ds.display(uInvalidIDs, "uInvalidIDs");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(albums, true);
		_ds.displaySimple(uInvalidIDs, false);
	}

}
