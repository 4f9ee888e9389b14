/*
 * Holds the fields of one clickable index-page entry and converts them to and from the JCE tagged
 * binary format. writeTo emits each field under a fixed tag from 0 to 11, and readFrom reads the
 * same tags back, so the two methods must stay in step whenever a field is added or renumbered.
 * display and displaySimple render the same twelve fields as text, one with labels and one
 * compact. The getters and setters read and write the public fields directly, with no checks.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemClick extends JceStruct implements Cloneable {
    static int cache_eStatus = 0;
    /**
     * Every field starts at a non-null default (0, false or the empty string), so a freshly built
     * instance serializes all twelve tags.
     */
    public long uId = 0;
    public String strTitle = "";
    public String strIcon = "";
    public String strColor = "";
    public String strLink = "";
    public int eStatus = 0;
    public boolean hasParentLock = false;
    public String strWebUrl = "";
    public long uStamp = 0;
    public boolean hasReviewUnlock = false;
    public String strAge = "";
    public String strSex = "";

    public String className() {
        return "KP.SIndexPageItemClick";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemClick";
    }

    public SIndexPageItemClick() {
    }

    /**
     * Stores each argument straight into its field with no null checks; a null string passed here
     * is later left out by writeTo rather than written.
     */
    public SIndexPageItemClick(long uId, String strTitle, String strIcon, String strColor, String strLink, int eStatus, boolean hasParentLock, String strWebUrl, long uStamp, boolean hasReviewUnlock, String strAge, String strSex) {
        this.uId = uId;
        this.strTitle = strTitle;
        this.strIcon = strIcon;
        this.strColor = strColor;
        this.strLink = strLink;
        this.eStatus = eStatus;
        this.hasParentLock = hasParentLock;
        this.strWebUrl = strWebUrl;
        this.uStamp = uStamp;
        this.hasReviewUnlock = hasReviewUnlock;
        this.strAge = strAge;
        this.strSex = strSex;
    }

    public long getUId() {
        return this.uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public String getStrTitle() {
        return this.strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String getStrIcon() {
        return this.strIcon;
    }

    public void setStrIcon(String strIcon) {
        this.strIcon = strIcon;
    }

    public String getStrColor() {
        return this.strColor;
    }

    public void setStrColor(String strColor) {
        this.strColor = strColor;
    }

    public String getStrLink() {
        return this.strLink;
    }

    public void setStrLink(String strLink) {
        this.strLink = strLink;
    }

    public int getEStatus() {
        return this.eStatus;
    }

    public void setEStatus(int eStatus) {
        this.eStatus = eStatus;
    }

    public boolean getHasParentLock() {
        return this.hasParentLock;
    }

    public void setHasParentLock(boolean hasParentLock) {
        this.hasParentLock = hasParentLock;
    }

    public String getStrWebUrl() {
        return this.strWebUrl;
    }

    public void setStrWebUrl(String strWebUrl) {
        this.strWebUrl = strWebUrl;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public boolean getHasReviewUnlock() {
        return this.hasReviewUnlock;
    }

    public void setHasReviewUnlock(boolean hasReviewUnlock) {
        this.hasReviewUnlock = hasReviewUnlock;
    }

    public String getStrAge() {
        return this.strAge;
    }

    public void setStrAge(String strAge) {
        this.strAge = strAge;
    }

    public String getStrSex() {
        return this.strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    /**
     * Compares all twelve fields with JceUtil.equals. A null argument returns false, but an
     * argument of any other type makes the cast throw ClassCastException instead of returning
     * false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SIndexPageItemClick sIndexPageItemClick = (SIndexPageItemClick) obj;
        return JceUtil.equals(this.uId, sIndexPageItemClick.uId) && JceUtil.equals(this.strTitle, sIndexPageItemClick.strTitle) && JceUtil.equals(this.strIcon, sIndexPageItemClick.strIcon) && JceUtil.equals(this.strColor, sIndexPageItemClick.strColor) && JceUtil.equals(this.strLink, sIndexPageItemClick.strLink) && JceUtil.equals(this.eStatus, sIndexPageItemClick.eStatus) && JceUtil.equals(this.hasParentLock, sIndexPageItemClick.hasParentLock) && JceUtil.equals(this.strWebUrl, sIndexPageItemClick.strWebUrl) && JceUtil.equals(this.uStamp, sIndexPageItemClick.uStamp) && JceUtil.equals(this.hasReviewUnlock, sIndexPageItemClick.hasReviewUnlock) && JceUtil.equals(this.strAge, sIndexPageItemClick.strAge) && JceUtil.equals(this.strSex, sIndexPageItemClick.strSex);
    }

    /**
     * Every call prints a stack trace and returns 0, so all instances share one hash code and
     * hash-based collections keyed on this type put every entry in one bucket.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Delegates to the superclass clone; if that throws CloneNotSupportedException the caller
     * receives null rather than an exception.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Tags here must match readFrom: uId 0, strTitle 1, strIcon 2, strColor 3, strLink 4, eStatus
     * 5, hasParentLock 6, strWebUrl 7, uStamp 8, hasReviewUnlock 9, strAge 10, strSex 11.
     */
    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uId, 0);
        // Each string field is copied to a local and written only when non-null, so a null string
        // leaves its tag absent from the output; the primitive fields have no null case and are
        // always written.
        String strTitle = this.strTitle;
        if (strTitle != null) {
            jceOutputStream.write(strTitle, 1);
        }
        String strIcon = this.strIcon;
        if (strIcon != null) {
            jceOutputStream.write(strIcon, 2);
        }
        String strColor = this.strColor;
        if (strColor != null) {
            jceOutputStream.write(strColor, 3);
        }
        String strLink = this.strLink;
        if (strLink != null) {
            jceOutputStream.write(strLink, 4);
        }
        jceOutputStream.write(this.eStatus, 5);
        jceOutputStream.write(this.hasParentLock, 6);
        String strWebUrl = this.strWebUrl;
        if (strWebUrl != null) {
            jceOutputStream.write(strWebUrl, 7);
        }
        jceOutputStream.write(this.uStamp, 8);
        jceOutputStream.write(this.hasReviewUnlock, 9);
        String strAge = this.strAge;
        if (strAge != null) {
            jceOutputStream.write(strAge, 10);
        }
        String strSex = this.strSex;
        if (strSex != null) {
            jceOutputStream.write(strSex, 11);
        }
    }

    /**
     * Tag 0 is read as required, so input lacking uId makes the stream report an error; tags 1 to
     * 11 are optional. For the numeric and boolean fields the current value is passed in as the
     * fallback, so an absent tag keeps what the field held, e.g. 0 for eStatus on a new instance.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.uId = jceInputStream.read(this.uId, 0, true);
        // Strings are read with readString, which takes no fallback argument, so an absent tag
        // yields whatever the library returns rather than the field's previous content.
        this.strTitle = jceInputStream.readString(1, false);
        this.strIcon = jceInputStream.readString(2, false);
        this.strColor = jceInputStream.readString(3, false);
        this.strLink = jceInputStream.readString(4, false);
        this.eStatus = jceInputStream.read(this.eStatus, 5, false);
        this.hasParentLock = jceInputStream.read(this.hasParentLock, 6, false);
        this.strWebUrl = jceInputStream.readString(7, false);
        this.uStamp = jceInputStream.read(this.uStamp, 8, false);
        this.hasReviewUnlock = jceInputStream.read(this.hasReviewUnlock, 9, false);
        this.strAge = jceInputStream.readString(10, false);
        this.strSex = jceInputStream.readString(11, false);
    }

    /**
     * Appends each field with its name as label at the given indent level, in the same order as
     * the tags.
     */
    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uId, "uId");
        jceDisplayer.display(this.strTitle, "strTitle");
        jceDisplayer.display(this.strIcon, "strIcon");
        jceDisplayer.display(this.strColor, "strColor");
        jceDisplayer.display(this.strLink, "strLink");
        jceDisplayer.display(this.eStatus, "eStatus");
        jceDisplayer.display(this.hasParentLock, "hasParentLock");
        jceDisplayer.display(this.strWebUrl, "strWebUrl");
        jceDisplayer.display(this.uStamp, "uStamp");
        jceDisplayer.display(this.hasReviewUnlock, "hasReviewUnlock");
        jceDisplayer.display(this.strAge, "strAge");
        jceDisplayer.display(this.strSex, "strSex");
    }

    /**
     * Appends bare values without labels; the flag is true for each field but strSex, the last, so
     * no separator follows the final value.
     */
    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.uId, true);
        jceDisplayer.displaySimple(this.strTitle, true);
        jceDisplayer.displaySimple(this.strIcon, true);
        jceDisplayer.displaySimple(this.strColor, true);
        jceDisplayer.displaySimple(this.strLink, true);
        jceDisplayer.displaySimple(this.eStatus, true);
        jceDisplayer.displaySimple(this.hasParentLock, true);
        jceDisplayer.displaySimple(this.strWebUrl, true);
        jceDisplayer.displaySimple(this.uStamp, true);
        jceDisplayer.displaySimple(this.hasReviewUnlock, true);
        jceDisplayer.displaySimple(this.strAge, true);
        jceDisplayer.displaySimple(this.strSex, false);
    }
}
