/*
 * Carries an action-log report as a JCE struct: a key, a first-time value and a list of Long log
 * entries at tags 0 to 2. writeTo writes all three, and readFrom requires all three. Decoding the
 * list depends on a static sample list, cache_vecLogs, which is built on the first readFrom and
 * shared by every instance after that.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SReportActionLog extends JceStruct
  implements Cloneable
{
  public long uKey = 0L;

  public long uFirstTime = 0L;

  /**
   * Starts null. writeTo writes it at tag 2 without a null check, and readFrom replaces it with
   * the decoded list.
   */
  public ArrayList<Long> vecLogs = null;

  public SReportActionLog()
  {
  }

  public SReportActionLog(long uKey, long uFirstTime, ArrayList<Long> vecLogs)
  {
    this.uKey = uKey;
    this.uFirstTime = uFirstTime;
    this.vecLogs = vecLogs;
  }

  public long getUKey()
  {
    return this.uKey;
  }

  public void setUKey(long uKey)
  {
    this.uKey = uKey;
  }

  public long getUFirstTime()
  {
    return this.uFirstTime;
  }

  public void setUFirstTime(long uFirstTime)
  {
    this.uFirstTime = uFirstTime;
  }

  public ArrayList<Long> getVecLogs()
  {
    return this.vecLogs;
  }

  public void setVecLogs(ArrayList<Long> vecLogs)
  {
    this.vecLogs = vecLogs;
  }

  public boolean equals(Object o)
  {
    if (o == null) return false;
    SReportActionLog t = (SReportActionLog)o;
    return ((JceUtil.equals(this.uKey, t.uKey)) && (JceUtil.equals(this.uFirstTime, t.uFirstTime)) && (JceUtil.equals(this.vecLogs, t.vecLogs)));
  }

  public int hashCode()
  {
    try
    {
      throw new Exception("Need define key first!");
    } catch (Exception ex) {
      ex.printStackTrace();
    }return 0;
  }

  /**
   * The copy is shallow, so the clone and the original share one vecLogs list, and changes made
   * through either show in both.
   */
  public Object clone()
  {
    Object o = null;
    try {
      o = super.clone();
    } catch (CloneNotSupportedException ex) {
    }
    return o;
  }

  public void writeTo(JceOutputStream _os)
  {
    _os.write(this.uKey, 0);
    _os.write(this.uFirstTime, 1);
    _os.write(this.vecLogs, 2);
  }

  /**
   * Static and shared by all instances; it stays null until the first readFrom fills it with a
   * single Long 0.
   */
  static ArrayList<Long> cache_vecLogs;

  public void readFrom(JceInputStream _is)
  {
    this.uKey = _is.read(this.uKey, 0, true);
    this.uFirstTime = _is.read(this.uFirstTime, 1, true);
    if (cache_vecLogs == null) {
      // one sample element tells the reader the list's element type
      cache_vecLogs = new ArrayList();
      Long defaultValue = Long.valueOf(0L);
      cache_vecLogs.add(defaultValue);
    }
    // Tag 2 is required, so a message lacking it fails at this point after uKey and uFirstTime
    // have already been overwritten, leaving the object partly updated.
    this.vecLogs = ((ArrayList)_is.read(cache_vecLogs, 2, true));
  }

  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.uKey, "uKey");
    _ds.display(this.uFirstTime, "uFirstTime");
    _ds.display(this.vecLogs, "vecLogs");
  }

  public void displaySimple(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(this.uKey, true);
    _ds.displaySimple(this.uFirstTime, true);
    // The list is the last field, so its flag is false.
    _ds.displaySimple(this.vecLogs, false);
  }

  public String className()
  {
    return "KP.SReportActionLog";
  }

  public String fullClassName() {
    return "KP.SReportActionLog";
  }
}
