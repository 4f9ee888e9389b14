/*
 * Holds a configuration reply of ten fields, seven long and three String, and converts it to and
 * from the JCE tagged binary format. writeTo emits each field under its own tag, 0 through 9 in
 * declaration order, and readFrom reads the same tags back. The tag numbers in the two methods
 * must stay paired for a round trip to work. Tags 0 to 2 are read as required, while tags 3 to 9
 * are optional. display and displaySimple print the same fields in the same order, the first with
 * names and the second without.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * Every field starts at 0 or "", so a freshly built instance holds no null and writeTo emits all
 * ten tags.
 */
public final class SGetLCConfigResp extends JceStruct implements Cloneable {
    public long uRequestInterval = 0;
    public long uSyncInterval = 0;
    public long uNewOrOld = 0;
    public long uNewUserPush = 0;
    public long uOldUserPush = 0;
    /**
     * The three String fields can become null through a setter or the constructor, and writeTo
     * then skips their tags (5, 7 and 9).
     */
    public String strStoreUrl = "";
    public long uAdvSwitch = 0;
    public String strSallUrl = "";
    public long uMiaoMachineSwitch = 0;
    public String strJsonExtension = "";

    public String className() {
        return "KP.SGetLCConfigResp";
    }

    public String fullClassName() {
        return "KP.SGetLCConfigResp";
    }

    public SGetLCConfigResp() {
    }

    /**
     * Takes values in tag order 0 to 9 and stores them as given, so a null String passed here
     * leads writeTo to leave that tag out.
     */
    public SGetLCConfigResp(long uRequestInterval, long uSyncInterval, long uNewOrOld, long uNewUserPush, long uOldUserPush, String strStoreUrl, long uAdvSwitch, String strSallUrl, long uMiaoMachineSwitch, String strJsonExtension) {
        this.uRequestInterval = uRequestInterval;
        this.uSyncInterval = uSyncInterval;
        this.uNewOrOld = uNewOrOld;
        this.uNewUserPush = uNewUserPush;
        this.uOldUserPush = uOldUserPush;
        this.strStoreUrl = strStoreUrl;
        this.uAdvSwitch = uAdvSwitch;
        this.strSallUrl = strSallUrl;
        this.uMiaoMachineSwitch = uMiaoMachineSwitch;
        this.strJsonExtension = strJsonExtension;
    }

    public long getURequestInterval() {
        return this.uRequestInterval;
    }

    public void setURequestInterval(long uRequestInterval) {
        this.uRequestInterval = uRequestInterval;
    }

    public long getUSyncInterval() {
        return this.uSyncInterval;
    }

    public void setUSyncInterval(long uSyncInterval) {
        this.uSyncInterval = uSyncInterval;
    }

    public long getUNewOrOld() {
        return this.uNewOrOld;
    }

    public void setUNewOrOld(long uNewOrOld) {
        this.uNewOrOld = uNewOrOld;
    }

    public long getUNewUserPush() {
        return this.uNewUserPush;
    }

    public void setUNewUserPush(long uNewUserPush) {
        this.uNewUserPush = uNewUserPush;
    }

    public long getUOldUserPush() {
        return this.uOldUserPush;
    }

    public void setUOldUserPush(long uOldUserPush) {
        this.uOldUserPush = uOldUserPush;
    }

    public String getStrStoreUrl() {
        return this.strStoreUrl;
    }

    public void setStrStoreUrl(String strStoreUrl) {
        this.strStoreUrl = strStoreUrl;
    }

    public long getUAdvSwitch() {
        return this.uAdvSwitch;
    }

    public void setUAdvSwitch(long uAdvSwitch) {
        this.uAdvSwitch = uAdvSwitch;
    }

    public String getStrSallUrl() {
        return this.strSallUrl;
    }

    public void setStrSallUrl(String strSallUrl) {
        this.strSallUrl = strSallUrl;
    }

    public long getUMiaoMachineSwitch() {
        return this.uMiaoMachineSwitch;
    }

    public void setUMiaoMachineSwitch(long uMiaoMachineSwitch) {
        this.uMiaoMachineSwitch = uMiaoMachineSwitch;
    }

    public String getStrJsonExtension() {
        return this.strJsonExtension;
    }

    public void setStrJsonExtension(String strJsonExtension) {
        this.strJsonExtension = strJsonExtension;
    }

