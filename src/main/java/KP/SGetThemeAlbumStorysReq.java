/*
 * Holds a request that names one album by a numeric ID, with an SComm block and an int source
 * value, and encodes it as JCE tags 0 to 2. Here writeTo has no null checks and readFrom marks
 * every tag required, so all three fields travel in each message. The static SComm template built
 * at class load is what readFrom hands the stream to decode tag 1.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetThemeAlbumStorysReq extends JceStruct implements Cloneable
{
    /**
     * Tag 0, which comes first in the encoding.
     */
    public long uAlbumID;
    public SComm sComm;
    /**
     * A plain int at tag 2. Both constructors start it at 0 before any argument is applied.
     */
    public int eSrc;
    /**
     * Created once in the static block and used only as the decoding template for tag 1.
     */
    static SComm cache_sComm;
    static int cache_eSrc = 0;
    
    public SGetThemeAlbumStorysReq() {
        this.uAlbumID = 0L;
        this.sComm = null;
        this.eSrc = 0;
    }
    
    /**
     * Defaults are set first and then replaced by the arguments. sComm is stored by reference.
     */
    public SGetThemeAlbumStorysReq(final long uAlbumID, final SComm sComm, final int eSrc) {
        this.uAlbumID = 0L;
        this.sComm = null;
        this.eSrc = 0;
        this.uAlbumID = uAlbumID;
        this.sComm = sComm;
        this.eSrc = eSrc;
    }
    
    public String className() {
        return "KP.SGetThemeAlbumStorysReq";
    }
    
    public String fullClassName() {
        return "KP.SGetThemeAlbumStorysReq";
    }
    
    public long getUAlbumID() {
        return this.uAlbumID;
    }
    
    public void setUAlbumID(final long uAlbumID) {
        this.uAlbumID = uAlbumID;
    }
    
    public SComm getSComm() {
        return this.sComm;
    }
    
    public void setSComm(final SComm sComm) {
        this.sComm = sComm;
    }
    
    public int getESrc() {
        return this.eSrc;
    }
    
    public void setESrc(final int eSrc) {
        this.eSrc = eSrc;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final SGetThemeAlbumStorysReq sGetThemeAlbumStorysReq = (SGetThemeAlbumStorysReq)o;
        return JceUtil.equals(this.uAlbumID, sGetThemeAlbumStorysReq.uAlbumID) && JceUtil.equals(this.sComm, sGetThemeAlbumStorysReq.sComm) && JceUtil.equals(this.eSrc, sGetThemeAlbumStorysReq.eSrc);
    }
    
    @Override
    public int hashCode() {
        try {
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
            // The shallow copy shares the same sComm instance with the original.
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uAlbumID, 0);
        // sComm is written with no null check, just like the two primitive fields.
        jceOutputStream.write(this.sComm, 1);
        jceOutputStream.write(this.eSrc, 2);
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // All three tags are required, mirroring writeTo, which always writes them.
        this.uAlbumID = jceInputStream.read(this.uAlbumID, 0, true);
        this.sComm = (SComm)jceInputStream.read(SGetThemeAlbumStorysReq.cache_sComm, 1, true);
        this.eSrc = jceInputStream.read(this.eSrc, 2, true);
    }
    
    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.uAlbumID, "uAlbumID");
        jceDisplayer.display(this.sComm, "sComm");
        jceDisplayer.display(this.eSrc, "eSrc");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // Only the last value passes false, which in JceDisplayer leaves off the trailing
        // separator.
        jceDisplayer.displaySimple(this.uAlbumID, true);
        jceDisplayer.displaySimple(this.sComm, true);
        jceDisplayer.displaySimple(this.eSrc, false);
    }
    
    static {
        SGetThemeAlbumStorysReq.cache_sComm = new SComm();
    }
}
