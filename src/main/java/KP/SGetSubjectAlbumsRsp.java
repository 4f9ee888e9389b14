/*
 * Holds a reply that pairs one subject with a list of albums and two long counters, and converts
 * it to and from the tagged JCE binary form. writeTo emits the fields under tags 0 to 3, and
 * readFrom reads them back by the same tags. The display methods list the fields in that same
 * order. The two static cache fields are built once at class load and passed to readFrom as
 * templates for the list element type and the nested struct.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetSubjectAlbumsRsp extends JceStruct implements Cloneable
{
    public long uStamp;
    public long uTotal;
    /**
     * Tag 2. writeTo leaves it out of the stream entirely when it is null.
     */
    public ArrayList<SAlbum> vecAlbums;
    /**
     * Tag 3. Like the list, it is written only when non-null.
     */
    public SSubject sSubject;
    /**
     * Shared by all instances and filled in the static block with one default SAlbum. readFrom
     * hands it to the stream so tag 2 can be decoded as a list of SAlbum; it is not the decoded
     * result.
     */
    static ArrayList<SAlbum> cache_vecAlbums;
    static SSubject cache_sSubject;
    
    public SGetSubjectAlbumsRsp() {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vecAlbums = null;
        this.sSubject = null;
    }
    
    /**
     * Fields first take the no-arg defaults and are then overwritten. The list and subject are
     * stored by reference, not copied.
     */
    public SGetSubjectAlbumsRsp(final long uStamp, final long uTotal, final ArrayList<SAlbum> vecAlbums, final SSubject sSubject) {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vecAlbums = null;
        this.sSubject = null;
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vecAlbums = vecAlbums;
        this.sSubject = sSubject;
    }
    
    public String className() {
        return "KP.SGetSubjectAlbumsRsp";
    }
    
    public String fullClassName() {
        return "KP.SGetSubjectAlbumsRsp";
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
    
    public ArrayList<SAlbum> getVecAlbums() {
        return this.vecAlbums;
    }
    
    public void setVecAlbums(final ArrayList<SAlbum> vecAlbums) {
        this.vecAlbums = vecAlbums;
    }
    
    public SSubject getSSubject() {
        return this.sSubject;
    }
    
    public void setSSubject(final SSubject sSubject) {
        this.sSubject = sSubject;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final SGetSubjectAlbumsRsp sGetSubjectAlbumsRsp = (SGetSubjectAlbumsRsp)o;
        // Compares field by field through JceUtil.equals, in the same order the fields are
        // encoded.
        return JceUtil.equals(this.uStamp, sGetSubjectAlbumsRsp.uStamp) && JceUtil.equals(this.uTotal, sGetSubjectAlbumsRsp.uTotal) && JceUtil.equals(this.vecAlbums, sGetSubjectAlbumsRsp.vecAlbums) && JceUtil.equals(this.sSubject, sGetSubjectAlbumsRsp.sSubject);
    }
    
    @Override
    public int hashCode() {
        try {
            // Every instance ends up returning 0 after printing a stack trace, so objects that
            // compare equal still share a hash code.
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
            // Object.clone makes a shallow copy: the clone shares the same vecAlbums list and
            // sSubject object as this one.
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uStamp, 0);
        jceOutputStream.write(this.uTotal, 1);
        // Null parts are skipped. For example, uStamp=5, uTotal=2 and vecAlbums=null write only
        // tags 0 and 1, plus tag 3 if sSubject is set.
        if (this.vecAlbums != null) {
            jceOutputStream.write(this.vecAlbums, 2);
        }
        if (this.sSubject != null) {
            jceOutputStream.write(this.sSubject, 3);
        }
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Only tag 0 is required. Tags 1 to 3 are optional, which matches writeTo's ability to
        // omit tags 2 and 3.
        this.uStamp = jceInputStream.read(this.uStamp, 0, true);
        this.uTotal = jceInputStream.read(this.uTotal, 1, false);
        this.vecAlbums = (ArrayList<SAlbum>)jceInputStream.read(SGetSubjectAlbumsRsp.cache_vecAlbums, 2, false);
        this.sSubject = (SSubject)jceInputStream.read(SGetSubjectAlbumsRsp.cache_sSubject, 3, false);
    }
    
    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.uStamp, "uStamp");
        jceDisplayer.display(this.uTotal, "uTotal");
        jceDisplayer.display(this.vecAlbums, "vecAlbums");
        jceDisplayer.display(this.sSubject, "sSubject");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // The flag is true for every field but the last, which in JceDisplayer controls whether a
        // separator follows the value.
        jceDisplayer.displaySimple(this.uStamp, true);
        jceDisplayer.displaySimple(this.uTotal, true);
        jceDisplayer.displaySimple(this.vecAlbums, true);
        jceDisplayer.displaySimple(this.sSubject, false);
    }
    
    static {
        SGetSubjectAlbumsRsp.cache_vecAlbums = new ArrayList<SAlbum>();
        SGetSubjectAlbumsRsp.cache_vecAlbums.add(new SAlbum());
        SGetSubjectAlbumsRsp.cache_sSubject = new SSubject();
    }
}
