/*
 * Holds one story record as a JCE struct that encodes itself field by field under fixed numeric
 * tags 0 to 23. writeTo emits the fields in tag order and readFrom consumes them in that same
 * order, so each field's tag is the contract between the two and must match on both sides. Tags 0
 * to 7 are read as required and all later tags as optional. The four nested file fields and sDesc
 * are written only when non-null. Static cache instances act as type templates that readFrom hands
 * to the input stream when decoding nested structs and the resource list.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SStory extends JceStruct implements Cloneable {
   static int cache_eType = 0;
   /**
    * One instance is shared by all SStory objects and passed to the tag 8 read in readFrom as the
    * prototype of the type to decode.
    */
   static SPFile cache_sLogo = new SPFile();
   /**
    * Shared prototype for decoding tag 9, used the same way as cache_sLogo.
    */
   static SPFile cache_sPic = new SPFile();
   /**
    * Shared prototype for the tag 10 list; the static block below puts one SRFile into it before
    * any read can use it.
    */
   static ArrayList<SRFile> cache_vecRes = new ArrayList();
   /**
    * Assigned in the static block and used as the prototype for the tag 11 read.
    */
   static SPFile cache_sLrc;
   static int cache_eTest;
   /**
    * uID through uStamp map to tags 0 to 7, which writeTo always emits and readFrom reads as
    * required.
    */
   public long uID = 0L;
   public String strName = "";
   public int eType = 0;
   public String strAnnouncer = "";
   public long uSeconds = 0L;
   public long uAgeBegin = 0L;
   public long uAgeEnd = 0L;
   public long uStamp = 0L;
   /**
    * sLogo, sPic, vecRes and sLrc start as null and are written only when set, so a freshly
    * constructed story encodes without tags 8 to 11.
    */
   public SPFile sLogo = null;
   public SPFile sPic = null;
   public ArrayList<SRFile> vecRes = null;
   public SPFile sLrc = null;
   /**
    * eTest through videoLogo sit on tags 12 to 23, all read as optional.
    */
   public int eTest = 0;
   /**
    * These int age fields use tags 13 and 14 and are separate from the long uAgeBegin and uAgeEnd
    * on tags 5 and 6; setting one pair leaves the other unchanged.
    */
   public int iAgeBegin = 0;
   public int iAgeEnd = 0;
   public long uHitCount = 0L;
   public long uHitCountDaily = 0L;
   public long uFavoriteCount = 0L;
   public long uRadioStoryId = 0L;
   public long uRadioAlbumId = 0L;
   public long uRadioHostId = 0L;
   /**
    * The only String field whose write is guarded by a null check; strName and strAnnouncer are
    * written without one.
    */
   public String sDesc = "";
   public long uAlbumID = 0L;
   public long videoLogo = 0L;

   static {
      // template element so the list reader knows the element type
      SRFile resTemplate = new SRFile();
      cache_vecRes.add(resTemplate);
      cache_sLrc = new SPFile();
      cache_eTest = 0;
   }

   /**
    * Leaves every field at its declared default: zero for numbers, empty strings, and null for the
    * nested objects and the list.
    */
   public SStory() {
   }

   /**
    * Assigns each argument directly, so the SPFile objects and the vecRes list are shared with the
    * caller, not copied; later changes the caller makes to them show up in this story.
    */
   public SStory(long uID, String strName, int eType, String strAnnouncer, long uSeconds, long uAgeBegin, long uAgeEnd, long uStamp, SPFile sLogo, SPFile sPic, ArrayList<SRFile> vecRes, SPFile sLrc, int eTest, int iAgeBegin, int iAgeEnd, long uHitCount, long uHitCountDaily, long uFavoriteCount, long uRadioStoryId, long uRadioAlbumId, long uRadioHostId, String sDesc, long uAlbumID, long videoLogo) {
      this.uID = uID;
      this.strName = strName;
      this.eType = eType;
      this.strAnnouncer = strAnnouncer;
      this.uSeconds = uSeconds;
      this.uAgeBegin = uAgeBegin;
      this.uAgeEnd = uAgeEnd;
      this.uStamp = uStamp;
      this.sLogo = sLogo;
      this.sPic = sPic;
      this.vecRes = vecRes;
      this.sLrc = sLrc;
      this.eTest = eTest;
      this.iAgeBegin = iAgeBegin;
      this.iAgeEnd = iAgeEnd;
      this.uHitCount = uHitCount;
      this.uHitCountDaily = uHitCountDaily;
      this.uFavoriteCount = uFavoriteCount;
      this.uRadioStoryId = uRadioStoryId;
      this.uRadioAlbumId = uRadioAlbumId;
      this.uRadioHostId = uRadioHostId;
      this.sDesc = sDesc;
      this.uAlbumID = uAlbumID;
      this.videoLogo = videoLogo;
   }

   public String className() {
      return "KP.SStory";
   }

   public String fullClassName() {
      return "KP.SStory";
   }

   public long getUID() {
      return this.uID;
   }

   public void setUID(long uID) {
      this.uID = uID;
   }

   public String getStrName() {
      return this.strName;
   }

   public void setStrName(String strName) {
      this.strName = strName;
   }

   public int getEType() {
      return this.eType;
   }

   public void setEType(int eType) {
      this.eType = eType;
   }

   public String getStrAnnouncer() {
      return this.strAnnouncer;
   }

   public void setStrAnnouncer(String strAnnouncer) {
      this.strAnnouncer = strAnnouncer;
   }

   public long getUSeconds() {
      return this.uSeconds;
   }

   public void setUSeconds(long uSeconds) {
      this.uSeconds = uSeconds;
   }

   public long getUAgeBegin() {
      return this.uAgeBegin;
   }

   public void setUAgeBegin(long uAgeBegin) {
      this.uAgeBegin = uAgeBegin;
   }

   public long getUAgeEnd() {
      return this.uAgeEnd;
   }

   public void setUAgeEnd(long uAgeEnd) {
      this.uAgeEnd = uAgeEnd;
   }

   public long getUStamp() {
      return this.uStamp;
   }

   public void setUStamp(long uStamp) {
      this.uStamp = uStamp;
   }

   public SPFile getSLogo() {
      return this.sLogo;
   }

   public void setSLogo(SPFile sLogo) {
      this.sLogo = sLogo;
   }

   public SPFile getSPic() {
      return this.sPic;
   }

   public void setSPic(SPFile sPic) {
      this.sPic = sPic;
   }

   /**
    * Returns the stored list itself, so changes made through it alter this story.
    */
   public ArrayList<SRFile> getVecRes() {
      return this.vecRes;
   }

   public void setVecRes(ArrayList<SRFile> vecRes) {
      this.vecRes = vecRes;
   }

   public SPFile getSLrc() {
      return this.sLrc;
   }

   public void setSLrc(SPFile sLrc) {
      this.sLrc = sLrc;
   }

   public int getETest() {
      return this.eTest;
   }

   public void setETest(int eTest) {
      this.eTest = eTest;
   }

   public int getIAgeBegin() {
      return this.iAgeBegin;
   }

   public void setIAgeBegin(int iAgeBegin) {
      this.iAgeBegin = iAgeBegin;
   }

   public int getIAgeEnd() {
      return this.iAgeEnd;
   }

   public void setIAgeEnd(int iAgeEnd) {
      this.iAgeEnd = iAgeEnd;
   }

   public long getUHitCount() {
      return this.uHitCount;
   }

   public void setUHitCount(long uHitCount) {
      this.uHitCount = uHitCount;
   }

   public long getUHitCountDaily() {
      return this.uHitCountDaily;
   }

   public void setUHitCountDaily(long uHitCountDaily) {
      this.uHitCountDaily = uHitCountDaily;
   }

   public long getUFavoriteCount() {
      return this.uFavoriteCount;
   }

   public void setUFavoriteCount(long uFavoriteCount) {
      this.uFavoriteCount = uFavoriteCount;
   }

   public long getURadioStoryId() {
      return this.uRadioStoryId;
   }

   public void setURadioStoryId(long uRadioStoryId) {
      this.uRadioStoryId = uRadioStoryId;
   }

   public long getURadioAlbumId() {
      return this.uRadioAlbumId;
   }

   public void setURadioAlbumId(long uRadioAlbumId) {
      this.uRadioAlbumId = uRadioAlbumId;
   }

   public long getURadioHostId() {
      return this.uRadioHostId;
   }

   public void setURadioHostId(long uRadioHostId) {
      this.uRadioHostId = uRadioHostId;
   }

   public String getSDesc() {
      return this.sDesc;
   }

   public void setSDesc(String sDesc) {
      this.sDesc = sDesc;
   }

   public long getUAlbumID() {
      return this.uAlbumID;
   }

   public void setUAlbumID(long uAlbumID) {
      this.uAlbumID = uAlbumID;
   }

   public long getVideoLogo() {
      return this.videoLogo;
   }

   public void setVideoLogo(long videoLogo) {
      this.videoLogo = videoLogo;
   }

   /**
    * Compares all 24 fields pairwise with JceUtil.equals in declaration order and stops at the
    * first mismatch; a null argument yields false.
    */
   public boolean equals(Object o) {
      if(o == null) {
         return false;
      } else {
         SStory t = (SStory)o;
         return JceUtil.equals(this.uID, t.uID) && JceUtil.equals(this.strName, t.strName) && JceUtil.equals(this.eType, t.eType) && JceUtil.equals(this.strAnnouncer, t.strAnnouncer) && JceUtil.equals(this.uSeconds, t.uSeconds) && JceUtil.equals(this.uAgeBegin, t.uAgeBegin) && JceUtil.equals(this.uAgeEnd, t.uAgeEnd) && JceUtil.equals(this.uStamp, t.uStamp) && JceUtil.equals(this.sLogo, t.sLogo) && JceUtil.equals(this.sPic, t.sPic) && JceUtil.equals(this.vecRes, t.vecRes) && JceUtil.equals(this.sLrc, t.sLrc) && JceUtil.equals(this.eTest, t.eTest) && JceUtil.equals(this.iAgeBegin, t.iAgeBegin) && JceUtil.equals(this.iAgeEnd, t.iAgeEnd) && JceUtil.equals(this.uHitCount, t.uHitCount) && JceUtil.equals(this.uHitCountDaily, t.uHitCountDaily) && JceUtil.equals(this.uFavoriteCount, t.uFavoriteCount) && JceUtil.equals(this.uRadioStoryId, t.uRadioStoryId) && JceUtil.equals(this.uRadioAlbumId, t.uRadioAlbumId) && JceUtil.equals(this.uRadioHostId, t.uRadioHostId) && JceUtil.equals(this.sDesc, t.sDesc) && JceUtil.equals(this.uAlbumID, t.uAlbumID) && JceUtil.equals(this.videoLogo, t.videoLogo);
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
    * Delegates to super.clone and returns null if that throws CloneNotSupportedException; callers
    * cast the result back to SStory.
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
    * Each value goes out with its tag number, and readFrom locates fields by these same tags, so
    * changing a tag here without changing it there breaks decoding.
    */
   public void writeTo(JceOutputStream _os) {
      _os.write(this.uID, 0);
      _os.write(this.strName, 1);
      _os.write(this.eType, 2);
      _os.write(this.strAnnouncer, 3);
      _os.write(this.uSeconds, 4);
      _os.write(this.uAgeBegin, 5);
      _os.write(this.uAgeEnd, 6);
      _os.write(this.uStamp, 7);
      // A null nested object is skipped, leaving tag 8 absent from the output; readFrom reads tags
      // 8 to 11 as optional, so the absence is accepted.
      if(null != this.sLogo) {
         _os.write(this.sLogo, 8);
      }

      if(null != this.sPic) {
         _os.write(this.sPic, 9);
      }

      if(null != this.vecRes) {
         _os.write(this.vecRes, 10);
      }

      if(null != this.sLrc) {
         _os.write(this.sLrc, 11);
      }

      _os.write(this.eTest, 12);
      _os.write(this.iAgeBegin, 13);
      _os.write(this.iAgeEnd, 14);
      _os.write(this.uHitCount, 15);
      _os.write(this.uHitCountDaily, 16);
      _os.write(this.uFavoriteCount, 17);
      _os.write(this.uRadioStoryId, 18);
      _os.write(this.uRadioAlbumId, 19);
      _os.write(this.uRadioHostId, 20);
      // Same null skip as the nested objects, leaving tag 21 absent; its read is optional too.
      if(null != this.sDesc) {
         _os.write(this.sDesc, 21);
      }

      _os.write(this.uAlbumID, 22);
      _os.write(this.videoLogo, 23);
   }

   /**
    * Reads tags in ascending order, matching the order writeTo produces. The third argument marks
    * tags 0 to 7 as required and every later tag as optional. For numeric fields the current value
    * is passed in as the value returned when an optional tag is missing.
    */
   public void readFrom(JceInputStream _is) {
      this.uID = _is.read(this.uID, 0, true);
      this.strName = _is.readString(1, true);
      this.eType = _is.read(this.eType, 2, true);
      this.strAnnouncer = _is.readString(3, true);
      this.uSeconds = _is.read(this.uSeconds, 4, true);
      this.uAgeBegin = _is.read(this.uAgeBegin, 5, true);
      this.uAgeEnd = _is.read(this.uAgeEnd, 6, true);
      this.uStamp = _is.read(this.uStamp, 7, true);
      // The shared template tells the stream which struct type to build for tag 8; the cast
      // restores the declared field type.
      this.sLogo = (SPFile)_is.read(cache_sLogo, 8, false);
      this.sPic = (SPFile)_is.read(cache_sPic, 9, false);
      // The list template holds one SRFile so the reader knows the element type; the raw ArrayList
      // result is then assigned unchecked to the typed field.
      this.vecRes = (ArrayList)_is.read(cache_vecRes, 10, false);
      this.sLrc = (SPFile)_is.read(cache_sLrc, 11, false);
      this.eTest = _is.read(this.eTest, 12, false);
      this.iAgeBegin = _is.read(this.iAgeBegin, 13, false);
      this.iAgeEnd = _is.read(this.iAgeEnd, 14, false);
      this.uHitCount = _is.read(this.uHitCount, 15, false);
      this.uHitCountDaily = _is.read(this.uHitCountDaily, 16, false);
      this.uFavoriteCount = _is.read(this.uFavoriteCount, 17, false);
      this.uRadioStoryId = _is.read(this.uRadioStoryId, 18, false);
      this.uRadioAlbumId = _is.read(this.uRadioAlbumId, 19, false);
      this.uRadioHostId = _is.read(this.uRadioHostId, 20, false);
      this.sDesc = _is.readString(21, false);
      this.uAlbumID = _is.read(this.uAlbumID, 22, false);
      this.videoLogo = _is.read(this.videoLogo, 23, false);
   }

   /**
    * Appends each field with its name at the given indent level, in tag order.
    */
   public void display(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
      _ds.display(this.uID, "uID");
      _ds.display(this.strName, "strName");
      _ds.display(this.eType, "eType");
      _ds.display(this.strAnnouncer, "strAnnouncer");
      _ds.display(this.uSeconds, "uSeconds");
      _ds.display(this.uAgeBegin, "uAgeBegin");
      _ds.display(this.uAgeEnd, "uAgeEnd");
      _ds.display(this.uStamp, "uStamp");
      _ds.display(this.sLogo, "sLogo");
      _ds.display(this.sPic, "sPic");
      _ds.display(this.vecRes, "vecRes");
      _ds.display(this.sLrc, "sLrc");
      _ds.display(this.eTest, "eTest");
      _ds.display(this.iAgeBegin, "iAgeBegin");
      _ds.display(this.iAgeEnd, "iAgeEnd");
      _ds.display(this.uHitCount, "uHitCount");
      _ds.display(this.uHitCountDaily, "uHitCountDaily");
      _ds.display(this.uFavoriteCount, "uFavoriteCount");
      _ds.display(this.uRadioStoryId, "uRadioStoryId");
      _ds.display(this.uRadioAlbumId, "uRadioAlbumId");
      _ds.display(this.uRadioHostId, "uRadioHostId");
      _ds.display(this.sDesc, "sDesc");
      _ds.display(this.uAlbumID, "uAlbumID");
      _ds.display(this.videoLogo, "videoLogo");
   }

   /**
    * Appends bare values without names; the flag is true for every field except the last, so a
    * separator follows each value but not videoLogo.
    */
   public void displaySimple(StringBuilder _os, int _level) {
      JceDisplayer _ds = new JceDisplayer(_os, _level);
      _ds.displaySimple(this.uID, true);
      _ds.displaySimple(this.strName, true);
      _ds.displaySimple(this.eType, true);
      _ds.displaySimple(this.strAnnouncer, true);
      _ds.displaySimple(this.uSeconds, true);
      _ds.displaySimple(this.uAgeBegin, true);
      _ds.displaySimple(this.uAgeEnd, true);
      _ds.displaySimple(this.uStamp, true);
      _ds.displaySimple(this.sLogo, true);
      _ds.displaySimple(this.sPic, true);
      _ds.displaySimple(this.vecRes, true);
      _ds.displaySimple(this.sLrc, true);
      _ds.displaySimple(this.eTest, true);
      _ds.displaySimple(this.iAgeBegin, true);
      _ds.displaySimple(this.iAgeEnd, true);
      _ds.displaySimple(this.uHitCount, true);
      _ds.displaySimple(this.uHitCountDaily, true);
      _ds.displaySimple(this.uFavoriteCount, true);
      _ds.displaySimple(this.uRadioStoryId, true);
      _ds.displaySimple(this.uRadioAlbumId, true);
      _ds.displaySimple(this.uRadioHostId, true);
      _ds.displaySimple(this.sDesc, true);
      _ds.displaySimple(this.uAlbumID, true);
      _ds.displaySimple(this.videoLogo, false);
   }
}
