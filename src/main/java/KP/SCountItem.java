package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * One entry of a play report (SReportPlayReq.vcountList): a story id and how often it
 * was played.
 */
public final class SCountItem extends JceStruct implements Cloneable {
    /**
     * The field order here and the tag numbers in writeTo and readFrom must agree with the peer
     * that decodes this struct. Changing a tag breaks the exchange.
     */
    public long uID = 0;
    public long uCount = 0;

    public String className() {
        return "KP.SCountItem";
    }

    public String fullClassName() {
        return "KP.SCountItem";
    }

    public SCountItem() {
    }

    public SCountItem(long uID, long uCount) {
        this.uID = uID;
        this.uCount = uCount;
    }

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public long getUCount() {
        return uCount;
    }

    public void setUCount(long uCount) {
        this.uCount = uCount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCountItem t = (SCountItem) o;
        return (JceUtil.equals(this.uID, t.uID))
                && (JceUtil.equals(this.uCount, t.uCount));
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
        // uID goes out at tag 0 and uCount at tag 1. These are the same tags readFrom expects.
        _os.write(uID, 0);
        _os.write(uCount, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // uID is required. uCount is optional, and its current value is passed in as the fallback
        // for when tag 1 is absent.
        uID = _is.read(uID, 0, true);
        uCount = _is.read(uCount, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID, "uID");
        _ds.display(uCount, "uCount");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(uCount, false);
    }
}
