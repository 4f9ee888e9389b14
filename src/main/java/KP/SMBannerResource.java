/*
 * Describes one banner entry: a numeric id and type, four strings, a show count and start and end
 * values, all carried as Jce tags 0 through 8. writeTo writes every field in tag order, and
 * readFrom reads each one back as required, so every encoded entry must carry all nine tags.
 * SMBannerResponse decodes a list of these, using a default instance as the element template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SMBannerResource extends JceStruct implements Cloneable {

    /**
     * The defaults of 0 and empty strings are what a freshly built instance, such as the list
     * template in SMBannerResponse, holds before any decode.
     */
    public long lID = 0L;
    public long uType = 0L;
    public String sImgUrl = "";
    public String sDescMsg = "";
    public String sDownloadUrl = "";
    public String sRunUrl = "";
    public long uShowTimes = 0L;
    public long uStartTime = 0L;
    public long uEndTime = 0L;

    public SMBannerResource() {
    }

    /**
     * Stores each argument as given; the string arguments are not checked, so a null passed here
     * stays in the field.
     */
    public SMBannerResource(long lID, long uType, String sImgUrl, String sDescMsg, String sDownloadUrl, String sRunUrl, long uShowTimes, long uStartTime, long uEndTime) {
        this.lID = lID;
        this.uType = uType;
        this.sImgUrl = sImgUrl;
        this.sDescMsg = sDescMsg;
        this.sDownloadUrl = sDownloadUrl;
        this.sRunUrl = sRunUrl;
        this.uShowTimes = uShowTimes;
        this.uStartTime = uStartTime;
        this.uEndTime = uEndTime;
    }

    public String className() {
        return "KP.SMBannerResource";
    }

    public String fullClassName() {
        return "KP.SMBannerResource";
    }

    public long getLID() {
        return this.lID;
    }

    public void setLID(long lID) {
        this.lID = lID;
    }

    public long getUType() {
        return this.uType;
    }

    public void setUType(long uType) {
        this.uType = uType;
    }

    public String getSImgUrl() {
        return this.sImgUrl;
    }

    public void setSImgUrl(String sImgUrl) {
        this.sImgUrl = sImgUrl;
    }

    public String getSDescMsg() {
        return this.sDescMsg;
    }

    public void setSDescMsg(String sDescMsg) {
        this.sDescMsg = sDescMsg;
    }

    public String getSDownloadUrl() {
        return this.sDownloadUrl;
    }

    public void setSDownloadUrl(String sDownloadUrl) {
        this.sDownloadUrl = sDownloadUrl;
    }

    public String getSRunUrl() {
        return this.sRunUrl;
    }

    public void setSRunUrl(String sRunUrl) {
        this.sRunUrl = sRunUrl;
    }

    public long getUShowTimes() {
        return this.uShowTimes;
    }

    public void setUShowTimes(long uShowTimes) {
        this.uShowTimes = uShowTimes;
    }

    public long getUStartTime() {
        return this.uStartTime;
    }

    public void setUStartTime(long uStartTime) {
        this.uStartTime = uStartTime;
    }

    public long getUEndTime() {
        return this.uEndTime;
    }

    public void setUEndTime(long uEndTime) {
        this.uEndTime = uEndTime;
    }

    /**
     * Field-by-field comparison across all nine values; the four strings compare by value through
     * JceUtil.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SMBannerResource mbr = (SMBannerResource) o;
            return JceUtil.equals(this.lID, mbr.lID)
                    && JceUtil.equals(this.uType, mbr.uType)
                    && JceUtil.equals(this.sImgUrl, mbr.sImgUrl)
                    && JceUtil.equals(this.sDescMsg, mbr.sDescMsg)
                    && JceUtil.equals(this.sDownloadUrl, mbr.sDownloadUrl)
                    && JceUtil.equals(this.sRunUrl, mbr.sRunUrl)
                    && JceUtil.equals(this.uShowTimes, mbr.uShowTimes)
                    && JceUtil.equals(this.uStartTime, mbr.uStartTime)
                    && JceUtil.equals(this.uEndTime, mbr.uEndTime);
        }
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Every field is a long or an immutable String, so the shallow copy from Object.clone does not
     * share any mutable state with the original.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        // The write order mirrors tags 0 to 8; renumbering any tag changes the encoding that
        // readFrom and the peer expect.
        outputStream.write(this.lID, 0);
        outputStream.write(this.uType, 1);
        outputStream.write(this.sImgUrl, 2);
        outputStream.write(this.sDescMsg, 3);
        outputStream.write(this.sDownloadUrl, 4);
        outputStream.write(this.sRunUrl, 5);
        outputStream.write(this.uShowTimes, 6);
        outputStream.write(this.uStartTime, 7);
        outputStream.write(this.uEndTime, 8);
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // The current field value is passed as the fallback, but because the required flag is set,
        // a missing tag ends the decode with an error instead of using it.
        this.lID = inputStream.read(this.lID, 0, true);
        this.uType = inputStream.read(this.uType, 1, true);
        // readString needs no template. All four strings are required, so each must be present on
        // the wire, even when it is empty.
        this.sImgUrl = inputStream.readString(2, true);
        this.sDescMsg = inputStream.readString(3, true);
        this.sDownloadUrl = inputStream.readString(4, true);
        this.sRunUrl = inputStream.readString(5, true);
        this.uShowTimes = inputStream.read(this.uShowTimes, 6, true);
        this.uStartTime = inputStream.read(this.uStartTime, 7, true);
        this.uEndTime = inputStream.read(this.uEndTime, 8, true);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        // Writes each field labelled with its name, in the same order as the tags.
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.lID, "lID");
        jd.display(this.uType, "uType");
        jd.display(this.sImgUrl, "sImgUrl");
        jd.display(this.sDescMsg, "sDescMsg");
        jd.display(this.sDownloadUrl, "sDownloadUrl");
        jd.display(this.sRunUrl, "sRunUrl");
        jd.display(this.uShowTimes, "uShowTimes");
        jd.display(this.uStartTime, "uStartTime");
        jd.display(this.uEndTime, "uEndTime");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        // Every value but the last is followed by a separator; only uEndTime passes false.
        jd.displaySimple(this.lID, true);
        jd.displaySimple(this.uType, true);
        jd.displaySimple(this.sImgUrl, true);
        jd.displaySimple(this.sDescMsg, true);
        jd.displaySimple(this.sDownloadUrl, true);
        jd.displaySimple(this.sRunUrl, true);
        jd.displaySimple(this.uShowTimes, true);
        jd.displaySimple(this.uStartTime, true);
        jd.displaySimple(this.uEndTime, false);
    }
}
