/*
 * Response with a long type and an optional SDeviceActive DevInfo, in JCE tags 0 and 1. writeTo
 * always writes type, but writes DevInfo only when it is non-null. readFrom requires tag 0 and
 * treats tag 1 as optional, decoding it against the static cache_DevInfo template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetDeviceStatRsp extends JceStruct implements Cloneable {

    public long type = 0L;
    /**
     * Starts null, so an object made with the no-argument constructor serializes only tag 0.
     */
    public SDeviceActive DevInfo = null;

    public SGetDeviceStatRsp() {
    }

    public SGetDeviceStatRsp(long type, SDeviceActive DevInfo) {
        this.type = type;
        this.DevInfo = DevInfo;
    }

    public String className() {
        return "KP.SGetDeviceStatRsp";
    }

    public String fullClassName() {
        return "KP.SGetDeviceStatRsp";
    }

    public long getType() {
        return this.type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public SDeviceActive getDevInfo() {
        return this.DevInfo;
    }

    public void setDevInfo(SDeviceActive DevInfo) {
        this.DevInfo = DevInfo;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SGetDeviceStatRsp t = (SGetDeviceStatRsp) o;
            return JceUtil.equals(this.type, t.type) && JceUtil.equals(this.DevInfo, t.DevInfo);
        }
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * The copy is shallow, so DevInfo is shared between the clone and the original.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);
        if (this.DevInfo != null) {
            _os.write(this.DevInfo, 1);
        }

    }

    /**
     * Reads tag 0 and then tag 1, in the same order as writeTo. Tag 1 matches the null guard
     * there.
     */
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, true);
        this.DevInfo = (SDeviceActive) _is.read(cache_DevInfo, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.type, "type");
        _ds.display(this.DevInfo, "DevInfo");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.DevInfo, false);
    }

    /**
     * Created at class load and shared by all instances. It is used only as the decode template
     * for tag 1.
     */
    static SDeviceActive cache_DevInfo = new SDeviceActive();
}
