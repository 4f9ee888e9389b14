/*
 * Carries a reply holding a list of theme categories and two long counters, encoded as JCE tags 0
 * to 2. writeTo emits the counters unconditionally and the list only when it is non-null. readFrom
 * reads the same tags back, requiring only tag 0 and decoding the list against a static
 * one-element template built at class load. display and displaySimple print the fields in tag
 * order. The class holds no logic beyond this mapping, and its public fields can be assigned
 * directly as well as through the setters.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetThemeCategorysResp extends JceStruct implements Cloneable
{
    public long uStamp;
    public long uTotal;
    /**
     * Tag 2. A null list is simply not encoded.
     */
    public ArrayList<SThemeCategory> vecCategorys;
    /**
     * Shared template filled once in the static block with one default SThemeCategory. readFrom
     * uses it to learn the element type of tag 2.
     */
    static ArrayList<SThemeCategory> cache_vecCategorys;
    
    public SGetThemeCategorysResp() {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vecCategorys = null;
    }
    
    /**
     * Defaults are applied first, then the arguments. The list reference is stored as given.
     */
    public SGetThemeCategorysResp(final long uStamp, final long uTotal, final ArrayList<SThemeCategory> vecCategorys) {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vecCategorys = null;
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vecCategorys = vecCategorys;
    }
    
    public String className() {
        return "KP.SGetThemeCategorysResp";
    }
    
    public String fullClassName() {
        return "KP.SGetThemeCategorysResp";
    }
    
    public long getUStamp() {
        return this.uStamp;
    }
    
    public void setUStamp(final long uStamp) {
        this.uStamp = uStamp;
    }
    
    public long getUTotal() {
        return this.uTotal;
    }
    
    public void setUTotal(final long uTotal) {
        this.uTotal = uTotal;
    }
    
    public ArrayList<SThemeCategory> getVecCategorys() {
        return this.vecCategorys;
    }
    
    public void setVecCategorys(final ArrayList<SThemeCategory> vecCategorys) {
        this.vecCategorys = vecCategorys;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final SGetThemeCategorysResp sGetThemeCategorysResp = (SGetThemeCategorysResp)o;
        // All three fields must match through JceUtil.equals for the objects to count as equal.
        return JceUtil.equals(this.uStamp, sGetThemeCategorysResp.uStamp) && JceUtil.equals(this.uTotal, sGetThemeCategorysResp.uTotal) && JceUtil.equals(this.vecCategorys, sGetThemeCategorysResp.vecCategorys);
    }
    
    @Override
    public int hashCode() {
        try {
            // The exception exists only to print a trace, and the method then returns 0 for every
            // instance.
            throw new Exception("Need define key first!");
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
    
    @Override
    public Object clone() {
        Object clone = null;
        try {
            // Object.clone copies field values only, so vecCategorys is shared with the clone.
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uStamp, 0);
        jceOutputStream.write(this.uTotal, 1);
        // For example, uStamp=9, uTotal=4 and a null list write tags 0 and 1. Reading that back
        // leaves tag 2 to the optional path.
        if (this.vecCategorys != null) {
            jceOutputStream.write(this.vecCategorys, 2);
        }
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Only tag 0 is required, matching the fields writeTo can leave out.
        this.uStamp = jceInputStream.read(this.uStamp, 0, true);
        this.uTotal = jceInputStream.read(this.uTotal, 1, false);
        this.vecCategorys = (ArrayList<SThemeCategory>)jceInputStream.read(SGetThemeCategorysResp.cache_vecCategorys, 2, false);
    }
    
    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.uStamp, "uStamp");
        jceDisplayer.display(this.uTotal, "uTotal");
        jceDisplayer.display(this.vecCategorys, "vecCategorys");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // The boolean is true for all but the final value, which controls the separator between
        // items.
        jceDisplayer.displaySimple(this.uStamp, true);
        jceDisplayer.displaySimple(this.uTotal, true);
        jceDisplayer.displaySimple(this.vecCategorys, false);
    }
    
    static {
        (SGetThemeCategorysResp.cache_vecCategorys = new ArrayList<SThemeCategory>()).add(new SThemeCategory());
    }
}
