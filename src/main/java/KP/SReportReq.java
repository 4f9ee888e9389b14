/*
 * Carries a report request as a JCE struct of three longs, uDevice, uLc and uKey, at tags 0 to 2.
 * writeTo always writes all three and readFrom requires all three, so the two methods must keep
 * the same tag numbers.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SReportReq extends JceStruct
  implements Cloneable
{
  public long uDevice = 0L;

  public long uLc = 0L;

  public long uKey = 0L;

  public SReportReq()
  {
  }

  public SReportReq(long uDevice, long uLc, long uKey)
  {
    this.uDevice = uDevice;
    this.uLc = uLc;
    this.uKey = uKey;
  }

  public long getUDevice()
  {
    return this.uDevice;
  }

  public void setUDevice(long uDevice)
  {
    this.uDevice = uDevice;
  }

  public long getULc()
  {
    return this.uLc;
  }

  public void setULc(long uLc)
  {
    this.uLc = uLc;
  }

  public long getUKey()
  {
    return this.uKey;
  }

  public void setUKey(long uKey)
  {
    this.uKey = uKey;
  }

  public boolean equals(Object o)
  {
    if (o == null) return false;
    SReportReq t = (SReportReq)o;
    // Compares the three longs in tag order through JceUtil.equals and stops at the first one that
    // differs.
    return ((JceUtil.equals(this.uDevice, t.uDevice)) && (JceUtil.equals(this.uLc, t.uLc)) && (JceUtil.equals(this.uKey, t.uKey)));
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
    // Tags are written in ascending order 0, 1, 2, the same order readFrom reads them.
    _os.write(this.uDevice, 0);
    _os.write(this.uLc, 1);
    _os.write(this.uKey, 2);
  }

  /**
   * Each field is required. If tag 1 is missing, uDevice has already been overwritten when the
   * read fails, but uLc and uKey keep their old values.
   */
  public void readFrom(JceInputStream _is)
  {
    this.uDevice = _is.read(this.uDevice, 0, true);
    this.uLc = _is.read(this.uLc, 1, true);
    this.uKey = _is.read(this.uKey, 2, true);
  }

  public void display(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.uDevice, "uDevice");
    _ds.display(this.uLc, "uLc");
    _ds.display(this.uKey, "uKey");
  }

  public void displaySimple(StringBuilder _os, int _level)
  {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(this.uDevice, true);
    _ds.displaySimple(this.uLc, true);
    // uKey is the last field, so its flag is false.
    _ds.displaySimple(this.uKey,false);
  }

  public String className()
  {
    return "KP.SReportReq";
  }

  public String fullClassName() {
    return "KP.SReportReq";
  }
}
