/*
 * Holds one story record as a flat set of 35 public fields (ids, strings, counters, a state code
 * and a list of picture entries) and converts it to and from a tagged JCE binary stream. writeTo
 * emits each field under its own tag number, 0 to 34 in declaration order, and readFrom reads each
 * back under the same tag, so the two methods must stay in step. The static cache_vPicUrls list is
 * shared by every instance and is consulted only during decoding, to tell the reader what element
 * type tag 24 carries. equals compares all fields, and display and displaySimple render the same
 * fields as text in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * A mutable value object with public fields, so callers may read and write them directly or
 * through the accessors. Because it implements Cloneable, clone copies it field by field through
 * Object.clone.
 */
public final class SBabyShowStory extends JceStruct implements Cloneable {

    static int cache_eState = 0;
    /**
     * Shared by all instances and threads for the lifetime of the class. readFrom passes this
     * list, not the instance's own field, to the stream as the template for tag 24, so code that
     * clears or refills it changes how every later decode sees the picture list.
     */
    static ArrayList<SBabyShowAlbumPic> cache_vPicUrls = new ArrayList<>();

    /**
     * Initial values are 0 for numbers and the empty string for text, while vPicUrls starts as
     * null. An instance built with the no-argument constructor and filled by readFrom starts from
     * these values.
     */
    public long lGameID = 0L;
    public long lStoryID = 0L;
    public String sName = "";
    public long uSeconds = 0L;
    public long lUser = 0L;
    public String sAuthor = "";
    public long uAge = 0L;
    public long uGender = 0L;
    public String sAudioUrl = "";
    public String sPicUrl = "";
    public String sZoomPicUrl = "";
    public long iCreateTime = 0L;
    public long iOnlineTime = 0L;
    public long iPraiseCount = 0L;
    public long iPlayCount = 0L;
    public long iFakePraise = 0L;
    public long iFakePlayCount = 0L;
    public long uGamePraise = 0L;
    public long uGameCount = 0L;
    public String sRecommendInfo = "";
    public long uWebPraise = 0L;
    public long uWebCount = 0L;
    /**
     * The only int-typed field, written and read as a JCE int under tag 22, while the other
     * numeric fields use long.
     */
    public int eState = 0;
    public String sNote = "";
    /**
     * Null by default, which makes writeTo leave tag 24 out of the stream entirely rather than
     * writing an empty list.
     */
    public ArrayList<SBabyShowAlbumPic> vPicUrls = null;
    public long uShareCount = 0L;
    public long uFakeShareCount = 0L;
    public String sFigureUrl = "";
    public String sAudioNormalHttpUrl = "";
    public long uDistrict = 0L;
    public String sShareUrl = "";
    public long uImpeachCount = 0L;
    public long uCommentCount = 0L;
    public long uSCtime = 0L;
    public long uPrivate = 0L;

    static {
        // Prototype element used to decode the picture list
        SBabyShowAlbumPic albumPic = new SBabyShowAlbumPic();
        // The list holds exactly one element so the decoder has an element to take the type from.
        // An empty list would give the reader no element type for tag 24.
        cache_vPicUrls.add(albumPic);
    }

    /**
     * Returns the fully qualified name including the package, the same string fullClassName
     * returns.
     */
    public String className() {
        return "KP.SBabyShowStory";
    }

    public String fullClassName() {
        return "KP.SBabyShowStory";
    }

    /**
     * Leaves every field at its declared initial value, including the null vPicUrls.
     */
    public SBabyShowStory() {
    }

