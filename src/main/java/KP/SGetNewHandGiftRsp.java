/*
 * Holds an optional list of SGetWelFareFloatWinRsp entries as the response body, under Jce tag 0.
 * writeTo leaves the tag out when vecGifts is null, and readFrom reads it as optional. The
 * one-element static cache_vecGifts tells the decoder the item type. A null list is therefore
 * written as an absent tag, while an empty list is still written as present.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetNewHandGiftRsp extends JceStruct
		implements Cloneable {

	/**
	 * Static template list whose sample element is created once when the class loads and is shared
	 * by all decodes.
	 */
	static ArrayList<SGetWelFareFloatWinRsp> cache_vecGifts = new ArrayList<SGetWelFareFloatWinRsp>();
	static {
		// element prototype that tells readFrom the list's item type
		SGetWelFareFloatWinRsp sampleGift = new SGetWelFareFloatWinRsp();
		cache_vecGifts.add(sampleGift);
	}

	public ArrayList<SGetWelFareFloatWinRsp> vecGifts = null;

	public SGetNewHandGiftRsp() {

	}

	public SGetNewHandGiftRsp(
			ArrayList<SGetWelFareFloatWinRsp> vecGifts) {
		this.vecGifts = vecGifts;
	}

	public String className() {
		return "KP.SGetNewHandGiftRsp";
	}

	public String fullClassName() {
		return "KP.SGetNewHandGiftRsp";
	}

	public ArrayList<SGetWelFareFloatWinRsp> getVecGifts() {
		return vecGifts;
	}

	public void setVecGifts(
			ArrayList<SGetWelFareFloatWinRsp> vecGifts) {
		this.vecGifts = vecGifts;
	}

	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SGetNewHandGiftRsp t = (SGetNewHandGiftRsp) o;
		return (JceUtil.equals(this.vecGifts, t.vecGifts));
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {

		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		// The null check pairs with readFrom reading tag 0 as optional.
		if (null != this.vecGifts) {
			_os.write(vecGifts, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		// The cast is unchecked since read returns Object, and the element type comes from the
		// sample in cache_vecGifts.
		this.vecGifts = (ArrayList<SGetWelFareFloatWinRsp>) _is
				.read(cache_vecGifts, 0, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(vecGifts, "vecGifts");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.vecGifts, false);
	}
}