    /**
     * Returns false for null; otherwise casts the argument to this type and compares the ten
     * fields in declaration order with JceUtil.equals, returning false at the first difference.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetLCConfigResp sGetLCConfigResp = (SGetLCConfigResp) obj;
        if (!JceUtil.equals(this.uRequestInterval, sGetLCConfigResp.uRequestInterval) || !JceUtil.equals(this.uSyncInterval, sGetLCConfigResp.uSyncInterval) || !JceUtil.equals(this.uNewOrOld, sGetLCConfigResp.uNewOrOld) || !JceUtil.equals(this.uNewUserPush, sGetLCConfigResp.uNewUserPush) || !JceUtil.equals(this.uOldUserPush, sGetLCConfigResp.uOldUserPush) || !JceUtil.equals(this.strStoreUrl, sGetLCConfigResp.strStoreUrl) || !JceUtil.equals(this.uAdvSwitch, sGetLCConfigResp.uAdvSwitch) || !JceUtil.equals(this.strSallUrl, sGetLCConfigResp.strSallUrl) || !JceUtil.equals(this.uMiaoMachineSwitch, sGetLCConfigResp.uMiaoMachineSwitch) || !JceUtil.equals(this.strJsonExtension, sGetLCConfigResp.strJsonExtension)) {
            return false;
        }
        return true;
    }

    /**
     * Creates and catches an exception only to print its stack trace, then returns 0 for every
     * instance, so objects that equals treats as equal also hash alike.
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
     * Returns the copy made by super.clone(), or null if that call throws
     * CloneNotSupportedException.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException unused) {
        }
        return obj;
    }

    /**
     * Long fields are written unconditionally; each String is first read into a local and written
     * only when non-null, so a null String leaves its tag out of the stream entirely.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uRequestInterval, 0);
        jceOutputStream.write(this.uSyncInterval, 1);
        jceOutputStream.write(this.uNewOrOld, 2);
        jceOutputStream.write(this.uNewUserPush, 3);
        jceOutputStream.write(this.uOldUserPush, 4);
        String strStoreUrl = this.strStoreUrl;
        if (strStoreUrl != null) {
            jceOutputStream.write(strStoreUrl, 5);
        }
        jceOutputStream.write(this.uAdvSwitch, 6);
        String strSallUrl = this.strSallUrl;
        if (strSallUrl != null) {
            jceOutputStream.write(strSallUrl, 7);
        }
        jceOutputStream.write(this.uMiaoMachineSwitch, 8);
        String strJsonExtension = this.strJsonExtension;
        if (strJsonExtension != null) {
            jceOutputStream.write(strJsonExtension, 9);
        }
    }

    /**
     * Each long read passes the field's current value and its tag; tags 0 to 2 are flagged
     * required and the rest optional, in the same tag order writeTo uses. Example: a stream
     * holding only tags 0, 1 and 2 still fills uRequestInterval, uSyncInterval and uNewOrOld, with
     * every later field read as optional.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.uRequestInterval = jceInputStream.read(this.uRequestInterval, 0, true);
        this.uSyncInterval = jceInputStream.read(this.uSyncInterval, 1, true);
        this.uNewOrOld = jceInputStream.read(this.uNewOrOld, 2, true);
        this.uNewUserPush = jceInputStream.read(this.uNewUserPush, 3, false);
        this.uOldUserPush = jceInputStream.read(this.uOldUserPush, 4, false);
        // Unlike the long reads, readString is given no current value, so strStoreUrl, strSallUrl
        // and strJsonExtension take whatever readString returns for tags 5, 7 and 9.
        this.strStoreUrl = jceInputStream.readString(5, false);
        this.uAdvSwitch = jceInputStream.read(this.uAdvSwitch, 6, false);
        this.strSallUrl = jceInputStream.readString(7, false);
        this.uMiaoMachineSwitch = jceInputStream.read(this.uMiaoMachineSwitch, 8, false);
        this.strJsonExtension = jceInputStream.readString(9, false);
    }

    /**
     * Appends each field with its name to sb at the given indent level, in tag order 0 to 9.
     */
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uRequestInterval, "uRequestInterval");
        jceDisplayer.display(this.uSyncInterval, "uSyncInterval");
        jceDisplayer.display(this.uNewOrOld, "uNewOrOld");
        jceDisplayer.display(this.uNewUserPush, "uNewUserPush");
        jceDisplayer.display(this.uOldUserPush, "uOldUserPush");
        jceDisplayer.display(this.strStoreUrl, "strStoreUrl");
        jceDisplayer.display(this.uAdvSwitch, "uAdvSwitch");
        jceDisplayer.display(this.strSallUrl, "strSallUrl");
        jceDisplayer.display(this.uMiaoMachineSwitch, "uMiaoMachineSwitch");
        jceDisplayer.display(this.strJsonExtension, "strJsonExtension");
    }

    /**
     * Prints the same values without names; the boolean is true for every field except the last,
     * strJsonExtension, which passes false.
     */
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.uRequestInterval, true);
        jceDisplayer.displaySimple(this.uSyncInterval, true);
        jceDisplayer.displaySimple(this.uNewOrOld, true);
        jceDisplayer.displaySimple(this.uNewUserPush, true);
        jceDisplayer.displaySimple(this.uOldUserPush, true);
        jceDisplayer.displaySimple(this.strStoreUrl, true);
        jceDisplayer.displaySimple(this.uAdvSwitch, true);
        jceDisplayer.displaySimple(this.strSallUrl, true);
        jceDisplayer.displaySimple(this.uMiaoMachineSwitch, true);
        jceDisplayer.displaySimple(this.strJsonExtension, false);
    }
}
