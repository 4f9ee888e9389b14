/*
 * Response wrapping one list of SMobileVipInfo entries under JCE tag 0. writeTo omits the tag when
 * the list is null, and readFrom decodes it through the static cache_vTasks list, whose single
 * element is added by the static initializer. The list field starts null, so a default instance
 * writes no tags at all.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Collection;

public final class SGetMobileVipInfoRsp extends JceStruct implements Cloneable {
    /**
     * Shared by every instance; the shown code only adds one element at class initialization and
     * passes the list to readFrom, never changing it afterwards.
     */
    static ArrayList<SMobileVipInfo> cache_vTasks = new ArrayList<>();
    public ArrayList<SMobileVipInfo> vTasks = null;

    // Prototype element that tells the decoder the list's element type
    static {
        SMobileVipInfo prototype = new SMobileVipInfo();
        cache_vTasks.add(prototype);
    }

    public String className() {
        return "KP.SGetMobileVipInfoRsp";
    }

    public String fullClassName() {
        return "KP.SGetMobileVipInfoRsp";
    }

    public SGetMobileVipInfoRsp() {
    }

    public SGetMobileVipInfoRsp(ArrayList<SMobileVipInfo> vTasks) {
        this.vTasks = vTasks;
    }

    public ArrayList<SMobileVipInfo> getVTasks() {
        return this.vTasks;
    }

    public void setVTasks(ArrayList<SMobileVipInfo> vTasks) {
        this.vTasks = vTasks;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Returns false for null; otherwise the two lists are compared with JceUtil.equals.
        if (!JceUtil.equals(this.vTasks, ((SGetMobileVipInfoRsp) obj).vTasks)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException unused) {
        }
        return obj;
    }

    /**
     * A null list writes nothing, while an empty list is still written under tag 0.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        ArrayList<SMobileVipInfo> vTasks = this.vTasks;
        if (vTasks != null) {
            jceOutputStream.write((Collection) vTasks, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is optional; the result is cast from a raw ArrayList to the declared element type.
        this.vTasks = (ArrayList) jceInputStream.read(cache_vTasks, 0, false);
    }

    public void display(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).display((Collection) this.vTasks, "vTasks");
    }

    /**
     * false is passed because vTasks is the only and therefore the last field.
     */
    public void displaySimple(StringBuilder sb, int level) {
        new JceDisplayer(sb, level).displaySimple((Collection) this.vTasks, false);
    }
}
