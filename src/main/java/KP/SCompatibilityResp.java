/*
 * Carries a list of SStoryx stories and a list of long IDs as a two-field JCE struct. Tag 0 holds
 * the SStoryx list; it is always written and is required on read. Tag 1 holds the long list; it is
 * written only when non-null and is read as optional. Static prototype lists, built once at class
 * load, tell readFrom the element type of each list.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SCompatibilityResp extends JceStruct implements Cloneable {
    /**
     * Set to null here, then replaced in the static block by a one-element list of 0L that acts as
     * the decode template for tag 1.
     */
    static ArrayList<Long> cache_vecNotFount = null;
    /**
     * Holds a single default SStoryx so the decoder knows how to build the story elements.
     */
    static ArrayList<SStoryx> cache_vecStorys;
    public ArrayList<Long> vecNotFount;
    public ArrayList<SStoryx> vecStorys;

    public String className() {
        return "KP.SCompatibilityResp";
    }

    public String fullClassName() {
        return "KP.SCompatibilityResp";
    }

    public SCompatibilityResp() {
        this.vecStorys = null;
        this.vecNotFount = null;
    }

    public SCompatibilityResp(ArrayList<SStoryx> vecStorys, ArrayList<Long> vecNotFount) {
        this.vecStorys = null;
        this.vecNotFount = null;
        this.vecStorys = vecStorys;
        this.vecNotFount = vecNotFount;
    }

    public ArrayList<SStoryx> getVecStorys() {
        return this.vecStorys;
    }

    public void setVecStorys(ArrayList<SStoryx> vecStorys) {
        this.vecStorys = vecStorys;
    }

    public ArrayList<Long> getVecNotFount() {
        return this.vecNotFount;
    }

    public void setVecNotFount(ArrayList<Long> vecNotFount) {
        this.vecNotFount = vecNotFount;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SCompatibilityResp t = (SCompatibilityResp) o;
        return JceUtil.equals(this.vecStorys, t.vecStorys) && JceUtil.equals(this.vecNotFount, t.vecNotFount);
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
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
        _os.write(this.vecStorys, 0);
        // Skipping a null list leaves tag 1 absent, which readFrom accepts because that tag is
        // optional.
        if (this.vecNotFount != null) {
            _os.write(this.vecNotFount, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.vecStorys = (ArrayList) _is.read(cache_vecStorys, 0, true);
        // Optional read of tag 1, so a stream without the list still decodes. Tag 0, read just
        // above, stays required.
        this.vecNotFount = (ArrayList) _is.read(cache_vecNotFount, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vecStorys, "vecStorys");
        _ds.display(this.vecNotFount, "vecNotFount");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field except the last passes true, following the display order.
        _ds.displaySimple(this.vecStorys, true);
        _ds.displaySimple(this.vecNotFount, false);
    }

    static {
        Long defaultId = 0L;
        cache_vecStorys = new ArrayList<>();
        cache_vecStorys.add(new SStoryx());
        cache_vecNotFount = new ArrayList<>();
        cache_vecNotFount.add(defaultId);
    }
}
