/*
 * Wire record of three fields: two longs at tags 0 and 1 and a string at tag 2. writeTo always
 * sends both longs and sends the string only when it is non-null. readFrom treats every tag as
 * optional, so an item with no fields present still decodes. SOS holds these records in its tag 1
 * list.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SOSItem extends JceStruct implements Cloneable
{
	public long uEventID = 0;
	public long uStamp = 0;
	/**
	 * Initialized non-null, so writeTo includes tag 2 unless a caller sets this field to null.
	 */
	public String sValue = "";

	public SOSItem() { }
	public SOSItem(long uEventID, long uStamp, String sValue) { this.uEventID = uEventID; this.uStamp = uStamp; this.sValue = sValue; }

	public String className() { return "KP.SOSItem"; }
	public String fullClassName() { return "KP.SOSItem"; }

	public long getUEventID() { return uEventID; }
	public void setUEventID(long uEventID) { this.uEventID = uEventID; }

	public long getUStamp() { return uStamp; }
	public void setUStamp(long uStamp) { this.uStamp = uStamp; }

	public String getSValue() { return sValue; }
	public void   setSValue(String sValue) { this.sValue = sValue; }

	public boolean equals(Object o)
	{
		if (o == null) return false;
		SOSItem t = (SOSItem) o;
		return (JceUtil.equals(uEventID, t.uEventID)) && 
			(JceUtil.equals(uStamp, t.uStamp)) && 
			(JceUtil.equals(sValue, t.sValue));
	}

	public int hashCode()
	{
		try { throw new Exception("Need define key first!"); }
		catch (Exception ex) { ex.printStackTrace(); }
		return 0;
	}

	public Object clone()
	{
		Object o = null;
		try { o = super.clone(); }
		catch (CloneNotSupportedException localCloneNotSupportedException) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uEventID, 0);
		_os.write(uStamp, 1);
		if (sValue != null) _os.write(sValue, 2);
	}

	public void readFrom(JceInputStream _is)
	{
		// All three tags are read with the required flag false, matching a writer that may omit
		// the string.
		uEventID = _is.read(uEventID, 0, false);
		uStamp = _is.read(uStamp, 1, false);
		sValue = _is.readString(2, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uEventID, "uEventID");
		_ds.display(uStamp, "uStamp");
		_ds.display(sValue, "sValue");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uEventID, true);
		_ds.displaySimple(uStamp, true);
		// The last field passes false so no separator follows it.
		_ds.displaySimple(sValue, false);
	}
}
