/*
 * Carries a ticket code together with an SComm1 block as a JCE struct. writeTo puts sComm at tag 0
 * and strCode at tag 1, readFrom expects both tags as required, and the display methods print the
 * same two fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SUseTicketCodeReq extends JceStruct implements Cloneable {

    /**
     * Shared template passed to the input stream so it knows which struct type to decode at tag 0;
     * nothing in this class writes to it.
     */
    static SComm1 cache_sComm = new SComm1();
    public SComm1 sComm = null;
    public String strCode = "";

    public String className() {
        return "KP.SUseTicketCodeReq";
    }

    public String fullClassName() {
        return "KP.SUseTicketCodeReq";
    }

    public SUseTicketCodeReq() {

    }

    public SUseTicketCodeReq(SComm1 sComm, String strCode) {
        this.sComm = sComm;
        this.strCode = strCode;
    }

    // <editor-fold defaultstate="collapsed" desc="Getter Setter">
    public SComm1 getSComm() {
        return sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public String getStrCode() {
        return strCode;
    }

    public void setStrCode(String strCode) {
        this.strCode = strCode;
    }
    //</editor-fold>

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // The argument is cast straight to this type, then both fields are compared through
        // JceUtil.equals.
        SUseTicketCodeReq t = (SUseTicketCodeReq) o;
        return (JceUtil.equals(this.sComm, t.sComm))
                && (JceUtil.equals(this.strCode, t.strCode));
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, and each call also prints the stack trace of a locally
        // thrown exception.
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
        // These tag numbers must match the ones in readFrom, or a serialized request would not
        // decode back into the same fields.
        _os.write(this.sComm, 0);
        _os.write(this.strCode, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Both tags are read as required, and the stream result is cast back to SComm1.
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        this.strCode = _is.readString(1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
        _ds.display(strCode, "strCode");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(strCode, false);
    }
}
