/*
 * Carries one anchor record of strings, counts, IDs, a flag and an update time, and maps it to Jce
 * tags 0 to 8 in field order. Unlike the other two structs in this package, writeTo writes every
 * field with no null checks. readFrom requires tags 0 to 6, leaving only bWmLoaded and
 * iStoryUpdateTime optional. display and displaySimple render the fields as text in the same tag
 * order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SAttentionAnchor extends JceStruct implements Cloneable {


    public String strName = "";

    public String strFigure = "";

    public long iStories = 0;

    public long iFollowers = 0;

    public long iID = 0;

    public long iToWmUid = 0;

    public String strLatestStory = "";

    /**
     * Defaults to true. Because tag 7 is optional on read, a new object decoded from a stream
     * without tag 7 keeps true rather than false.
     */
    public boolean bWmLoaded = true;

    /**
     * Tag 8, optional on read. It stays 0 on a new object when the stream lacks it.
     */
    public long iStoryUpdateTime = 0;

    public String className() {
        return "KP.SAttentionAnchor";
    }

    public String fullClassName() {
        return "KP.SAttentionAnchor";
    }

    public SAttentionAnchor() {
    }

    /**
     * Parameter order matches tag order 0 to 8, which is also the order writeTo and readFrom use.
     */
    public SAttentionAnchor(String strName, String strFigure, long iStories, long iFollowers, long iID, long iToWmUid, String strLatestStory, boolean bWmLoaded, long iStoryUpdateTime) {
        this.strName = strName;
        this.strFigure = strFigure;
        this.iStories = iStories;
        this.iFollowers = iFollowers;
        this.iID = iID;
        this.iToWmUid = iToWmUid;
        this.strLatestStory = strLatestStory;
        this.bWmLoaded = bWmLoaded;
        this.iStoryUpdateTime = iStoryUpdateTime;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrFigure() {
        return strFigure;
    }

    public void setStrFigure(String strFigure) {
        this.strFigure = strFigure;
    }

    public long getIStories() {
        return iStories;
    }

    public void setIStories(long iStories) {
        this.iStories = iStories;
    }

    public long getIFollowers() {
        return iFollowers;
    }

    public void setIFollowers(long iFollowers) {
        this.iFollowers = iFollowers;
    }

    public long getIID() {
        return iID;
    }

    public void setIID(long iID) {
        this.iID = iID;
    }

    public long getIToWmUid() {
        return iToWmUid;
    }

    public void setIToWmUid(long iToWmUid) {
        this.iToWmUid = iToWmUid;
    }

    public String getStrLatestStory() {
        return strLatestStory;
    }

    public void setStrLatestStory(String strLatestStory) {
        this.strLatestStory = strLatestStory;
    }

    public boolean getBWmLoaded() {
        return bWmLoaded;
    }

    public void setBWmLoaded(boolean bWmLoaded) {
        this.bWmLoaded = bWmLoaded;
    }

    public long getIStoryUpdateTime() {
        return iStoryUpdateTime;
    }

    public void setIStoryUpdateTime(long iStoryUpdateTime) {
        this.iStoryUpdateTime = iStoryUpdateTime;
    }

    /**
     * Compares the nine fields in tag order with JceUtil.equals and stops at the first difference.
     * A null argument yields false before the cast.
     */
    public boolean equals(Object o) {
        if (o == null)
            return false;

        SAttentionAnchor t = (SAttentionAnchor) o;
        return (JceUtil.equals(this.strName, t.strName))
                && (JceUtil.equals(this.strFigure, t.strFigure))
                && (JceUtil.equals(this.iStories, t.iStories))
                && (JceUtil.equals(this.iFollowers, t.iFollowers))
                && (JceUtil.equals(this.iID, t.iID))
                && (JceUtil.equals(this.iToWmUid, t.iToWmUid))
                && (JceUtil.equals(this.strLatestStory, t.strLatestStory))
                && (JceUtil.equals(this.bWmLoaded, t.bWmLoaded))
                && (JceUtil.equals(this.iStoryUpdateTime, t.iStoryUpdateTime));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * super.clone copies each field. All are primitives or immutable strings, so the copy can be
     * changed without affecting this object.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * Writes tags 0 to 8 in ascending order with no conditions, so output from this method carries
     * all nine tags. That is what lets readFrom treat tags 0 to 6 as required when reading data
     * this class wrote.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(strName, 0);
        _os.write(strFigure, 1);
        _os.write(iStories, 2);
        _os.write(iFollowers, 3);
        _os.write(iID, 4);
        _os.write(iToWmUid, 5);
        _os.write(strLatestStory, 6);
        _os.write(bWmLoaded, 7);
        _os.write(iStoryUpdateTime, 8);
    }


    /**
     * Tags 0 to 6 are required, and a missing one makes the reader raise an error. Tags 7 and 8
     * are optional and, when absent, keep the values already in the fields. Example: decoding a
     * stream holding only tags 0 to 6 into a new object gives bWmLoaded true and iStoryUpdateTime
     * 0.
     */
    public void readFrom(JceInputStream _is) {
        this.strName = _is.readString(0, true);
        this.strFigure = _is.readString(1, true);
        this.iStories = _is.read(iStories, 2, true);
        this.iFollowers = _is.read(iFollowers, 3, true);
        this.iID = _is.read(iID, 4, true);
        this.iToWmUid = _is.read(iToWmUid, 5, true);
        this.strLatestStory = _is.readString(6, true);
        this.bWmLoaded = _is.read(bWmLoaded, 7, false);
        this.iStoryUpdateTime = _is.read(iStoryUpdateTime, 8, false);
    }

    /**
     * Appends each field with its name at the given indent level, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(strName, "strName");
        _ds.display(strFigure, "strFigure");
        _ds.display(iStories, "iStories");
        _ds.display(iFollowers, "iFollowers");
        _ds.display(iID, "iID");
        _ds.display(iToWmUid, "iToWmUid");
        _ds.display(strLatestStory, "strLatestStory");
        _ds.display(bWmLoaded, "bWmLoaded");
        _ds.display(iStoryUpdateTime, "iStoryUpdateTime");
    }

    /**
     * Values without names, with a separator after every field except iStoryUpdateTime.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(strName, true);
        _ds.displaySimple(strFigure, true);
        _ds.displaySimple(iStories, true);
        _ds.displaySimple(iFollowers, true);
        _ds.displaySimple(iID, true);
        _ds.displaySimple(iToWmUid, true);
        _ds.displaySimple(strLatestStory, true);
        _ds.displaySimple(bWmLoaded, true);
        _ds.displaySimple(iStoryUpdateTime, false);
    }

}
