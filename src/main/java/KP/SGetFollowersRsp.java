/*
 * Wraps the follower list returned for a followers query: one list of SAttentionFollower at tag 0.
 * writeTo and readFrom move that list through a JCE stream, and readFrom needs a shared static
 * template list to know the element type. The field starts null and is filled by the constructor,
 * the setter or readFrom.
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
 * 返回关注我的人
 * </p>
 * 
 */
public final class SGetFollowersRsp extends JceStruct implements Cloneable {

	// 关注我的人
	public ArrayList<SAttentionFollower> vFollowers = null;

	public SGetFollowersRsp() {
	}

	public SGetFollowersRsp(ArrayList<SAttentionFollower> vFollowers) {
		this.vFollowers = vFollowers;
	}

	public String className() {
		return "KP.SGetFollowersRsp";
	}

	public ArrayList<SAttentionFollower> getVFollowers() {
		return vFollowers;
	}

	public void setVFollowers(ArrayList<SAttentionFollower> vFollowers) {
		this.vFollowers = vFollowers;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SGetFollowersRsp t = (SGetFollowersRsp) o;
		return (JceUtil.equals(this.vFollowers, t.vFollowers));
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
		_os.write(this.vFollowers, 0);
	}

	public String fullClassName() {
		return "KP.SGetFollowersRsp";
	}

	/**
	 * Holds a single default SAttentionFollower so the stream reader has an element to use as the
	 * type template when decoding the list; it is shared by every instance.
	 */
	static ArrayList<SAttentionFollower> cache_vFollowers = new ArrayList<SAttentionFollower>();

	static {
		SAttentionFollower v0 = new SAttentionFollower();
		cache_vFollowers.add(v0);
	}

	public void readFrom(JceInputStream _is) {
		// The tag is required, so a stream without tag 0 makes reading fail; the decoded list
		// replaces whatever list was held before.
		this.vFollowers = (ArrayList<SAttentionFollower>) _is.read(
				cache_vFollowers, 0, true);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.vFollowers, "vFollowers");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.vFollowers, false);
	}

}
