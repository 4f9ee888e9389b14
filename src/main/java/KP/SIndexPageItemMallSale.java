/*
 * Holds one sale entry with an id, title, icon, link, description and status, and maps it to and
 * from JCE tags 0 to 5. Unlike the sibling structs, the defaults are set in the constructors
 * rather than on the field declarations. writeTo and readFrom share the tag order uId, strTitle,
 * strIcon, strlink, strDesc, eStatus; here the link sits at tag 3, whereas the click item puts
 * strLink at tag 4.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexPageItemMallSale extends JceStruct implements Cloneable {
    /**
     * Has no initializer, so it holds 0 by the language default.
     */
    static int cache_eStatus;
    public int eStatus;
    public String strDesc;
    public String strIcon;
    public String strTitle;
    public String strlink;
    public long uId;

    public String className() {
        return "KP.SIndexPageItemMallSale";
    }

    public String fullClassName() {
        return "KP.SIndexPageItemMallSale";
    }

    /**
     * Sets every field to a non-null default, so writeTo emits all six tags for a new instance.
     */
    public SIndexPageItemMallSale() {
        this.uId = 0;
        this.strTitle = "";
        this.strIcon = "";
        this.strlink = "";
        this.strDesc = "";
        this.eStatus = 0;
    }

    /**
     * Resets the defaults first and then overwrites each field with its argument, so the net
     * result is just the arguments; a null string argument stays null and writeTo skips it.
     */
    public SIndexPageItemMallSale(long uId, String strTitle, String strIcon, String strlink, String strDesc, int eStatus) {
        this.uId = 0;
        this.strTitle = "";
        this.strIcon = "";
        this.strlink = "";
        this.strDesc = "";
        this.eStatus = 0;
        this.uId = uId;
        this.strTitle = strTitle;
        this.strIcon = strIcon;
        this.strlink = strlink;
        this.strDesc = strDesc;
        this.eStatus = eStatus;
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

    public String getStrlink() {
        return this.strlink;
    }

    public void setStrlink(String strlink) {
        this.strlink = strlink;
    }

    public String getStrDesc() {
        return this.strDesc;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public int getEStatus() {
        return this.eStatus;
    }

    public void setEStatus(int eStatus) {
        this.eStatus = eStatus;
    }

    /**
     * Compares the six fields in order with JceUtil.equals; null yields false, and an argument of
     * another type throws ClassCastException at the cast.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SIndexPageItemMallSale sIndexPageItemMallSale = (SIndexPageItemMallSale) obj;
        return JceUtil.equals(this.uId, sIndexPageItemMallSale.uId) && JceUtil.equals(this.strTitle, sIndexPageItemMallSale.strTitle) && JceUtil.equals(this.strIcon, sIndexPageItemMallSale.strIcon) && JceUtil.equals(this.strlink, sIndexPageItemMallSale.strlink) && JceUtil.equals(this.strDesc, sIndexPageItemMallSale.strDesc) && JceUtil.equals(this.eStatus, sIndexPageItemMallSale.eStatus);
    }

    /**
     * Returns 0 for every instance and prints a stack trace on each call.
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
     * A CloneNotSupportedException from the superclass becomes a null result.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // uId and eStatus, being primitives, are always written; each string is written only when
        // non-null, so for example a null strDesc leaves tag 4 absent.
        jceOutputStream.write(this.uId, 0);
        String strTitle = this.strTitle;
        if (strTitle != null) {
            jceOutputStream.write(strTitle, 1);
        }
        String strIcon = this.strIcon;
        if (strIcon != null) {
            jceOutputStream.write(strIcon, 2);
        }
        String strlink = this.strlink;
        if (strlink != null) {
            jceOutputStream.write(strlink, 3);
        }
        String strDesc = this.strDesc;
        if (strDesc != null) {
            jceOutputStream.write(strDesc, 4);
        }
        jceOutputStream.write(this.eStatus, 5);
    }

    /**
     * Only tag 0 is required, so missing uId makes decoding fail. uId and eStatus pass their
     * current value as the fallback for an absent tag, while the strings take whatever readString
     * returns.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.uId = jceInputStream.read(this.uId, 0, true);
        this.strTitle = jceInputStream.readString(1, false);
        this.strIcon = jceInputStream.readString(2, false);
        this.strlink = jceInputStream.readString(3, false);
        this.strDesc = jceInputStream.readString(4, false);
        this.eStatus = jceInputStream.read(this.eStatus, 5, false);
    }

    /**
     * Labels each value with its field name, in the same order as the tags.
     */
    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uId, "uId");
        jceDisplayer.display(this.strTitle, "strTitle");
        jceDisplayer.display(this.strIcon, "strIcon");
        jceDisplayer.display(this.strlink, "strlink");
        jceDisplayer.display(this.strDesc, "strDesc");
        jceDisplayer.display(this.eStatus, "eStatus");
    }

    /**
     * Values follow the field order of display; eStatus, the last, gets false so that no separator
     * trails it.
     */
    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.uId, true);
        jceDisplayer.displaySimple(this.strTitle, true);
        jceDisplayer.displaySimple(this.strIcon, true);
        jceDisplayer.displaySimple(this.strlink, true);
        jceDisplayer.displaySimple(this.strDesc, true);
        jceDisplayer.displaySimple(this.eStatus, false);
    }
}