    /**
     * Assigns each argument to the field of the same name without checks. Null strings are stored
     * as given, and writeTo then omits their tags. The list is stored by reference, so later
     * changes made through the caller's list are visible in this object.
     */
    public SBabyShowStory(long lGameID, long lStoryID, String sName, long uSeconds, long lUser, String sAuthor, long uAge, long uGender, String sAudioUrl, String sPicUrl, String sZoomPicUrl, long iCreateTime, long iOnlineTime, long iPraiseCount, long iPlayCount, long iFakePraise, long iFakePlayCount, long uGamePraise, long uGameCount, String sRecommendInfo, long uWebPraise, long uWebCount, int eState, String sNote, ArrayList<SBabyShowAlbumPic> vPicUrls, long uShareCount, long uFakeShareCount, String sFigureUrl, String sAudioNormalHttpUrl, long uDistrict, String sShareUrl, long uImpeachCount, long uCommentCount, long uSCtime, long uPrivate) {
        this.lGameID = lGameID;
        this.lStoryID = lStoryID;
        this.sName = sName;
        this.uSeconds = uSeconds;
        this.lUser = lUser;
        this.sAuthor = sAuthor;
        this.uAge = uAge;
        this.uGender = uGender;
        this.sAudioUrl = sAudioUrl;
        this.sPicUrl = sPicUrl;
        this.sZoomPicUrl = sZoomPicUrl;
        this.iCreateTime = iCreateTime;
        this.iOnlineTime = iOnlineTime;
        this.iPraiseCount = iPraiseCount;
        this.iPlayCount = iPlayCount;
        this.iFakePraise = iFakePraise;
        this.iFakePlayCount = iFakePlayCount;
        this.uGamePraise = uGamePraise;
        this.uGameCount = uGameCount;
        this.sRecommendInfo = sRecommendInfo;
        this.uWebPraise = uWebPraise;
        this.uWebCount = uWebCount;
        this.eState = eState;
        this.sNote = sNote;
        this.vPicUrls = vPicUrls;
        this.uShareCount = uShareCount;
        this.uFakeShareCount = uFakeShareCount;
        this.sFigureUrl = sFigureUrl;
        this.sAudioNormalHttpUrl = sAudioNormalHttpUrl;
        this.uDistrict = uDistrict;
        this.sShareUrl = sShareUrl;
        this.uImpeachCount = uImpeachCount;
        this.uCommentCount = uCommentCount;
        this.uSCtime = uSCtime;
        this.uPrivate = uPrivate;
    }

    /**
     * This and the following getter and setter pairs read or assign a single field with no
     * validation. A setter given null for a string or the list makes writeTo skip that field's tag
     * on the next encode.
     */
    public long getLGameID() {
        return this.lGameID;
    }

    public void setLGameID(long lGameID) {
        this.lGameID = lGameID;
    }

    public long getLStoryID() {
        return this.lStoryID;
    }

    public void setLStoryID(long lStoryID) {
        this.lStoryID = lStoryID;
    }

    public String getSName() {
        return this.sName;
    }

    public void setSName(String sName) {
        this.sName = sName;
    }

    public long getUSeconds() {
        return this.uSeconds;
    }

    public void setUSeconds(long uSeconds) {
        this.uSeconds = uSeconds;
    }

    public long getLUser() {
        return this.lUser;
    }

    public void setLUser(long lUser) {
        this.lUser = lUser;
    }

    public String getSAuthor() {
        return this.sAuthor;
    }

    public void setSAuthor(String sAuthor) {
        this.sAuthor = sAuthor;
    }

    public long getUAge() {
        return this.uAge;
    }

    public void setUAge(long uAge) {
        this.uAge = uAge;
    }

    public long getUGender() {
        return this.uGender;
    }

    public void setUGender(long uGender) {
        this.uGender = uGender;
    }

    public String getSAudioUrl() {
        return this.sAudioUrl;
    }

    public void setSAudioUrl(String sAudioUrl) {
        this.sAudioUrl = sAudioUrl;
    }

    public String getSPicUrl() {
        return this.sPicUrl;
    }

    public void setSPicUrl(String sPicUrl) {
        this.sPicUrl = sPicUrl;
    }

    public String getSZoomPicUrl() {
        return this.sZoomPicUrl;
    }

    public void setSZoomPicUrl(String sZoomPicUrl) {
        this.sZoomPicUrl = sZoomPicUrl;
    }

    public long getICreateTime() {
        return this.iCreateTime;
    }

    public void setICreateTime(long iCreateTime) {
        this.iCreateTime = iCreateTime;
    }

    public long getIOnlineTime() {
        return this.iOnlineTime;
    }

    public void setIOnlineTime(long iOnlineTime) {
        this.iOnlineTime = iOnlineTime;
    }

    public long getIPraiseCount() {
        return this.iPraiseCount;
    }

    public void setIPraiseCount(long iPraiseCount) {
        this.iPraiseCount = iPraiseCount;
    }

    public long getIPlayCount() {
        return this.iPlayCount;
    }

    public void setIPlayCount(long iPlayCount) {
        this.iPlayCount = iPlayCount;
    }

