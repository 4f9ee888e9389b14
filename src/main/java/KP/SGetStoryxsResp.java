/*
 * Defines a response that lists SStoryx entries as a JCE struct: uStamp at tag 0, uTotal at tag 1
 * and vecStorys at tag 2. Only uStamp is required on read, while uTotal and vecStorys are
 * optional. writeTo leaves tag 2 out when the list is null, and the optional read of tag 2 accepts
 * a message without it. The static cache_vecStorys supplies the element type for decoding the
 * list.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetStoryxsResp extends JceStruct implements Cloneable {
    public String className() {
        return "KP.SGetStoryxsResp";
    }

    public String fullClassName() {
        return "KP.SGetStoryxsResp";
    }

    public SGetStoryxsResp() {
        this.uStamp = 0L;

        this.uTotal = 0L;

        // vecStorys starts null, which writeTo treats as absent rather than as an empty list.
        this.vecStorys = null;
    }

    public long uStamp;

    public long uTotal;

    public ArrayList<SStoryx> vecStorys;

    public SGetStoryxsResp(long uStamp, long uTotal, ArrayList<SStoryx> vecStorys) {
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vecStorys = vecStorys;
    }

    public long getUStamp() {
        return uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public long getUTotal() {
        return uTotal;
    }

    public void setUTotal(long uTotal) {
        this.uTotal = uTotal;
    }

    public ArrayList<SStoryx> getVecStorys() {
        return vecStorys;
    }

    public void setVecStorys(ArrayList<SStoryx> vecStorys) {
        this.vecStorys = vecStorys;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // All three fields must match: the longs as values and vecStorys through JceUtil.equals
        // over the lists.
        SGetStoryxsResp t = (SGetStoryxsResp) o;
        return (JceUtil.equals(this.uStamp, t.uStamp))
                && (JceUtil.equals(this.uTotal, t.uTotal))
                && (JceUtil.equals(this.vecStorys, t.vecStorys));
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
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.uStamp, 0);

        _os.write(this.uTotal, 1);
        // With a null list, tag 2 is not written at all, so a reader sees the field as absent.
        if (this.vecStorys != null) {
            _os.write(this.vecStorys, 2);
        }
    }

    /**
     * Built once in the static block below with a single default SStoryx, so the reader can see
     * the element type when decoding tag 2.
     */
    static ArrayList<SStoryx> cache_vecStorys;

    static {
        cache_vecStorys = new ArrayList();

        SStoryx storyx = new SStoryx();
        cache_vecStorys.add(storyx);
    }

    public void readFrom(JceInputStream _is) {
        this.uStamp = _is.read(this.uStamp, 0, true);

        // Optional: when tag 1 is absent, the current uTotal is passed in as the default, so it
        // stays 0 after default construction.
        this.uTotal = _is.read(this.uTotal, 1, false);

        // Optional tag 2; the raw ArrayList cast relies on the reader building SStoryx elements
        // from the sample in cache_vecStorys.
        this.vecStorys = ((ArrayList) _is.read(cache_vecStorys, 2, false));
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.uStamp, "uStamp");

        _ds.display(this.uTotal, "uTotal");

        _ds.display(this.vecStorys, "vecStorys");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.displaySimple(this.uStamp, true);

        _ds.displaySimple(this.uTotal, true);

        // false on vecStorys, the last field, so no separator follows it.
        _ds.displaySimple(this.vecStorys, false);
    }
}
