/*
 * Response payload with a text field and a long counter, encoded and decoded with JCE tags 0 and
 * 1. readFrom demands the string but accepts a stream without the counter, and the display methods
 * print the same two fields as labelled or compact text.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SIndexRedPraiseFinishedRsp extends JceStruct implements Cloneable {

    public String sInfo = "";

    public long uCurr = 0;

    public SIndexRedPraiseFinishedRsp() {
    }

    public SIndexRedPraiseFinishedRsp(String sInfo, long uCurr) {
        this.sInfo = sInfo;
        this.uCurr = uCurr;
    }

    public String className() {
        return "KP.SIndexRedPraiseFinishedRsp";
    }

    public String fullClassName() {
        return "KP.SIndexRedPraiseFinishedRsp";
    }

    public String getSInfo() {
        return sInfo;
    }

    public void setSInfo(String sInfo) {
        this.sInfo = sInfo;
    }

    public long getUCurr() {
        return uCurr;
    }

    public void setUCurr(long uCurr) {
        this.uCurr = uCurr;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SIndexRedPraiseFinishedRsp t = (SIndexRedPraiseFinishedRsp) o;
        return (JceUtil.equals(this.sInfo, t.sInfo))
                && (JceUtil.equals(this.uCurr, t.uCurr));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // sInfo goes out without a null check, and readFrom marks tag 0 required, so it is the one
        // field a decoder cannot do without.
        _os.write(sInfo, 0);
        _os.write(uCurr, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sInfo = _is.readString(0, true);
        // Tag 1 is optional: when it is absent, the value passed in is kept, which is the current
        // uCurr (0 on a new object).
        uCurr = _is.read(uCurr, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sInfo, "sInfo");
        _ds.display(uCurr, "uCurr");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        // sInfo gets a trailing separator, and uCurr, the last field, does not.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sInfo, true);
        _ds.displaySimple(uCurr, false);
    }
}
