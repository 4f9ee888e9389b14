/*
 * Holds one share template as a Jce struct on tags 0 to 5: a numeric ID, title, keyword text,
 * channel type code, target URL and share text. uID is the only field readFrom requires; the
 * others are optional. writeTo skips any string that is null, so a template with only an ID and a
 * channel type still encodes and decodes. equals checks all six fields, and the display methods
 * print them either labeled or on one compact line.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 模板数据结构
 */
public final class SShareTemplate extends JceStruct implements Cloneable {
	static int cache_eChannelType;
	/**
	 * 当前模板ID
	 */
	public long uID;
	/**
	 * 模板标题
	 */
	public String sTitle;
	/**
	 * 合成文案关键词
	 */
	public String sKeyWords;
	/**
	 * 渠道类型
	 */
	public int eChannelType;
	/**
	 * 跳转url
	 */
	public String sUrl;
	/**
	 * 分享文案内容
	 */
	public String strText;

	public String className() {
		return "KP.SShareTemplate";
	}

	public String fullClassName() {
		return "KP.SShareTemplate";
	}

	/**
	 * Strings start empty instead of null, so a default instance writes every tag.
	 */
	public SShareTemplate() {
		this.uID = 0L;

		this.sTitle = "";

		this.sKeyWords = "";

		this.eChannelType = 0;

		this.sUrl = "";

		this.strText = "";
	}

	public SShareTemplate(long uID, String sTitle, String sKeyWords,
			int eChannelType, String sUrl, String strText) {
		this.uID = uID;
		this.sTitle = sTitle;
		this.sKeyWords = sKeyWords;
		this.eChannelType = eChannelType;
		this.sUrl = sUrl;
		this.strText = strText;
	}

	public long getUID() {
		return this.uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public String getSTitle() {
		return this.sTitle;
	}

	public void setSTitle(String sTitle) {
		this.sTitle = sTitle;
	}

	public String getSKeyWords() {
		return this.sKeyWords;
	}

	public void setSKeyWords(String sKeyWords) {
		this.sKeyWords = sKeyWords;
	}

	public int getEChannelType() {
		return this.eChannelType;
	}

	public void setEChannelType(int eChannelType) {
		this.eChannelType = eChannelType;
	}

	public String getSUrl() {
		return this.sUrl;
	}

	public void setSUrl(String sUrl) {
		this.sUrl = sUrl;
	}

	public String getStrText() {
		return this.strText;
	}

	public void setStrText(String strText) {
		this.strText = strText;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		SShareTemplate t = (SShareTemplate) o;
		// Equal only when all six fields match, with numbers compared by value and strings through
		// JceUtil.equals.
		return JceUtil.equals(this.uID, t.uID)
				&& JceUtil.equals(this.sTitle, t.sTitle)
				&& JceUtil.equals(this.sKeyWords, t.sKeyWords)
				&& JceUtil.equals(this.eChannelType, t.eChannelType)
				&& JceUtil.equals(this.sUrl, t.sUrl)
				&& JceUtil.equals(this.strText, t.strText);
	}

	public int hashCode() {
		// Returns 0 for every instance and prints the caught exception's stack trace on each call.
		try {
			throw new Exception("Need define key first!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

	public Object clone() {
		// Shallow copy made by Object.clone, so the copy shares the same String references.
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException ex) {
		}
		return o;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.uID, 0);
		// Each of the four string fields has its own null check, while numeric tags 0 and 3 are
		// always written.
		if (null != this.sTitle)
			_os.write(this.sTitle, 1);

		if (null != this.sKeyWords)
			_os.write(this.sKeyWords, 2);

		_os.write(this.eChannelType, 3);

		if (null != this.sUrl)
			_os.write(this.sUrl, 4);

		if (null != this.strText)
			_os.write(this.strText, 5);
	}

	public void readFrom(JceInputStream _is) {
		// Tag 0 is required, which makes uID the one field an encoded template has to carry.
		this.uID = _is.read(this.uID, 0, true);

		this.sTitle = _is.readString(1, false);

		this.sKeyWords = _is.readString(2, false);

		// Optional int: if tag 3 is missing, the current eChannelType is passed back as the
		// default.
		this.eChannelType = _is.read(this.eChannelType, 3, false);

		this.sUrl = _is.readString(4, false);

		this.strText = _is.readString(5, false);
	}

	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uID, "uID");
		_ds.display(this.sTitle, "sTitle");
		_ds.display(this.sKeyWords, "sKeyWords");
		_ds.display(this.eChannelType, "eChannelType");
		_ds.display(this.sUrl, "sUrl");
		_ds.display(this.strText, "strText");
	}

	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uID, true);
		_ds.displaySimple(this.sTitle, true);
		_ds.displaySimple(this.sKeyWords, true);
		_ds.displaySimple(this.eChannelType, true);
		_ds.displaySimple(this.sUrl, true);
		_ds.displaySimple(this.strText, false);
	}
}
