/*
 * Carries a reply holding a list of SMixStory entries and two long counters, encoded as JCE tags 0
 * to 2. writeTo writes the counters every time and the list only when present, and readFrom reads
 * the same tags back with only tag 0 required. A static one-element list built at class load
 * serves as the type template that lets readFrom decode tag 2. Getters and setters expose the
 * fields directly, and clone copies them shallowly.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetThemeAlbumStorysResp extends JceStruct implements Cloneable
{
    public long uStamp;
    public long uTotal;
    /**
     * Tag 2. It may be null, in which case writeTo omits it.
     */
    public ArrayList<SMixStory> vStorys;
    /**
     * Filled once in the static block with a single default SMixStory. It guides readFrom's
     * decoding of tag 2 and is shared by every instance.
     */
    static ArrayList<SMixStory> cache_vStorys;
    
    public SGetThemeAlbumStorysResp() {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vStorys = null;
    }
    
    /**
     * Starts from the no-arg defaults and then stores the arguments; the list is kept by
     * reference, not copied.
     */
    public SGetThemeAlbumStorysResp(final long uStamp, final long uTotal, final ArrayList<SMixStory> vStorys) {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vStorys = null;
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vStorys = vStorys;
    }
    
    public String className() {
        return "KP.SGetThemeAlbumStorysResp";
    }
    
    public String fullClassName() {
        return "KP.SGetThemeAlbumStorysResp";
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
    
    public ArrayList<SMixStory> getVStorys() {
        return this.vStorys;
    }
    
    public void setVStorys(final ArrayList<SMixStory> vStorys) {
        this.vStorys = vStorys;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final SGetThemeAlbumStorysResp sGetThemeAlbumStorysResp = (SGetThemeAlbumStorysResp)o;
        return JceUtil.equals(this.uStamp, sGetThemeAlbumStorysResp.uStamp) && JceUtil.equals(this.uTotal, sGetThemeAlbumStorysResp.uTotal) && JceUtil.equals(this.vStorys, sGetThemeAlbumStorysResp.vStorys);
    }
    
    @Override
    public int hashCode() {
        try {
            // Printing a trace and returning 0 means every instance shares one hash code.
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
            // Shallow copy: the clone shares the vStorys list with the source object.
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uStamp, 0);
        jceOutputStream.write(this.uTotal, 1);
        // For example, uStamp=3, uTotal=10 and vStorys=null encode only tags 0 and 1.
        if (this.vStorys != null) {
            jceOutputStream.write(this.vStorys, 2);
        }
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Tag 0 is required, and tags 1 and 2 may be absent, matching the optional list in
        // writeTo.
        this.uStamp = jceInputStream.read(this.uStamp, 0, true);
        this.uTotal = jceInputStream.read(this.uTotal, 1, false);
        this.vStorys = (ArrayList<SMixStory>)jceInputStream.read(SGetThemeAlbumStorysResp.cache_vStorys, 2, false);
    }
    
    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.uStamp, "uStamp");
        jceDisplayer.display(this.uTotal, "uTotal");
        jceDisplayer.display(this.vStorys, "vStorys");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // The flag is true for each value except the last one.
        jceDisplayer.displaySimple(this.uStamp, true);
        jceDisplayer.displaySimple(this.uTotal, true);
        jceDisplayer.displaySimple(this.vStorys, false);
    }
    
    static {
        (SGetThemeAlbumStorysResp.cache_vStorys = new ArrayList<SMixStory>()).add(new SMixStory());
    }
}
