/*
 * Carries a reply made of a list of subjects and two long counters, encoded as JCE tags 0 to 2.
 * writeTo and readFrom walk the same tag order. The static list template built at class load tells
 * readFrom which element type tag 2 holds. Instances are plain mutable holders whose public fields
 * and setters are assigned directly, and clone copies them shallowly.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetSubjectRsp extends JceStruct implements Cloneable
{
    public long uStamp;
    public long uTotal;
    /**
     * Tag 2. It is written only when non-null.
     */
    public ArrayList<SSubject> vSubjects;
    /**
     * Filled once in the static block with one default SSubject so readFrom can decode the list
     * element type. It is shared across instances and never returned.
     */
    static ArrayList<SSubject> cache_vSubjects;
    
    public SGetSubjectRsp() {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vSubjects = null;
    }
    
    /**
     * The defaults are assigned first and then replaced by the arguments. The list is kept by
     * reference.
     */
    public SGetSubjectRsp(final long uStamp, final long uTotal, final ArrayList<SSubject> vSubjects) {
        this.uStamp = 0L;
        this.uTotal = 0L;
        this.vSubjects = null;
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vSubjects = vSubjects;
    }
    
    public String className() {
        return "KP.SGetSubjectRsp";
    }
    
    public String fullClassName() {
        return "KP.SGetSubjectRsp";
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
    
    public ArrayList<SSubject> getVSubjects() {
        return this.vSubjects;
    }
    
    public void setVSubjects(final ArrayList<SSubject> vSubjects) {
        this.vSubjects = vSubjects;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final SGetSubjectRsp sGetSubjectRsp = (SGetSubjectRsp)o;
        // Equality covers all three encoded fields through JceUtil.equals.
        return JceUtil.equals(this.uStamp, sGetSubjectRsp.uStamp) && JceUtil.equals(this.uTotal, sGetSubjectRsp.uTotal) && JceUtil.equals(this.vSubjects, sGetSubjectRsp.vSubjects);
    }
    
    @Override
    public int hashCode() {
        try {
            // The exception is thrown and caught at once, so every instance prints a trace and
            // hashes to 0.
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
            // The copy is shallow, so the clone and the original share one vSubjects list.
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uStamp, 0);
        jceOutputStream.write(this.uTotal, 1);
        // A null list writes nothing for tag 2. For example, uStamp=7 and uTotal=0 with no list
        // produce tags 0 and 1 only.
        if (this.vSubjects != null) {
            jceOutputStream.write(this.vSubjects, 2);
        }
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Tag 0 is required, while tags 1 and 2 are optional. A stream carrying only uStamp
        // therefore still decodes.
        this.uStamp = jceInputStream.read(this.uStamp, 0, true);
        this.uTotal = jceInputStream.read(this.uTotal, 1, false);
        this.vSubjects = (ArrayList<SSubject>)jceInputStream.read(SGetSubjectRsp.cache_vSubjects, 2, false);
    }
    
    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.uStamp, "uStamp");
        jceDisplayer.display(this.uTotal, "uTotal");
        jceDisplayer.display(this.vSubjects, "vSubjects");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // Every value but the last passes true, which in JceDisplayer governs the separator after
        // it.
        jceDisplayer.displaySimple(this.uStamp, true);
        jceDisplayer.displaySimple(this.uTotal, true);
        jceDisplayer.displaySimple(this.vSubjects, false);
    }
    
    static {
        (SGetSubjectRsp.cache_vSubjects = new ArrayList<SSubject>()).add(new SSubject());
    }
}
