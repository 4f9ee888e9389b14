package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SBabyShowAlbumPic extends JceStruct implements Cloneable {
    static int cache_eState;
    public long lID = 0;
    public String sPicUrl = "";
    public String sZoomPicUrl = "";
    /**
     * This is the one instance field that starts as true rather than zero or empty.
     */
    public boolean bDefault = true;
    public int eState = 0;

    static {
        cache_eState = 0;
    }

    public String className() {
        return "KP.SBabyShowAlbumPic";
    }

    public String fullClassName() {
        return "KP.SBabyShowAlbumPic";
    }

    public SBabyShowAlbumPic() {
    }

    /**
     * Stores every argument as given, so a null URL passed here is later left out by writeTo.
     */
    public SBabyShowAlbumPic(long lID, String sPicUrl, String sZoomPicUrl, boolean bDefault, int eState) {
        this.lID = lID;
        this.sPicUrl = sPicUrl;
        this.sZoomPicUrl = sZoomPicUrl;
        this.bDefault = bDefault;
        this.eState = eState;
    }

    public long getLID() {
        return this.lID;
    }

    public void setLID(long lID) {
        this.lID = lID;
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

    public boolean getBDefault() {
        return this.bDefault;
    }

    public void setBDefault(boolean bDefault) {
        this.bDefault = bDefault;
    }

    public int getEState() {
        return this.eState;
    }

    public void setEState(int eState) {
        this.eState = eState;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SBabyShowAlbumPic t = (SBabyShowAlbumPic) o;
        // Compares all five fields, including both URL strings through JceUtil.equals, and a null
        // argument gives false.
        return JceUtil.equals(this.lID, t.lID) && JceUtil.equals(this.sPicUrl, t.sPicUrl) && JceUtil.equals(this.sZoomPicUrl, t.sZoomPicUrl) && JceUtil.equals(this.bDefault, t.bDefault) && JceUtil.equals(this.eState, t.eState);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            // Shallow copy, but the fields are primitives or immutable strings.
            return (SBabyShowAlbumPic) super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.lID, 0);
        // A null URL leaves its tag out of the stream entirely, while lID, bDefault and eState are
        // primitives and are written on every call.
        if (this.sPicUrl != null) {
            _os.write(this.sPicUrl, 1);
        }
        if (this.sZoomPicUrl != null) {
            _os.write(this.sZoomPicUrl, 2);
        }
        _os.write(this.bDefault, 3);
        _os.write(this.eState, 4);
    }

    public void readFrom(JceInputStream _is) {
        // lID at tag 0 is the only required read, so a stream without it is treated as an error.
        this.lID = _is.read(this.lID, 0, true);
        // Tags 1 to 4 are read as optional, matching the null checks in writeTo. For the boolean
        // and the int, the current field value is passed in as the type hint.
        this.sPicUrl = _is.readString(1, false);
        this.sZoomPicUrl = _is.readString(2, false);
        this.bDefault = _is.read(this.bDefault, 3, false);
        this.eState = _is.read(this.eState, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lID, "lID");
        _ds.display(this.sPicUrl, "sPicUrl");
        _ds.display(this.sZoomPicUrl, "sZoomPicUrl");
        _ds.display(this.bDefault, "bDefault");
        _ds.display(this.eState, "eState");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.lID, true);
        _ds.displaySimple(this.sPicUrl, true);
        _ds.displaySimple(this.sZoomPicUrl, true);
        _ds.displaySimple(this.bDefault, true);
        // Passing false after eState, the last field, leaves off the trailing separator.
        _ds.displaySimple(this.eState, false);
    }
}
