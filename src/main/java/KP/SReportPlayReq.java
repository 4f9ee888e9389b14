/*
 * Carries a play report as a JCE struct holding one optional list of SCountItem at tag 0. writeTo
 * leaves the tag out when the list is null, and readFrom reads it as not required. A static sample
 * list built once at class load tells the stream what element type to decode.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SReportPlayReq extends JceStruct
        implements Cloneable {
    /**
     * Starts null, which writeTo treats as absent rather than as an empty list.
     */
    public ArrayList<SCountItem> vcountList = null;

    public SReportPlayReq() {
    }

    public SReportPlayReq(ArrayList<SCountItem> vcountList) {
        this.vcountList = vcountList;
    }

    public ArrayList<SCountItem> getVcountList() {
        return this.vcountList;
    }

    public void setVcountList(ArrayList<SCountItem> vcountList) {
        this.vcountList = vcountList;
    }

    public boolean equals(Object o) {
        if (o == null) return false;
        SReportPlayReq t = (SReportPlayReq) o;
        return (JceUtil.equals(this.vcountList, t.vcountList));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (this.vcountList != null) {
            _os.write(this.vcountList, 0);
        }
    }

    /**
     * Shared by every instance and filled in the static block below with one default SCountItem;
     * readFrom only passes it to the stream as a sample.
     */
    static ArrayList<SCountItem> cache_vcountList = new ArrayList();

    static {
        SCountItem countItem = new SCountItem();
        cache_vcountList.add(countItem);
    }

    public void readFrom(JceInputStream _is) {
        // Tag 0 is optional here, which matches writeTo omitting it when vcountList is null.
        this.vcountList = ((ArrayList) _is.read(cache_vcountList, 0, false));
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vcountList, "vcountList");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vcountList, false);
    }

    public String className() {
        return "KP.SReportPlayReq";
    }

    public String fullClassName() {
        return "KP.SReportPlayReq";
    }
}
