/*
 * Carries a registration response as a JCE struct with three fields at tags 0 to 2. writeTo always
 * writes all three, and readFrom requires only uDevice, so a sender may omit isNewUser or uCount.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SRegistRsp extends JceStruct
   implements Cloneable
{
  public long uDevice = 0L;

  /**
   * Defaults to true. Because readFrom passes the current value as the fallback, a new object
   * decoded from a message without tag 1 still reports true.
   */
  public boolean isNewUser = true;

  public long uCount = 0L;

  public SRegistRsp()
  {
  }

  public SRegistRsp(long uDevice, boolean isNewUser, long uCount)
  {
    this.uDevice = uDevice;
    this.isNewUser = isNewUser;
    this.uCount = uCount;
  }

  public long getUDevice()
  {
    return this.uDevice;
  }

  public void setUDevice(long uDevice)
  {
    this.uDevice = uDevice;
  }

  public boolean getIsNewUser()
  {
    return this.isNewUser;
  }

  public void setIsNewUser(boolean isNewUser)
  {
    this.isNewUser = isNewUser;
  }

  public long getUCount()
  {
    return this.uCount;
  }

  public void setUCount(long uCount)
  {
    this.uCount = uCount;
  }

  public boolean equals(Object o)
  {
    if (o == null) return false;
    SRegistRsp t = (SRegistRsp)o;
    // Fields are compared in tag order through JceUtil.equals and stop at the first mismatch.
    return ((JceUtil.equals(this.uDevice, t.uDevice)) && (JceUtil.equals(this.isNewUser, t.isNewUser)) && (JceUtil.equals(this.uCount, t.uCount)));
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
    _os.write(this.uDevice, 0);
    _os.write(this.isNewUser, 1);
    _os.write(this.uCount, 2);
  }

  /**
   * A message missing tag 0 fails here before any other field is read. When tags 1 or 2 are
   * absent, their current values are kept.
   */
  public void readFrom(JceInputStream _is)
  {
    this.uDevice = _is.read(this.uDevice, 0, true);
    this.isNewUser = _is.read(this.isNewUser, 1, false);
    this.uCount = _is.read(this.uCount, 2, false);
  }

  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.uDevice, "uDevice");
    _ds.display(this.isNewUser, "isNewUser");
    _ds.display(this.uCount, "uCount");
  }

  /**
   * The flag is false only for uCount, the last field, so no separator follows it.
   */
  public void displaySimple(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(this.uDevice, true);
    _ds.displaySimple(this.isNewUser, true);
    _ds.displaySimple(this.uCount,false);
  }

  public String className()
  {
    return "KP.SRegistRsp";
  }

  public String fullClassName() {
    return "KP.SRegistRsp";
  }
}
