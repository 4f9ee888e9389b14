/*
 * Holds one activity record, a numeric id plus six text fields, and converts it to and from the
 * JCE tagged binary format. writeTo emits the fields under tags 0 to 6, and readFrom reads the
 * same tags back, all marked required. Both methods must keep identical tag numbers for a round
 * trip to restore every field. display and displaySimple render the same seven fields as text into
 * the caller's StringBuilder.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SActivity extends JceStruct implements Cloneable {

    /**
     * Both name methods return the package-qualified name as a literal, so moving or renaming the
     * class means editing these strings by hand.
     */
    public String className() {
        return "KP.SActivity";
    }

    public String fullClassName() {
        return "KP.SActivity";
    }

    public SActivity() {
    }

    /**
     * Stores each argument as given, so a null string replaces the empty-string default that the
     * no-argument constructor leaves in place.
     */
    public SActivity(long uID, String strTitle, String strInfo, String strCancel, String strDoText,
            String strDoAction, String strPic) {
        this.uID = uID;
        this.strTitle = strTitle;
        this.strInfo = strInfo;
        this.strCancel = strCancel;
        this.strDoText = strDoText;
        this.strDoAction = strDoAction;
        this.strPic = strPic;
    }

    public long uID = 0;
    public long getUID() {
        return uID;
    }
    public void setUID(long uID) {
        this.uID = uID;
    }

    public String strTitle = "";
    public String getStrTitle() {
        return strTitle;
    }
    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public String strInfo = "";
    public String getStrInfo() {
        return strInfo;
    }
    public void setStrInfo(String strInfo) {
        this.strInfo = strInfo;
    }

    public String strCancel = "";
    public String getStrCancel() {
        return strCancel;
    }
    public void setStrCancel(String strCancel) {
        this.strCancel = strCancel;
    }

    public String strDoText = "";
    public String getStrDoText() {
        return strDoText;
    }
    public void setStrDoText(String strDoText) {
        this.strDoText = strDoText;
    }

    public String strDoAction = "";
    public String getStrDoAction() {
        return strDoAction;
    }
    public void setStrDoAction(String strDoAction) {
        this.strDoAction = strDoAction;
    }

    public String strPic = "";
    public String getStrPic() {
        return strPic;
    }
    public void setStrPic(String strPic) {
        this.strPic = strPic;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SActivity t = (SActivity) o;
        // Two records are equal only when all seven fields match, each compared through
        // JceUtil.equals in declaration order.
        return (JceUtil.equals(uID, t.uID))
            && (JceUtil.equals(strTitle, t.strTitle))
            && (JceUtil.equals(strInfo, t.strInfo))
            && (JceUtil.equals(strCancel, t.strCancel))
            && (JceUtil.equals(strDoText, t.strDoText))
            && (JceUtil.equals(strDoAction, t.strDoAction))
            && (JceUtil.equals(strPic, t.strPic));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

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
    public void writeTo(JceOutputStream _os) {
        // Each field goes out under a fixed tag, 0 for uID through 6 for strPic; these numbers
        // must stay in step with readFrom and with whatever peer decodes the bytes.
        _os.write(uID, 0);
        _os.write(strTitle, 1);
        _os.write(strInfo, 2);
        _os.write(strCancel, 3);
        _os.write(strDoText, 4);
        _os.write(strDoAction, 5);
        _os.write(strPic, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is read as required; the current uID is passed in so the long overload is
        // chosen, and the decoded result overwrites the field.
        this.uID = _is.read(uID, 0, true);
        this.strTitle = _is.readString(1, true);
        this.strInfo = _is.readString(2, true);
        this.strCancel = _is.readString(3, true);
        this.strDoText = _is.readString(4, true);
        this.strDoAction = _is.readString(5, true);
        this.strPic = _is.readString(6, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Writes each field with its name at indent depth _level, in the same order as the tags.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(strTitle, "strTitle");
        _ds.display(strInfo, "strInfo");
        _ds.display(strCancel, "strCancel");
        _ds.display(strDoText, "strDoText");
        _ds.display(strDoAction, "strDoAction");
        _ds.display(strPic, "strPic");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        // Prints values without names; the boolean is true for every field except strPic, the last
        // one.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(strTitle, true);
        _ds.displaySimple(strInfo, true);
        _ds.displaySimple(strCancel, true);
        _ds.displaySimple(strDoText, true);
        _ds.displaySimple(strDoAction, true);
        _ds.displaySimple(strPic, false);
    }
}
