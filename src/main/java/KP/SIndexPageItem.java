/*
 * Holds one index-page entry as seventeen public fields: three longs, an int status and thirteen
 * strings. It converts the entry to and from the JCE tagged binary format, with each field under a
 * fixed tag from 0 to 16. writeTo emits the tags in ascending order and readFrom reads the same
 * tags back, so these tag numbers are the contract between the two methods and between this code
 * and whatever produced or consumes the bytes. display and displaySimple render the same fields in
 * the same order as text. Callers can set fields directly or through the plain getters and setters
 * before calling writeTo.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItem extends JceStruct implements Cloneable {

    /**
     * Written at tag 0 and the only field that readFrom reads with the required flag set.
     */
    public long uId = 0L;
    public long uResourceId = 0L;
    /**
     * Strings start empty rather than null, so a freshly built item writes every string tag;
     * setting one to null makes writeTo skip its tag.
     */
    public String strText1 = "";
    public String strText2 = "";
    public String strText3 = "";
    public String strText4 = "";
    public String strText5 = "";
    public String strCountText = "";
    public String strCountExtendText = "";
    /**
     * Plain int at tag 9; like the other numeric fields it is written unconditionally.
     */
    public int eStatus = 0;
    public long uStamp = 0L;
    public String strIconUrl = "";
    public String strAge = "";
    public String strSex = "";
    public String strExtend1 = "";
    public String strExtend2 = "";
    public String strExtend3 = "";

    public String className() {
        return "KP.SIndexPageItem";
    }

    public String fullClassName() {
        return "KP.SIndexPageItem";
    }

    public SIndexPageItem() {
    }

    /**
     * Parameters follow field and tag order 0 to 16 and are stored as given, nulls included; a
     * null string here later leaves its tag out of writeTo's output.
     */
    public SIndexPageItem(long uId, long uResourceId, String strText1,
                          String strText2, String strText3, String strText4,
                          String strText5, String strCountText, String strCountExtendText,
                          int eStatus, long uStamp, String strIconUrl, String strAge,
                          String strSex, String strExtend1, String strExtend2,
                          String strExtend3) {
        this.uId = uId;
        this.uResourceId = uResourceId;
        this.strText1 = strText1;
        this.strText2 = strText2;
        this.strText3 = strText3;
        this.strText4 = strText4;
        this.strText5 = strText5;
        this.strCountText = strCountText;
        this.strCountExtendText = strCountExtendText;
        this.eStatus = eStatus;
        this.uStamp = uStamp;
        this.strIconUrl = strIconUrl;
        this.strAge = strAge;
        this.strSex = strSex;
        this.strExtend1 = strExtend1;
        this.strExtend2 = strExtend2;
        this.strExtend3 = strExtend3;
    }

    public long getUId() {
        return uId;
    }

    public void setUId(long uId) {
        this.uId = uId;
    }

    public long getUResourceId() {
        return uResourceId;
    }

    public void setUResourceId(long uResourceId) {
        this.uResourceId = uResourceId;
    }

    public String getStrText1() {
        return strText1;
    }

    public void setStrText1(String strText1) {
        this.strText1 = strText1;
    }

    public String getStrText2() {
        return strText2;
    }

    public void setStrText2(String strText2) {
        this.strText2 = strText2;
    }

    public String getStrText3() {
        return strText3;
    }

    public void setStrText3(String strText3) {
        this.strText3 = strText3;
    }

    public String getStrText4() {
        return strText4;
    }

    public void setStrText4(String strText4) {
        this.strText4 = strText4;
    }

    public String getStrText5() {
        return strText5;
    }

    public void setStrText5(String strText5) {
        this.strText5 = strText5;
    }

    public String getStrCountText() {
        return strCountText;
    }

    public void setStrCountText(String strCountText) {
        this.strCountText = strCountText;
    }

    public String getStrCountExtendText() {
        return strCountExtendText;
    }

    public void setStrCountExtendText(String strCountExtendText) {
        this.strCountExtendText = strCountExtendText;
    }

    public int getEStatus() {
        return eStatus;
    }

    public void setEStatus(int eStatus) {
        this.eStatus = eStatus;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public String getStrIconUrl() {
        return strIconUrl;
    }

    public void setStrIconUrl(String strIconUrl) {
        this.strIconUrl = strIconUrl;
    }

    public String getStrAge() {
        return strAge;
    }

    public void setStrAge(String strAge) {
        this.strAge = strAge;
    }

    public String getStrSex() {
        return strSex;
    }

    public void setStrSex(String strSex) {
        this.strSex = strSex;
    }

    public String getStrExtend1() {
        return strExtend1;
    }

    public void setStrExtend1(String strExtend1) {
        this.strExtend1 = strExtend1;
    }

    public String getStrExtend2() {
        return strExtend2;
    }

    public void setStrExtend2(String strExtend2) {
        this.strExtend2 = strExtend2;
    }

    public String getStrExtend3() {
        return strExtend3;
    }

    public void setStrExtend3(String strExtend3) {
        this.strExtend3 = strExtend3;
    }

    /**
     * Compares all seventeen fields through JceUtil.equals in tag order and stops at the first
     * mismatch; a null argument gives false.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SIndexPageItem t = (SIndexPageItem) o;
        return (JceUtil.equals(uId, t.uId))
                && (JceUtil.equals(uResourceId, t.uResourceId))
                && (JceUtil.equals(strText1, t.strText1))
                && (JceUtil.equals(strText2, t.strText2))
                && (JceUtil.equals(strText3, t.strText3))
                && (JceUtil.equals(strText4, t.strText4))
                && (JceUtil.equals(strText5, t.strText5))
                && (JceUtil.equals(strCountText, t.strCountText))
                && (JceUtil.equals(strCountExtendText, t.strCountExtendText))
                && (JceUtil.equals(eStatus, t.eStatus))
                && (JceUtil.equals(uStamp, t.uStamp))
                && (JceUtil.equals(strIconUrl, t.strIconUrl))
                && (JceUtil.equals(strAge, t.strAge))
                && (JceUtil.equals(strSex, t.strSex))
                && (JceUtil.equals(strExtend1, t.strExtend1))
                && (JceUtil.equals(strExtend2, t.strExtend2))
                && (JceUtil.equals(strExtend3, t.strExtend3));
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
     * Relies on Object.clone, so the copy is shallow and shares the same String references, which
     * strings being immutable makes harmless.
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
     * Numeric fields at tags 0, 1, 9 and 10 are always written; each string is written only when
     * non-null, so a null leaves its tag absent instead of writing an empty value.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(uId, 0);
        _os.write(uResourceId, 1);
        // Example: with strText1 null and strText2 "a", the output holds tag 3 but no tag 2, and
        // readFrom on that data finds tag 2 absent.
        if (null != strText1) {
            _os.write(strText1, 2);
        }
        if (null != strText2) {
            _os.write(strText2, 3);
        }
        if (null != strText3) {
            _os.write(strText3, 4);
        }
        if (null != strText4) {
            _os.write(strText4, 5);
        }
        if (null != strText5) {
            _os.write(strText5, 6);
        }
        if (null != strCountText) {
            _os.write(strCountText, 7);
        }
        if (null != strCountExtendText) {
            _os.write(strCountExtendText, 8);
        }
        // eStatus and uStamp sit between the two runs of strings, at tags 9 and 10, and as
        // primitives need no null check.
        _os.write(eStatus, 9);
        _os.write(uStamp, 10);
        if (null != strIconUrl) {
            _os.write(strIconUrl, 11);
        }
        if (null != strAge) {
            _os.write(strAge, 12);
        }
        if (null != strSex) {
            _os.write(strSex, 13);
        }
        if (null != strExtend1) {
            _os.write(strExtend1, 14);
        }
        if (null != strExtend2) {
            _os.write(strExtend2, 15);
        }
        if (null != strExtend3) {
            _os.write(strExtend3, 16);
        }
    }

    static int cache_eStatus = 0;

    /**
     * Reads tags 0 to 16 in the order writeTo wrote them; changing a tag on only one side makes
     * the two methods disagree about which bytes belong to which field. For numeric reads the
     * current field value is passed as the default, which is 0 on a new object.
     */
    public void readFrom(JceInputStream _is) {
        // Only tag 0 is required; every later tag is read as optional.
        uId = _is.read(uId, 0, true);
        uResourceId = _is.read(uResourceId, 1, false);
        strText1 = _is.readString(2, false);
        strText2 = _is.readString(3, false);
        strText3 = _is.readString(4, false);
        strText4 = _is.readString(5, false);
        strText5 = _is.readString(6, false);
        strCountText = _is.readString(7, false);
        strCountExtendText = _is.readString(8, false);
        eStatus = _is.read(eStatus, 9, false);
        uStamp = _is.read(uStamp, 10, false);
        strIconUrl = _is.readString(11, false);
        strAge = _is.readString(12, false);
        strSex = _is.readString(13, false);
        strExtend1 = _is.readString(14, false);
        strExtend2 = _is.readString(15, false);
        strExtend3 = _is.readString(16, false);
    }

    /**
     * Appends each field with its name as a literal label at the given indent level, in tag order;
     * renaming a field does not change its label unless the string here changes too.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uId, "uId");
        _ds.display(uResourceId, "uResourceId");
        _ds.display(strText1, "strText1");
        _ds.display(strText2, "strText2");
        _ds.display(strText3, "strText3");
        _ds.display(strText4, "strText4");
        _ds.display(strText5, "strText5");
        _ds.display(strCountText, "strCountText");
        _ds.display(strCountExtendText, "strCountExtendText");
        _ds.display(eStatus, "eStatus");
        _ds.display(uStamp, "uStamp");
        _ds.display(strIconUrl, "strIconUrl");
        _ds.display(strAge, "strAge");
        _ds.display(strSex, "strSex");
        _ds.display(strExtend1, "strExtend1");
        _ds.display(strExtend2, "strExtend2");
        _ds.display(strExtend3, "strExtend3");
    }

    /**
     * Appends only the values, without labels, in the same tag order as display.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uId, true);
        _ds.displaySimple(uResourceId, true);
        _ds.displaySimple(strText1, true);
        _ds.displaySimple(strText2, true);
        _ds.displaySimple(strText3, true);
        _ds.displaySimple(strText4, true);
        _ds.displaySimple(strText5, true);
        _ds.displaySimple(strCountText, true);
        _ds.displaySimple(strCountExtendText, true);
        _ds.displaySimple(eStatus, true);
        _ds.displaySimple(uStamp, true);
        _ds.displaySimple(strIconUrl, true);
        _ds.displaySimple(strAge, true);
        _ds.displaySimple(strSex, true);
        _ds.displaySimple(strExtend1, true);
        _ds.displaySimple(strExtend2, true);
        // The final field passes false and every earlier one passes true; a field appended after
        // strExtend3 must take the false, and this line must switch to true.
        _ds.displaySimple(strExtend3, false);
    }

}
