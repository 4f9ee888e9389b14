/*
 * Holds a JCE struct of four long values and eight strings under tags 0 to 11. readFrom requires
 * tags 0 through 9 and treats tags 10 (strAudioUrl) and 11 (strUrl2) as optional. writeTo mirrors
 * this by writing those two only when they are non-null, so a struct decoded from a stream that
 * lacks them writes back the same tags. equals compares all twelve fields, and display and
 * displaySimple render them to a StringBuilder in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Fields start as 0L or the empty string, and of these only strAudioUrl and strUrl2 can become
 * null through readFrom.
 */
public final class SSplash extends JceStruct implements Cloneable {
	public long uID = 0L;

	public long uBeginTime = 0L;

	public long uEndTime = 0L;

	public long uShowTimes = 0L;

	public String strUrl = "";

	public String strCmd = "";

	public String strCmdText = "";

	public String strSharePic = "";

	public String strShareText = "";

	public String strShareCmd = "";

	public String strAudioUrl = "";

	public String strUrl2 = "";

	public String className() {
		return "KP.SSplash";
	}

	public String fullClassName() {
		return "KP.SSplash";
	}

	public SSplash() {
	}

	/**
	 * Assigns all twelve fields in parameter order, which matches tag order 0 to 11. Null strings
	 * are stored as given.
	 */
	public SSplash(long uID, long uBeginTime, long uEndTime, long uShowTimes, String strUrl, String strCmd,
			String strCmdText, String strSharePic, String strShareText, String strShareCmd, String strAudioUrl,
			String strUrl2) {
		this.uID = uID;
		this.uBeginTime = uBeginTime;
		this.uEndTime = uEndTime;
		this.uShowTimes = uShowTimes;
		this.strUrl = strUrl;
		this.strCmd = strCmd;
		this.strCmdText = strCmdText;
		this.strSharePic = strSharePic;
		this.strShareText = strShareText;
		this.strShareCmd = strShareCmd;
		this.strAudioUrl = strAudioUrl;
		this.strUrl2 = strUrl2;
	}

