/*
 * Carries the result of a share-reward request: an error code and a list of gift results, encoded
 * as tags 0 and 1. readFrom decodes the list by handing the stream a static one-element template
 * list. That list is built once, when the class loads, and all instances share it.
 */
package KP;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SAcivityInviteShareRewardRsp extends JceStruct implements Cloneable{

	public int errCode = 0;

	public ArrayList<SGetWelFareGiftRsp> vecGitfs = null;
	
	public SAcivityInviteShareRewardRsp() {
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to that list show up in
	 * this object and in what writeTo sends.
	 */
	public SAcivityInviteShareRewardRsp(int errCode, ArrayList<SGetWelFareGiftRsp> vecGitfs) {
		this.errCode = errCode;
		this.vecGitfs = vecGitfs;
	}
	
	public String className() {
		return "KP.SAcivityInviteShareRewardRsp";
	}
	
	public String fullClassName() {
		return "KP.SAcivityInviteShareRewardRsp";
	}
	
	public int getErrCode() {
		return errCode;
	}
	
	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public ArrayList<SGetWelFareGiftRsp> getVecGitfs() {
		return vecGitfs;
	}
	
	public void setVecGitfs(ArrayList<SGetWelFareGiftRsp> vecGitfs) {
		this.vecGitfs = vecGitfs;
	}


	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SAcivityInviteShareRewardRsp t = (SAcivityInviteShareRewardRsp) o;
		return (
				JceUtil.equals(this.errCode, t.errCode) && 
				JceUtil.equals(this.vecGitfs, t.vecGitfs) 
		);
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
	
	/**
	 * errCode is always written, even when 0. The list is written only when it is not null, so an
	 * object with a null list sends tag 0 alone.
	 */
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.vecGitfs) {
			_os.write(this.vecGitfs, 1);
		}
	}

	// template list telling the reader which element type to decode
	static ArrayList<SGetWelFareGiftRsp> cache_vecGitfs = new ArrayList<SGetWelFareGiftRsp>();
	static {
		SGetWelFareGiftRsp templateGift = new SGetWelFareGiftRsp();
		cache_vecGitfs.add(templateGift);
	}
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, false);
		// The decoded result is cast to the template's element type. Tag 1 is optional, and this
		// read depends on cache_vecGitfs already holding its template element from the static
		// block above.
		this.vecGitfs = (ArrayList<SGetWelFareGiftRsp>) _is.read(cache_vecGitfs, 1, false);
	}

	public void display(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.errCode, "errCode");
		_ds.display(this.vecGitfs, "vecGitfs");
	}

	public void displaySimple(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.errCode, true);
		_ds.displaySimple(this.vecGitfs, false);
	}
}
