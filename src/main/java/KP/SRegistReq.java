/*
 * Carries a registration request as a JCE struct: thirteen public fields, each bound to a fixed
 * tag from 0 to 12, with plain getters and setters. writeTo encodes the fields in tag order and
 * readFrom decodes them by the same tags, so the two methods must change together. display and
 * displaySimple render the same fields as text in the same order. Setters store values as given
 * and check nothing.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SRegistReq extends JceStruct
        implements Cloneable {
    /**
     * The four strings at tags 0 to 3 are always written by writeTo and are required by readFrom,
     * so a message missing any of them fails to decode.
     */
    public String strKey = "";

    public String strMachine = "";

    public String strOS = "";

    public String strOSVer = "";

    public int usHeight = 0;

    public int usWidth = 0;

    public String strKeyOld = "";

    public long uBirthday = 0L;

    /**
     * Starts at the int value of GenderTypeStat.Gender_Unknow rather than 0, and readFrom keeps
     * this value when tag 8 is absent.
     */
    public int eGender = GenderTypeStat.Gender_Unknow.value();

    public long uID = 0L;

    public long uLc = 0L;

    public long uChinnal = 0L;

    public String strMSAdeviceID = "";

    public SRegistReq() {
    }

    /**
     * Parameters follow tag order 0 to 12, and each is stored as passed.
     */
    public SRegistReq(String strKey, String strMachine, String strOS, String strOSVer, int usHeight, int usWidth, String strKeyOld, long uBirthday, int eGender, long uID, long uLc, long uChinnal, String strMSAdeviceID) {
        this.strKey = strKey;
        this.strMachine = strMachine;
        this.strOS = strOS;
        this.strOSVer = strOSVer;
        this.usHeight = usHeight;
        this.usWidth = usWidth;
        this.strKeyOld = strKeyOld;
        this.uBirthday = uBirthday;
        this.eGender = eGender;
        this.uID = uID;
        this.uLc = uLc;
        this.uChinnal = uChinnal;
        this.strMSAdeviceID = strMSAdeviceID;
    }

    public String getStrKey() {
        return this.strKey;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public String getStrMachine() {
        return this.strMachine;
    }

    public void setStrMachine(String strMachine) {
        this.strMachine = strMachine;
    }

    public String getStrOS() {
        return this.strOS;
    }

    public void setStrOS(String strOS) {
        this.strOS = strOS;
    }

    public String getStrOSVer() {
        return this.strOSVer;
    }

    public void setStrOSVer(String strOSVer) {
        this.strOSVer = strOSVer;
    }

    public int getUsHeight() {
        return this.usHeight;
    }

    public void setUsHeight(int usHeight) {
        this.usHeight = usHeight;
    }

    public int getUsWidth() {
        return this.usWidth;
    }

    public void setUsWidth(int usWidth) {
        this.usWidth = usWidth;
    }

    public String getStrKeyOld() {
        return this.strKeyOld;
    }

    public void setStrKeyOld(String strKeyOld) {
        this.strKeyOld = strKeyOld;
    }

    public long getUBirthday() {
        return this.uBirthday;
    }

    public void setUBirthday(long uBirthday) {
        this.uBirthday = uBirthday;
    }

    public int getEGender() {
        return this.eGender;
    }

    public void setEGender(int eGender) {
        this.eGender = eGender;
    }

    public long getUID() {
        return this.uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public long getULc() {
        return this.uLc;
    }

    public void setULc(long uLc) {
        this.uLc = uLc;
    }

    public long getUChinnal() {
        return this.uChinnal;
    }

    public void setUChinnal(long uChinnal) {
        this.uChinnal = uChinnal;
    }

    public String getStrMSAdeviceID() {
        return this.strMSAdeviceID;
    }

    public void setStrMSAdeviceID(String strMSAdeviceID) {
        this.strMSAdeviceID = strMSAdeviceID;
    }

    /**
     * Compares all thirteen fields pairwise through JceUtil.equals in tag order; the && chain
     * stops at the first field that differs.
     */
    public boolean equals(Object o) {
        if (o == null) return false;
        SRegistReq t = (SRegistReq) o;
        return ((JceUtil.equals(this.strKey, t.strKey)) && (JceUtil.equals(this.strMachine, t.strMachine)) && (JceUtil.equals(this.strOS, t.strOS)) && (JceUtil.equals(this.strOSVer, t.strOSVer)) && (JceUtil.equals(this.usHeight, t.usHeight)) && (JceUtil.equals(this.usWidth, t.usWidth)) && (JceUtil.equals(this.strKeyOld, t.strKeyOld)) && (JceUtil.equals(this.uBirthday, t.uBirthday)) && (JceUtil.equals(this.eGender, t.eGender)) && (JceUtil.equals(this.uID, t.uID)) && (JceUtil.equals(this.uLc, t.uLc)) && (JceUtil.equals(this.uChinnal, t.uChinnal)) && (JceUtil.equals(this.strMSAdeviceID, t.strMSAdeviceID)));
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
     * Object.clone makes a shallow copy, so the clone shares the original's String references.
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
     * Each field goes out under its own tag in ascending order from 0 to 12. readFrom uses the
     * same numbers, so renumbering a tag on only one side breaks decoding of the other.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.strKey, 0);
        _os.write(this.strMachine, 1);
        _os.write(this.strOS, 2);
        _os.write(this.strOSVer, 3);
        _os.write(this.usHeight, 4);
        _os.write(this.usWidth, 5);
        // A null strKeyOld or strMSAdeviceID is skipped, leaving tag 6 or 12 absent from the
        // output; readFrom reads both as optional, so such a message still decodes.
        if (this.strKeyOld != null) {
            _os.write(this.strKeyOld, 6);
        }
        _os.write(this.uBirthday, 7);
        _os.write(this.eGender, 8);
        _os.write(this.uID, 9);
        _os.write(this.uLc, 10);
        _os.write(this.uChinnal, 11);
        if (this.strMSAdeviceID != null) {
            _os.write(this.strMSAdeviceID, 12);
        }
    }

    static int cache_eGender = 0;

    /**
     * Tags 0 to 3 are read as required and the rest as optional. Each numeric read passes the
     * field's current value as its fallback, so an absent tag keeps what the object already holds.
     * Example: decoding a message that carries only tags 0 to 3 into a new object leaves usHeight
     * and uID at 0 and eGender at its Gender_Unknow default.
     */
    public void readFrom(JceInputStream _is) {
        this.strKey = _is.readString(0, true);
        this.strMachine = _is.readString(1, true);
        this.strOS = _is.readString(2, true);
        this.strOSVer = _is.readString(3, true);
        this.usHeight = _is.read(this.usHeight, 4, false);
        this.usWidth = _is.read(this.usWidth, 5, false);
        this.strKeyOld = _is.readString(6, false);
        this.uBirthday = _is.read(this.uBirthday, 7, false);
        this.eGender = _is.read(this.eGender, 8, false);
        this.uID = _is.read(this.uID, 9, false);
        this.uLc = _is.read(this.uLc, 10, false);
        this.uChinnal = _is.read(this.uChinnal, 11, false);
        this.strMSAdeviceID = _is.readString(12, false);
    }

    /**
     * Appends every field with its name as label, at the given indent level, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.strKey, "strKey");
        _ds.display(this.strMachine, "strMachine");
        _ds.display(this.strOS, "strOS");
        _ds.display(this.strOSVer, "strOSVer");
        _ds.display(this.usHeight, "usHeight");
        _ds.display(this.usWidth, "usWidth");
        _ds.display(this.strKeyOld, "strKeyOld");
        _ds.display(this.uBirthday, "uBirthday");
        _ds.display(this.eGender, "eGender");
        _ds.display(this.uID, "uID");
        _ds.display(this.uLc, "uLc");
        _ds.display(this.uChinnal, "uChinnal");
        _ds.display(this.strMSAdeviceID, "strMSAdeviceID");
    }

    /**
     * Same order as display but without labels. The flag is true for every field except
     * strMSAdeviceID, the last one, so only the final value is written without a trailing
     * separator.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.strKey, true);
        _ds.displaySimple(this.strMachine, true);
        _ds.displaySimple(this.strOS, true);
        _ds.displaySimple(this.strOSVer, true);
        _ds.displaySimple(this.usHeight, true);
        _ds.displaySimple(this.usWidth, true);
        _ds.displaySimple(this.strKeyOld, true);
        _ds.displaySimple(this.uBirthday, true);
        _ds.displaySimple(this.eGender, true);
        _ds.displaySimple(this.uID, true);
        _ds.displaySimple(this.uLc, true);
        _ds.displaySimple(this.uChinnal, true);
        _ds.displaySimple(this.strMSAdeviceID, false);
    }

    /**
     * Returns the package-qualified name; fullClassName returns the same string.
     */
    public String className() {
        return "KP.SRegistReq";
    }

    public String fullClassName() {
        return "KP.SRegistReq";
    }
}