	public long getUID() {
		return this.uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public long getUBeginTime() {
		return this.uBeginTime;
	}

	public void setUBeginTime(long uBeginTime) {
		this.uBeginTime = uBeginTime;
	}

	public long getUEndTime() {
		return this.uEndTime;
	}

	public void setUEndTime(long uEndTime) {
		this.uEndTime = uEndTime;
	}

	public long getUShowTimes() {
		return this.uShowTimes;
	}

	public void setUShowTimes(long uShowTimes) {
		this.uShowTimes = uShowTimes;
	}

	public String getStrUrl() {
		return this.strUrl;
	}

	public void setStrUrl(String strUrl) {
		this.strUrl = strUrl;
	}

	public String getStrCmd() {
		return this.strCmd;
	}

	public void setStrCmd(String strCmd) {
		this.strCmd = strCmd;
	}

	public String getStrCmdText() {
		return this.strCmdText;
	}

	public void setStrCmdText(String strCmdText) {
		this.strCmdText = strCmdText;
	}

	public String getStrSharePic() {
		return this.strSharePic;
	}

	public void setStrSharePic(String strSharePic) {
		this.strSharePic = strSharePic;
	}

	public String getStrShareText() {
		return this.strShareText;
	}

	public void setStrShareText(String strShareText) {
		this.strShareText = strShareText;
	}

	public String getStrShareCmd() {
		return this.strShareCmd;
	}

	public void setStrShareCmd(String strShareCmd) {
		this.strShareCmd = strShareCmd;
	}

	public String getStrAudioUrl() {
		return this.strAudioUrl;
	}

	public void setStrAudioUrl(String strAudioUrl) {
		this.strAudioUrl = strAudioUrl;
	}

	public String getStrUrl2() {
		return this.strUrl2;
	}

	public void setStrUrl2(String strUrl2) {
		this.strUrl2 = strUrl2;
	}

	/**
	 * True only if all twelve fields match through JceUtil.equals. A null argument yields false,
	 * and an object of another class fails at the cast with ClassCastException.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SSplash t = (SSplash) o;

		return ((JceUtil.equals(this.uID, t.uID)) && (JceUtil.equals(this.uBeginTime, t.uBeginTime))
				&& (JceUtil.equals(this.uEndTime, t.uEndTime)) && (JceUtil.equals(this.uShowTimes, t.uShowTimes))
				&& (JceUtil.equals(this.strUrl, t.strUrl)) && (JceUtil.equals(this.strCmd, t.strCmd))
				&& (JceUtil.equals(this.strCmdText, t.strCmdText)) && (JceUtil.equals(this.strSharePic, t.strSharePic))
				&& (JceUtil.equals(this.strShareText, t.strShareText))
				&& (JceUtil.equals(this.strShareCmd, t.strShareCmd)) && (JceUtil.equals(this.strAudioUrl, t.strAudioUrl))
				&& (JceUtil.equals(this.strUrl2, t.strUrl2)));
	}

	/**
	 * Returns 0 for every instance after printing a stack trace, so hashing gives no spread across
	 * keys.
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
	 * The empty catch turns a CloneNotSupportedException into a null result.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	/**
	 * Tags are written in ascending order from 0 to 11, the same numbers and order that readFrom
	 * reads them in. Both must stay aligned for a written struct to decode.
	 */
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uID, 0);
		_os.write(this.uBeginTime, 1);
		_os.write(this.uEndTime, 2);
		_os.write(this.uShowTimes, 3);
		_os.write(this.strUrl, 4);
		_os.write(this.strCmd, 5);
		_os.write(this.strCmdText, 6);
		_os.write(this.strSharePic, 7);
		_os.write(this.strShareText, 8);
		_os.write(this.strShareCmd, 9);
		// A null strAudioUrl or strUrl2 is left off the stream. readFrom then returns null for the
		// missing tag, which restores the null.
		if (this.strAudioUrl != null)
			_os.write(this.strAudioUrl, 10);
		if (this.strUrl2 != null)
			_os.write(this.strUrl2, 11);
	}

	/**
	 * Tags 0 to 9 use isRequire true, so a stream missing any of them fails to decode. For the
	 * longs, the current field value is passed only to give the stream the value's type.
	 */
	public void readFrom(JceInputStream _is) {
		this.uID = _is.read(this.uID, 0, true);

		this.uBeginTime = _is.read(this.uBeginTime, 1, true);

		this.uEndTime = _is.read(this.uEndTime, 2, true);

		this.uShowTimes = _is.read(this.uShowTimes, 3, true);

		this.strUrl = _is.readString(4, true);

		this.strCmd = _is.readString(5, true);

		this.strCmdText = _is.readString(6, true);

		this.strSharePic = _is.readString(7, true);

		this.strShareText = _is.readString(8, true);

		this.strShareCmd = _is.readString(9, true);

		// If tag 10 or 11 is absent, the field becomes null rather than the empty-string default,
		// which is why writeTo checks these two for null.
		this.strAudioUrl = _is.readString(10, false);

		this.strUrl2 = _is.readString(11, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uID, "uID");
		_ds.display(this.uBeginTime, "uBeginTime");
		_ds.display(this.uEndTime, "uEndTime");
		_ds.display(this.uShowTimes, "uShowTimes");
		_ds.display(this.strUrl, "strUrl");
		_ds.display(this.strCmd, "strCmd");
		_ds.display(this.strCmdText, "strCmdText");
		_ds.display(this.strSharePic, "strSharePic");
		_ds.display(this.strShareText, "strShareText");
		_ds.display(this.strShareCmd, "strShareCmd");
		_ds.display(this.strAudioUrl, "strAudioUrl");
		_ds.display(this.strUrl2, "strUrl2");
	}

	/**
	 * Values are written in tag order with a separator after each one except strUrl2, which passes
	 * false.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uID, true);
		_ds.displaySimple(this.uBeginTime, true);
		_ds.displaySimple(this.uEndTime, true);
		_ds.displaySimple(this.uShowTimes, true);
		_ds.displaySimple(this.strUrl, true);
		_ds.displaySimple(this.strCmd, true);
		_ds.displaySimple(this.strCmdText, true);
		_ds.displaySimple(this.strSharePic, true);
		_ds.displaySimple(this.strShareText, true);
		_ds.displaySimple(this.strShareCmd, true);
		_ds.displaySimple(this.strAudioUrl, true);
		_ds.displaySimple(this.strUrl2, false);
	}
}
