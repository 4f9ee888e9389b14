/*
 * Wraps a single SComm block as a request encoded under JCE tag 0. writeTo and readFrom both
 * handle just that one tag and treat it as required. A static SComm built at class load is the
 * decoding template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetThemeCategorysReq extends JceStruct implements Cloneable
{
    /**
     * The only field. It is written at tag 0 without a null check.
     */
    public SComm sComm;
    /**
     * Created once in the static block and passed to readFrom only as a type template.
     */
    static SComm cache_sComm;
    
    public SGetThemeCategorysReq() {
        this.sComm = null;
    }
    
    public SGetThemeCategorysReq(final SComm sComm) {
        this.sComm = null;
        this.sComm = sComm;
    }
    
    public String className() {
        return "KP.SGetThemeCategorysReq";
    }
    
    public String fullClassName() {
        return "KP.SGetThemeCategorysReq";
    }
    
    public SComm getSComm() {
        return this.sComm;
    }
    
    public void setSComm(final SComm sComm) {
        this.sComm = sComm;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        final SGetThemeCategorysReq sGetThemeCategorysReq = (SGetThemeCategorysReq)o;
        // Since the class has one field, equality depends only on sComm.
        return JceUtil.equals(this.sComm, sGetThemeCategorysReq.sComm);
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
            // The shallow copy leaves both objects pointing at the same SComm.
            clone = super.clone();
        }
        catch (CloneNotSupportedException ex) {}
        return clone;
    }
    
    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.sComm, 0);
    }
    
    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        // Required on read, so a stream without tag 0 is not accepted as this request.
        this.sComm = (SComm)jceInputStream.read(SGetThemeCategorysReq.cache_sComm, 0, true);
    }
    
    @Override
    public void display(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        jceDisplayer.display(this.sComm, "sComm");
    }
    
    @Override
    public void displaySimple(final StringBuilder sb, final int n) {
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, n);
        // As the sole and last value, it passes false, so no separator is appended.
        jceDisplayer.displaySimple(this.sComm, false);
    }
    
    static {
        SGetThemeCategorysReq.cache_sComm = new SComm();
    }
}
