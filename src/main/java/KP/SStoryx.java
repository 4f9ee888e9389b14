/*
 * Pairs an SStory with album-level data, namely an album id and name, an ordering value, a hit
 * count and a radio album id, as a JCE struct on tags 0 to 5. The story is nested as a whole
 * struct under tag 0, so its own fields travel inside that one tag. readFrom requires tags 0 to 3
 * and treats the hit count and radio album id as optional. display and displaySimple print the
 * nested story together with the album fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SStoryx extends JceStruct implements Cloneable {
   /**
    * Shared template handed to the tag 0 read so the stream knows to build an SStory; creating it
    * triggers SStory's static initialization.
    */
   static SStory cache_sStory = new SStory();
   /**
    * Unlike the nested fields inside SStory, this one is written without a null check and read as
    * required.
    */
   public SStory sStory = null;
   /**
    * Kept apart from the uAlbumID inside sStory; the two are stored, encoded and compared
    * independently.
    */
   public long uAlbumID = 0L;
   public String strAlbumName = "";
   public long uOrderby = 0L;
   /**
    * Separate from sStory's own uHitCount; this one travels on tag 4 of this struct.
    */
   public long uHitCount = 0L;
   /**
    * Separate from sStory's uRadioAlbumId field; this one uses tag 5 here.
    */
   public long uRadioAlbumID = 0L;

   public SStoryx() {
   }

   /**
    * Keeps the given SStory by reference, so later changes to it are visible through this object.
    */
   public SStoryx(SStory sStory, long uAlbumID, String strAlbumName, long uOrderby, long uHitCount, long uRadioAlbumID) {
      this.sStory = sStory;
      this.uAlbumID = uAlbumID;
      this.strAlbumName = strAlbumName;
      this.uOrderby = uOrderby;
      this.uHitCount = uHitCount;
      this.uRadioAlbumID = uRadioAlbumID;
   }

   public String className() {
      return "KP.SStoryx";
   }

   public String fullClassName() {
      return "KP.SStoryx";
   }

   public SStory getSStory() {
      return this.sStory;
   }

   public void setSStory(SStory sStory) {
      this.sStory = sStory;
   }

   public long getUAlbumID() {
      return this.uAlbumID;
   }

   public void setUAlbumID(long uAlbumID) {
      this.uAlbumID = uAlbumID;
   }

   public String getStrAlbumName() {
      return this.strAlbumName;
   }

   public void setStrAlbumName(String strAlbumName) {
      this.strAlbumName = strAlbumName;
   }

   public long getUOrderby() {
      return this.uOrderby;
   }

   public void setUOrderby(long uOrderby) {
      this.uOrderby = uOrderby;
   }

   public long getUHitCount() {
      return this.uHitCount;
   }

   public void setUHitCount(long uHitCount) {
      this.uHitCount = uHitCount;
   }

   public long getURadioAlbumID() {
      return this.uRadioAlbumID;
   }

   public void setURadioAlbumID(long uRadioAlbumID) {
      this.uRadioAlbumID = uRadioAlbumID;
   }

   /**
    * Compares the nested story first with JceUtil.equals, then the five other fields, returning
    * false at the first mismatch or for a null argument.
    */
   public boolean equals(Object o) {
      if(o == null) {
         return false;
      } else {
         SStoryx t = (SStoryx)o;
         return JceUtil.equals(this.sStory, t.sStory) && JceUtil.equals(this.uAlbumID, t.uAlbumID) && JceUtil.equals(this.strAlbumName, t.strAlbumName) && JceUtil.equals(this.uOrderby, t.uOrderby) && JceUtil.equals(this.uHitCount, t.uHitCount) && JceUtil.equals(this.uRadioAlbumID, t.uRadioAlbumID);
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
    * Writes the story as a nested struct under tag 0, ahead of the album fields, in the order
    * readFrom expects.
    */
   public void writeTo(JceOutputStream _os) {
      _os.write(this.sStory, 0);
      _os.write(this.uAlbumID, 1);
      _os.write(this.strAlbumName, 2);
      _os.write(this.uOrderby, 3);
      _os.write(this.uHitCount, 4);
      _os.write(this.uRadioAlbumID, 5);
   }

   /**
    * Tags 0 to 3 are read as required and tags 4 and 5 as optional, so a message without the last
    * two still decodes and those fields keep their current values.
    */
   public void readFrom(JceInputStream _is) {
      // The template decides the type built for tag 0, and the cast matches that template's SStory
      // type.
      this.sStory = (SStory)_is.read(cache_sStory, 0, true);
      this.uAlbumID = _is.read(this.uAlbumID, 1, true);
      this.strAlbumName = _is.readString(2, true);
      this.uOrderby = _is.read(this.uOrderby, 3, true);
      this.uHitCount = _is.read(this.uHitCount, 4, false);
      this.uRadioAlbumID = _is.read(this.uRadioAlbumID, 5, false);
   }

   public void display(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
      _ds.display(this.sStory, "sStory");
      _ds.display(this.uAlbumID, "uAlbumID");
      _ds.display(this.strAlbumName, "strAlbumName");
      _ds.display(this.uOrderby, "uOrderby");
      _ds.display(this.uHitCount, "uHitCount");
      _ds.display(this.uRadioAlbumID, "uRadioAlbumID");
   }

   /**
    * The nested story is rendered in the same compact form, and only uRadioAlbumID gets a false
    * flag so nothing trails it.
    */
   public void displaySimple(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
      _ds.displaySimple(this.sStory, true);
      _ds.displaySimple(this.uAlbumID, true);
      _ds.displaySimple(this.strAlbumName, true);
      _ds.displaySimple(this.uOrderby, true);
      _ds.displaySimple(this.uHitCount, true);
      _ds.displaySimple(this.uRadioAlbumID, false);
   }
}