    public long getIFakePraise() {
        return this.iFakePraise;
    }

    public void setIFakePraise(long iFakePraise) {
        this.iFakePraise = iFakePraise;
    }

    public long getIFakePlayCount() {
        return this.iFakePlayCount;
    }

    public void setIFakePlayCount(long iFakePlayCount) {
        this.iFakePlayCount = iFakePlayCount;
    }

    public long getUGamePraise() {
        return this.uGamePraise;
    }

    public void setUGamePraise(long uGamePraise) {
        this.uGamePraise = uGamePraise;
    }

    public long getUGameCount() {
        return this.uGameCount;
    }

    public void setUGameCount(long uGameCount) {
        this.uGameCount = uGameCount;
    }

    public String getSRecommendInfo() {
        return this.sRecommendInfo;
    }

    public void setSRecommendInfo(String sRecommendInfo) {
        this.sRecommendInfo = sRecommendInfo;
    }

    public long getUWebPraise() {
        return this.uWebPraise;
    }

    public void setUWebPraise(long uWebPraise) {
        this.uWebPraise = uWebPraise;
    }

    public long getUWebCount() {
        return this.uWebCount;
    }

    public void setUWebCount(long uWebCount) {
        this.uWebCount = uWebCount;
    }

    public int getEState() {
        return this.eState;
    }

    public void setEState(int eState) {
        this.eState = eState;
    }

    public String getSNote() {
        return this.sNote;
    }

