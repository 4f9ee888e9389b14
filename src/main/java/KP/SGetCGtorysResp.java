/*
 * Response holding a stamp, a total count and a list of MaSStory items, encoded with JCE tags 0, 1
 * and 2. Only uStamp is required when decoding, while uTotal and vecStorys are optional. writeTo
 * skips the list entirely when it is null, so a peer may receive the message without tag 2. The
 * list's element prototype is built lazily on the first readFrom and shared by all instances
 * afterwards.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCGtorysResp extends JceStruct implements Cloneable {
    static ArrayList<MaSStory> cache_vecStorys;

    public long uStamp = 0;
    public long uTotal = 0;
    public ArrayList<MaSStory> vecStorys = null;

    public String className() {
        return "KP.SGetCGtorysResp";
    }

    public String fullClassName() {
        return "KP.SGetCGtorysResp";
    }

    public SGetCGtorysResp() {
    }

    public SGetCGtorysResp(long uStamp, long uTotal, ArrayList<MaSStory> vecStorys) {
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vecStorys = vecStorys;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public long getUTotal() {
        return this.uTotal;
    }

    public void setUTotal(long uTotal) {
        this.uTotal = uTotal;
    }

    public ArrayList<MaSStory> getVecStorys() {
        return this.vecStorys;
    }

    public void setVecStorys(ArrayList<MaSStory> vecStorys) {
        this.vecStorys = vecStorys;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetCGtorysResp t = (SGetCGtorysResp) o;
        return JceUtil.equals(this.uStamp, t.uStamp) && JceUtil.equals(this.uTotal, t.uTotal) && JceUtil.equals(this.vecStorys, t.vecStorys);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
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
        // Omitting a null list leaves tag 2 absent from the message, which readFrom accepts
        // because it reads that tag as optional.
        if (this.vecStorys != null) {
            _os.write(this.vecStorys, 2);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.uStamp = _is.read(this.uStamp, 0, true);
        // Optional read: if tag 1 is absent, the current uTotal is kept, which is 0 for a freshly
        // built object.
        this.uTotal = _is.read(this.uTotal, 1, false);
        // Builds the one-element prototype on first use, where the single MaSStory only tells the
        // reader which element type to construct.
        if (cache_vecStorys == null) {
            cache_vecStorys = new ArrayList<>();
            cache_vecStorys.add(new MaSStory());
        }
        this.vecStorys = (ArrayList) _is.read(cache_vecStorys, 2, false);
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
        _ds.displaySimple(this.vecStorys, false);
    }
}
