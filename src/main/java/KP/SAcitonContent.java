/*
 * Holds the five strings of a prompt dialog and moves them to and from a JCE stream. writeTo sends
 * each string under its own tag, 0 through 4, and readFrom reads the same tags back in the same
 * order. The two methods must change together whenever a field is added. The display methods write
 * the same five fields into a StringBuilder.
 */
package KP;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 满足一定条件，弹出窗口的信息
 */
public final class SAcitonContent extends JceStruct implements Cloneable{

	/**
	 * 提示框标题
	 */
	public String strTitle = "";

	/**
	 * 提示框中的信息框
	 */
	public String strInfo = "";

	/**
	 * 确定按钮的文本
	 */
	public java.lang.String strDoText="";

	/**
	 * 确定按钮的动作字符串
	 */
	public String strDoAction = "";

	/**
	 * 取消按钮的文本
	 */
	public String strConcel = "";
	
	public SAcitonContent() {
	}

	/**
	 * Stores the arguments as given, nulls included; unlike the empty-string field defaults, a
	 * null passed here makes writeTo leave that field out of the stream.
	 */
	public SAcitonContent(String strTitle, String strInfo, String strDoText, String strDoAction, String strConcel) {
		this.strTitle = strTitle;
		this.strInfo = strInfo;
		this.strDoText = strDoText;
		this.strDoAction = strDoAction;
		this.strConcel = strConcel;
	}
	
	public String className() {
		return "KP.SAcitonContent";
	}
	
	public String fullClassName() {
		return "KP.SAcitonContent";
	}
	
	public String getStrTitle() {
		return strTitle;
	}
	
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrInfo() {
		return strInfo;
	}
	
	public void setStrInfo(String strInfo) {
		this.strInfo = strInfo;
	}

	public String getStrDoText() {
		return strDoText;
	}
	
	public void setStrDoText(String strDoText) {
		this.strDoText = strDoText;
	}

	public String getStrDoAction() {
		return strDoAction;
	}
	
	public void setStrDoAction(String strDoAction) {
		this.strDoAction = strDoAction;
	}

	public String getStrConcel() {
		return strConcel;
	}
	
	public void setStrConcel(String strConcel) {
		this.strConcel = strConcel;
	}


	/**
	 * Compares the five strings pair by pair with JceUtil.equals and stops at the first pair that
	 * differs.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SAcitonContent t = (SAcitonContent) o;
		return (
				JceUtil.equals(this.strTitle, t.strTitle) && 
				JceUtil.equals(this.strInfo, t.strInfo) && 
				JceUtil.equals(this.strDoText, t.strDoText) && 
				JceUtil.equals(this.strDoAction, t.strDoAction) && 
				JceUtil.equals(this.strConcel, t.strConcel) 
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
	 * A null string is not written at all, so its tag is missing from the stream; for example,
	 * with strInfo null and the rest set, the output carries tags 0, 2, 3 and 4 only.
	 */
	public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
		if (null != this.strTitle) {
			_os.write(this.strTitle, 0);
		}		
		if (null != this.strInfo) {
			_os.write(this.strInfo, 1);
		}
		if (null != this.strDoText) {
			_os.write(this.strDoText, 2);
		}
		if (null != this.strDoAction) {
			_os.write(this.strDoAction, 3);
		}
		if (null != this.strConcel) {
			_os.write(this.strConcel, 4);
		}
	}

	/**
	 * Each tag here matches the one writeTo uses for the same field, and the false argument marks
	 * every tag as optional.
	 */
	public void readFrom(com.qq.taf.jce.JceInputStream _is) {
		this.strTitle = _is.readString(0, false);
		this.strInfo = _is.readString(1, false);
		this.strDoText = _is.readString(2, false);
		this.strDoAction = _is.readString(3, false);
		this.strConcel= _is.readString(4, false);
	}

	public void display(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.display(this.strTitle, "strTitle");
		_ds.display(this.strInfo, "strInfo");
		_ds.display(this.strDoText, "strDoText");
		_ds.display(this.strDoAction, "strDoAction");
		_ds.display(this.strConcel, "strConcel");
	}

	/**
	 * Every field passes true except the last, which passes false; a field appended after
	 * strConcel must take false, and strConcel must then switch to true.
	 */
	public void displaySimple(java.lang.StringBuilder _os, int _level) {
		com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
		_ds.displaySimple(this.strTitle, true);
		_ds.displaySimple(this.strInfo, true);
		_ds.displaySimple(this.strDoText, true);
		_ds.displaySimple(this.strDoAction, true);
		_ds.displaySimple(this.strConcel, false);
	}
}