    public void setSNote(String sNote) {
        this.sNote = sNote;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object
     * and its next encode.
     */
    public ArrayList<SBabyShowAlbumPic> getVPicUrls() {
        return this.vPicUrls;
    }

    /**
     * Stores the caller's list reference directly, and passing null removes tag 24 from later
     * encodes.
     */
    public void setVPicUrls(ArrayList<SBabyShowAlbumPic> vPicUrls) {
        this.vPicUrls = vPicUrls;
    }

    public long getUShareCount() {
        return this.uShareCount;
    }

    public void setUShareCount(long uShareCount) {
        this.uShareCount = uShareCount;
    }

    public long getUFakeShareCount() {
        return this.uFakeShareCount;
    }

    public void setUFakeShareCount(long uFakeShareCount) {
        this.uFakeShareCount = uFakeShareCount;
    }

    public String getSFigureUrl() {
        return this.sFigureUrl;
    }

    public void setSFigureUrl(String sFigureUrl) {
        this.sFigureUrl = sFigureUrl;
    }

    public String getSAudioNormalHttpUrl() {
        return this.sAudioNormalHttpUrl;
    }

    public void setSAudioNormalHttpUrl(String sAudioNormalHttpUrl) {
        this.sAudioNormalHttpUrl = sAudioNormalHttpUrl;
    }

    public long getUDistrict() {
        return this.uDistrict;
    }

    public void setUDistrict(long uDistrict) {
        this.uDistrict = uDistrict;
    }

    public String getSShareUrl() {
        return this.sShareUrl;
    }

    public void setSShareUrl(String sShareUrl) {
        this.sShareUrl = sShareUrl;
    }

    public long getUImpeachCount() {
        return this.uImpeachCount;
    }

    public void setUImpeachCount(long uImpeachCount) {
        this.uImpeachCount = uImpeachCount;
    }

    public long getUCommentCount() {
        return this.uCommentCount;
    }

    public void setUCommentCount(long uCommentCount) {
        this.uCommentCount = uCommentCount;
    }

    public long getUSCtime() {
        return this.uSCtime;
    }

    public void setUSCtime(long uSCtime) {
        this.uSCtime = uSCtime;
    }

    public long getUPrivate() {
        return this.uPrivate;
    }

    public void setUPrivate(long uPrivate) {
        this.uPrivate = uPrivate;
    }

    /**
     * Returns false for null, then casts the argument and compares all 35 fields through
     * JceUtil.equals in declaration order. The chain of && stops at the first field that differs,
     * so a mismatch on lGameID is found before any string or list comparison runs.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SBabyShowStory t = (SBabyShowStory) o;
        return JceUtil.equals(this.lGameID, t.lGameID) && JceUtil.equals(this.lStoryID, t.lStoryID) && JceUtil.equals(this.sName, t.sName) && JceUtil.equals(this.uSeconds, t.uSeconds) && JceUtil.equals(this.lUser, t.lUser) && JceUtil.equals(this.sAuthor, t.sAuthor) && JceUtil.equals(this.uAge, t.uAge) && JceUtil.equals(this.uGender, t.uGender) && JceUtil.equals(this.sAudioUrl, t.sAudioUrl) && JceUtil.equals(this.sPicUrl, t.sPicUrl) && JceUtil.equals(this.sZoomPicUrl, t.sZoomPicUrl) && JceUtil.equals(this.iCreateTime, t.iCreateTime) && JceUtil.equals(this.iOnlineTime, t.iOnlineTime) && JceUtil.equals(this.iPraiseCount, t.iPraiseCount) && JceUtil.equals(this.iPlayCount, t.iPlayCount) && JceUtil.equals(this.iFakePraise, t.iFakePraise) && JceUtil.equals(this.iFakePlayCount, t.iFakePlayCount) && JceUtil.equals(this.uGamePraise, t.uGamePraise) && JceUtil.equals(this.uGameCount, t.uGameCount) && JceUtil.equals(this.sRecommendInfo, t.sRecommendInfo) && JceUtil.equals(this.uWebPraise, t.uWebPraise) && JceUtil.equals(this.uWebCount, t.uWebCount) && JceUtil.equals(this.eState, t.eState) && JceUtil.equals(this.sNote, t.sNote) && JceUtil.equals(this.vPicUrls, t.vPicUrls) && JceUtil.equals(this.uShareCount, t.uShareCount) && JceUtil.equals(this.uFakeShareCount, t.uFakeShareCount) && JceUtil.equals(this.sFigureUrl, t.sFigureUrl) && JceUtil.equals(this.sAudioNormalHttpUrl, t.sAudioNormalHttpUrl) && JceUtil.equals(this.uDistrict, t.uDistrict) && JceUtil.equals(this.sShareUrl, t.sShareUrl) && JceUtil.equals(this.uImpeachCount, t.uImpeachCount) && JceUtil.equals(this.uCommentCount, t.uCommentCount) && JceUtil.equals(this.uSCtime, t.uSCtime) && JceUtil.equals(this.uPrivate, t.uPrivate);
    }

    /**
     * Each call builds an exception, prints its stack trace and returns 0, whatever the field
     * values are.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Object.clone makes a shallow copy, so the copy and the original share the same vPicUrls list
     * and string objects. The class implements Cloneable, so the null branch is not reached
     * through this call.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Writes the fields in ascending tag order from 0 to 34. Primitive fields are always written,
     * even when they are 0. Reference fields are written only when they are non-null, so a decoder
     * sees no tag for them rather than an empty value.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lGameID, 0);
        _os.write(this.lStoryID, 1);
        // For example, with sName set to null the stream goes from tag 1 straight to tag 3, and
        // readFrom finds no tag 2.
        if (this.sName != null) {
            _os.write(this.sName, 2);
        }
        _os.write(this.uSeconds, 3);
        _os.write(this.lUser, 4);
        if (this.sAuthor != null) {
            _os.write(this.sAuthor, 5);
        }
        _os.write(this.uAge, 6);
        _os.write(this.uGender, 7);
        if (this.sAudioUrl != null) {
            _os.write(this.sAudioUrl, 8);
        }
        if (this.sPicUrl != null) {
            _os.write(this.sPicUrl, 9);
        }
        if (this.sZoomPicUrl != null) {
            _os.write(this.sZoomPicUrl, 10);
        }
        _os.write(this.iCreateTime, 11);
        _os.write(this.iOnlineTime, 12);
        _os.write(this.iPraiseCount, 13);
        _os.write(this.iPlayCount, 14);
        _os.write(this.iFakePraise, 15);
        _os.write(this.iFakePlayCount, 16);
        _os.write(this.uGamePraise, 17);
        _os.write(this.uGameCount, 18);
        if (this.sRecommendInfo != null) {
            _os.write(this.sRecommendInfo, 19);
        }
        _os.write(this.uWebPraise, 20);
        _os.write(this.uWebCount, 21);
        // Written with the int overload of write, matching the int read under tag 22 in readFrom.
        _os.write(this.eState, 22);
        if (this.sNote != null) {
            _os.write(this.sNote, 23);
        }
        // The list and its elements go out under the single tag 24 through the stream's list
        // encoding. An empty, non-null list is still written, unlike a null one.
        if (this.vPicUrls != null) {
            _os.write(this.vPicUrls, 24);
        }
        _os.write(this.uShareCount, 25);
        _os.write(this.uFakeShareCount, 26);
        if (this.sFigureUrl != null) {
            _os.write(this.sFigureUrl, 27);
        }
        if (this.sAudioNormalHttpUrl != null) {
            _os.write(this.sAudioNormalHttpUrl, 28);
        }
        _os.write(this.uDistrict, 29);
        if (this.sShareUrl != null) {
            _os.write(this.sShareUrl, 30);
        }
        _os.write(this.uImpeachCount, 31);
        _os.write(this.uCommentCount, 32);
        _os.write(this.uSCtime, 33);
        // Tag 34 is the highest in use. Every tag here must keep its number and type, or data
        // encoded earlier would be read into the wrong field or fail to match its expected type.
        _os.write(this.uPrivate, 34);
    }

    /**
     * Every field is read as optional (false), so a stream missing any tag still decodes. Each
     * read must use the same tag number and type that writeTo used for that field.
     */
    public void readFrom(JceInputStream _is) {
        // Numeric reads pass the field's current value as the default, so an absent tag leaves
        // that field as it was, for example 0 on a fresh instance.
        this.lGameID = _is.read(this.lGameID, 0, false);
        this.lStoryID = _is.read(this.lStoryID, 1, false);
        // String reads pass no current value, so the field is always replaced by whatever
        // readString returns for tag 2, whether or not the tag is present.
        this.sName = _is.readString(2, false);
        this.uSeconds = _is.read(this.uSeconds, 3, false);
        this.lUser = _is.read(this.lUser, 4, false);
        this.sAuthor = _is.readString(5, false);
        this.uAge = _is.read(this.uAge, 6, false);
        this.uGender = _is.read(this.uGender, 7, false);
        this.sAudioUrl = _is.readString(8, false);
        this.sPicUrl = _is.readString(9, false);
        this.sZoomPicUrl = _is.readString(10, false);
        this.iCreateTime = _is.read(this.iCreateTime, 11, false);
        this.iOnlineTime = _is.read(this.iOnlineTime, 12, false);
        this.iPraiseCount = _is.read(this.iPraiseCount, 13, false);
        this.iPlayCount = _is.read(this.iPlayCount, 14, false);
        this.iFakePraise = _is.read(this.iFakePraise, 15, false);
        this.iFakePlayCount = _is.read(this.iFakePlayCount, 16, false);
        this.uGamePraise = _is.read(this.uGamePraise, 17, false);
        this.uGameCount = _is.read(this.uGameCount, 18, false);
        this.sRecommendInfo = _is.readString(19, false);
        this.uWebPraise = _is.read(this.uWebPraise, 20, false);
        this.uWebCount = _is.read(this.uWebCount, 21, false);
        // Read with the int overload, so eState keeps its int type and its current value is the
        // default when tag 22 is absent.
        this.eState = _is.read(this.eState, 22, false);
        this.sNote = _is.readString(23, false);
        // The shared cache_vPicUrls is passed as the type template instead of this.vPicUrls, so
        // the element type comes from the static prototype whatever the field held before. The
        // result is assigned through an unchecked cast to ArrayList.
        this.vPicUrls = (ArrayList) _is.read(cache_vPicUrls, 24, false);
        this.uShareCount = _is.read(this.uShareCount, 25, false);
        this.uFakeShareCount = _is.read(this.uFakeShareCount, 26, false);
        this.sFigureUrl = _is.readString(27, false);
        this.sAudioNormalHttpUrl = _is.readString(28, false);
        this.uDistrict = _is.read(this.uDistrict, 29, false);
        this.sShareUrl = _is.readString(30, false);
        this.uImpeachCount = _is.read(this.uImpeachCount, 31, false);
        this.uCommentCount = _is.read(this.uCommentCount, 32, false);
        this.uSCtime = _is.read(this.uSCtime, 33, false);
        // The last read matches the last write, tag 34, so the two methods cover the same set of
        // tags.
        this.uPrivate = _is.read(this.uPrivate, 34, false);
    }

    /**
     * Appends each field as a named value through a JceDisplayer at the given indent level, in the
     * same order writeTo uses. The list is passed as a whole, so its elements are rendered by the
     * displayer.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lGameID, "lGameID");
        _ds.display(this.lStoryID, "lStoryID");
        _ds.display(this.sName, "sName");
        _ds.display(this.uSeconds, "uSeconds");
        _ds.display(this.lUser, "lUser");
        _ds.display(this.sAuthor, "sAuthor");
        _ds.display(this.uAge, "uAge");
        _ds.display(this.uGender, "uGender");
        _ds.display(this.sAudioUrl, "sAudioUrl");
        _ds.display(this.sPicUrl, "sPicUrl");
        _ds.display(this.sZoomPicUrl, "sZoomPicUrl");
        _ds.display(this.iCreateTime, "iCreateTime");
        _ds.display(this.iOnlineTime, "iOnlineTime");
        _ds.display(this.iPraiseCount, "iPraiseCount");
        _ds.display(this.iPlayCount, "iPlayCount");
        _ds.display(this.iFakePraise, "iFakePraise");
        _ds.display(this.iFakePlayCount, "iFakePlayCount");
        _ds.display(this.uGamePraise, "uGamePraise");
        _ds.display(this.uGameCount, "uGameCount");
        _ds.display(this.sRecommendInfo, "sRecommendInfo");
        _ds.display(this.uWebPraise, "uWebPraise");
        _ds.display(this.uWebCount, "uWebCount");
        _ds.display(this.eState, "eState");
        _ds.display(this.sNote, "sNote");
        _ds.display(this.vPicUrls, "vPicUrls");
        _ds.display(this.uShareCount, "uShareCount");
        _ds.display(this.uFakeShareCount, "uFakeShareCount");
        _ds.display(this.sFigureUrl, "sFigureUrl");
        _ds.display(this.sAudioNormalHttpUrl, "sAudioNormalHttpUrl");
        _ds.display(this.uDistrict, "uDistrict");
        _ds.display(this.sShareUrl, "sShareUrl");
        _ds.display(this.uImpeachCount, "uImpeachCount");
        _ds.display(this.uCommentCount, "uCommentCount");
        _ds.display(this.uSCtime, "uSCtime");
        _ds.display(this.uPrivate, "uPrivate");
    }

    /**
     * Appends only the values, without field names, in the same order as display, using the same
     * indent level.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.lGameID, true);
        _ds.displaySimple(this.lStoryID, true);
        _ds.displaySimple(this.sName, true);
        _ds.displaySimple(this.uSeconds, true);
        _ds.displaySimple(this.lUser, true);
        _ds.displaySimple(this.sAuthor, true);
        _ds.displaySimple(this.uAge, true);
        _ds.displaySimple(this.uGender, true);
        _ds.displaySimple(this.sAudioUrl, true);
        _ds.displaySimple(this.sPicUrl, true);
        _ds.displaySimple(this.sZoomPicUrl, true);
        _ds.displaySimple(this.iCreateTime, true);
        _ds.displaySimple(this.iOnlineTime, true);
        _ds.displaySimple(this.iPraiseCount, true);
        _ds.displaySimple(this.iPlayCount, true);
        _ds.displaySimple(this.iFakePraise, true);
        _ds.displaySimple(this.iFakePlayCount, true);
        _ds.displaySimple(this.uGamePraise, true);
        _ds.displaySimple(this.uGameCount, true);
        _ds.displaySimple(this.sRecommendInfo, true);
        _ds.displaySimple(this.uWebPraise, true);
        _ds.displaySimple(this.uWebCount, true);
        _ds.displaySimple(this.eState, true);
        _ds.displaySimple(this.sNote, true);
        _ds.displaySimple(this.vPicUrls, true);
        _ds.displaySimple(this.uShareCount, true);
        _ds.displaySimple(this.uFakeShareCount, true);
        _ds.displaySimple(this.sFigureUrl, true);
        _ds.displaySimple(this.sAudioNormalHttpUrl, true);
        _ds.displaySimple(this.uDistrict, true);
        _ds.displaySimple(this.sShareUrl, true);
        _ds.displaySimple(this.uImpeachCount, true);
        _ds.displaySimple(this.uCommentCount, true);
        _ds.displaySimple(this.uSCtime, true);
        // uPrivate is the only call passing false, so no separator follows the last value. A field
        // appended after it would need this flag changed to true and false passed for the new last
        // field.
        _ds.displaySimple(this.uPrivate, false);
    }
}
