/*
 * Carries a resource id, two int codes and a device number as a JCE struct on tags 0 to 3. writeTo
 * writes all four fields unconditionally, and readFrom reads the same tags in the same order, each
 * as optional. display and displaySimple print the fields for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SStoryReportReq extends JceStruct implements Cloneable {
   static int cache_eResSrc;
   static int cache_eType;
   public long lResID = 0L;
   public int eResSrc = 0;
   public int eType = 0;
   public long uDevice = 0L;

   public SStoryReportReq() {
   }

   /**
    * Stores the four values as given, with no checks on the int codes.
    */
   public SStoryReportReq(long lResID, int eResSrc, int eType, long uDevice) {
      this.lResID = lResID;
      this.eResSrc = eResSrc;
      this.eType = eType;
      this.uDevice = uDevice;
   }

   public String className() {
      return "KP.SStoryReportReq";
   }

   public String fullClassName() {
      return "KP.SStoryReportReq";
   }

   public long getLResID() {
      return this.lResID;
   }

   public void setLResID(long lResID) {
      this.lResID = lResID;
   }

   public int getEResSrc() {
      return this.eResSrc;
   }

   public void setEResSrc(int eResSrc) {
      this.eResSrc = eResSrc;
   }

   public int getEType() {
      return this.eType;
   }

   public void setEType(int eType) {
      this.eType = eType;
   }

   public long getUDevice() {
      return this.uDevice;
   }

   public void setUDevice(long uDevice) {
      this.uDevice = uDevice;
   }

   /**
    * Compares the four fields with JceUtil.equals in order, returning false at the first
    * difference or for a null argument.
    */
   public boolean equals(Object o) {
      if(o == null) {
         return false;
      } else {
         SStoryReportReq t = (SStoryReportReq)o;
         return JceUtil.equals(this.lResID, t.lResID) && JceUtil.equals(this.eResSrc, t.eResSrc) && JceUtil.equals(this.eType, t.eType) && JceUtil.equals(this.uDevice, t.uDevice);
      }
   }

   public int hashCode() {
      try {
         throw new Exception("Need define key first!");
      } catch (Exception ex) {
         ex.printStackTrace();
         return 0;
      }
   }

   /**
    * Returns null if super.clone throws CloneNotSupportedException.
    */
   public Object clone() {
      Object o = null;

      try {
         o = super.clone();
      } catch (CloneNotSupportedException e) {
         ;
      }

      return o;
   }

   /**
    * Tags follow field declaration order, and all four fields are primitives, so none needs a null
    * guard.
    */
   public void writeTo(JceOutputStream _os) {
      _os.write(this.lResID, 0);
      _os.write(this.eResSrc, 1);
      _os.write(this.eType, 2);
      _os.write(this.uDevice, 3);
   }

   /**
    * Every tag is optional here, unlike the leading fields of SStory, so a message carrying only
    * some of them still decodes. A missing tag yields the value passed in, which is the field's
    * current value.
    */
   public void readFrom(JceInputStream _is) {
      this.lResID = _is.read(this.lResID, 0, false);
      this.eResSrc = _is.read(this.eResSrc, 1, false);
      this.eType = _is.read(this.eType, 2, false);
      this.uDevice = _is.read(this.uDevice, 3, false);
   }

   public void display(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
      _ds.display(this.lResID, "lResID");
      _ds.display(this.eResSrc, "eResSrc");
      _ds.display(this.eType, "eType");
      _ds.display(this.uDevice, "uDevice");
   }

   /**
    * The flag is false only for uDevice, so no separator trails the last value.
    */
   public void displaySimple(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
      _ds.displaySimple(this.lResID, true);
      _ds.displaySimple(this.eResSrc, true);
      _ds.displaySimple(this.eType, true);
      _ds.displaySimple(this.uDevice, false);
   }
}
