/*
 * Holds five lists of strings and converts them to and from the JCE tagged binary format. writeTo
 * emits each list under a fixed tag from 0 to 4, and readFrom reads the same tags back, in the
 * same order, into the public fields. Tag 0 is always written and is read as required. Tags 1 to 4
 * are written only when their list is non-null and are read as optional. The static one-element
 * lists act as type prototypes for readFrom, and display and displaySimple render the fields in
 * tag order through JceDisplayer.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetHotWordsResp extends JceStruct implements Cloneable {
	/**
	 * Prototype lists shared by every instance. readFrom passes them to the stream so it knows the
	 * decoded value is a list of String, and nothing here changes them after the static block.
	 */
	static ArrayList<String> cache_vecWords;
	static ArrayList<String> cache_vecAlbumWords;
	static ArrayList<String> cache_vecStoryWords;
	static ArrayList<String> cache_vecHostWords;
	static ArrayList<String> cache_vecSearchWords;

	static {
		// Each prototype holds one empty string, so the element type is carried by the list
		// itself.
		cache_vecWords = new ArrayList<String>();
		String str0 = "";
		cache_vecWords.add(str0);
		cache_vecAlbumWords = new ArrayList<String>();
		String str1 = "";
		cache_vecAlbumWords.add(str1);
		cache_vecStoryWords = new ArrayList<String>();
		String str2 = "";
		cache_vecStoryWords.add(str2);
		cache_vecHostWords = new ArrayList<String>();
		String str3 = "";
		cache_vecHostWords.add(str3);
		cache_vecSearchWords = new ArrayList<String>();
		String str4 = "";
		cache_vecSearchWords.add(str4);
	}

	/**
	 * All lists start null, and readFrom replaces them. writeTo skips a null list for every tag
	 * except vecWords.
	 */
	public ArrayList<String> vecWords = null;
	public ArrayList<String> vecAlbumWords = null;
	public ArrayList<String> vecStoryWords = null;
	public ArrayList<String> vecHostWords = null;
	public ArrayList<String> vecSearchWords = null;

	public String className() {
		return "KP.SGetHotWordsResp";
	}

	public String fullClassName() {
		return "KP.SGetHotWordsResp";
	}

	public SGetHotWordsResp() {
	}

	public SGetHotWordsResp(ArrayList<String> vecWords,
			ArrayList<String> vecAlbumWords,
			ArrayList<String> vecStoryWords, ArrayList<String> vecHostWords,
			ArrayList<String> vecSearchWords) {

		this.vecWords = vecWords;

		this.vecAlbumWords = vecAlbumWords;

		this.vecStoryWords = vecStoryWords;

		this.vecHostWords = vecHostWords;

		this.vecSearchWords = vecSearchWords;
	}

	public ArrayList<String> getVecWords() {
		return vecWords;
	}

	public void setVecWords(ArrayList<String> vecWords) {
		this.vecWords = vecWords;
	}

	public ArrayList<String> getVecAlbumWords() {
		return vecAlbumWords;
	}

	public void setVecAlbumWords(ArrayList<String> vecAlbumWords) {
		this.vecAlbumWords = vecAlbumWords;
	}

	public ArrayList<String> getVecStoryWords() {
		return vecStoryWords;
	}

	public void setVecStoryWords(ArrayList<String> vecStoryWords) {
		this.vecStoryWords = vecStoryWords;
	}

	public ArrayList<String> getVecHostWords() {
		return vecHostWords;
	}

	public void setVecHostWords(ArrayList<String> vecHostWords) {
		this.vecHostWords = vecHostWords;
	}

	public ArrayList<String> getVecSearchWords() {
		return vecSearchWords;
	}

	public void setVecSearchWords(ArrayList<String> vecSearchWords) {
		this.vecSearchWords = vecSearchWords;
	}

	/**
	 * Compares all five lists through JceUtil.equals. A non-null argument of another class makes
	 * the cast throw ClassCastException.
	 */
	public boolean equals(Object o) {
		if (o == null)
			return false;
		SGetHotWordsResp t = (SGetHotWordsResp) o;
		return (JceUtil.equals(this.vecWords, t.vecWords))
				&& (JceUtil.equals(this.vecAlbumWords, t.vecAlbumWords))
				&& (JceUtil.equals(this.vecStoryWords, t.vecStoryWords))
				&& (JceUtil.equals(this.vecHostWords, t.vecHostWords))
				&& (JceUtil.equals(this.vecSearchWords, t.vecSearchWords));
	}

	/**
	 * Prints the stack trace of a locally thrown exception and returns 0, so every instance gets
	 * the same hash code.
	 */
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns the superclass clone, or null if that call throws CloneNotSupportedException.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// vecWords is written with no null check, which matches the required read of tag 0 in
		// readFrom.
		_os.write(vecWords, 0);
		if (null != vecAlbumWords) {
			_os.write(vecAlbumWords, 1);
		}
		if (null != vecStoryWords) {
			_os.write(vecStoryWords, 2);
		}
		if (null != vecHostWords) {
			_os.write(vecHostWords, 3);
		}
		if (null != vecSearchWords) {
			_os.write(vecSearchWords, 4);
		}
	}

	public void readFrom(JceInputStream _is) {
		// Tags must match writeTo. Tag 0 is read as required and the rest as optional, each
		// decoded with its matching static prototype.
		vecWords = (ArrayList<String>) _is.read(cache_vecWords, 0, true);
		vecAlbumWords = (ArrayList<String>) _is
				.read(cache_vecAlbumWords, 1, false);
		vecStoryWords = (ArrayList<String>) _is
				.read(cache_vecStoryWords, 2, false);
		vecHostWords = (ArrayList<String>) _is.read(cache_vecHostWords, 3,
				false);
		vecSearchWords = (ArrayList<String>) _is.read(cache_vecSearchWords, 4,
				false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vecWords, "vecWords");
		_ds.display(vecAlbumWords, "vecAlbumWords");
		_ds.display(vecStoryWords, "vecStoryWords");
		_ds.display(vecHostWords, "vecHostWords");
		_ds.display(vecSearchWords, "vecSearchWords");
	}

	/**
	 * Prints the fields in the same order as display but without their names. The flag is true for
	 * every field except the final one, vecSearchWords.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(vecWords, true);
		_ds.displaySimple(vecAlbumWords, true);
		_ds.displaySimple(vecStoryWords, true);
		_ds.displaySimple(vecHostWords, true);
		_ds.displaySimple(vecSearchWords, false);
	}

}
