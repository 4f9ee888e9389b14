/*
 * Holds a single long result, uPeas, as a JCE struct at tag 0. writeTo and readFrom use that one
 * tag, and the display methods print it with or without its field name.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SUseTicketCodeRsp extends JceStruct implements Cloneable {

    /**
     * Stays 0 until it is set by the constructor, the setter or readFrom.
     */
    public long uPeas = 0;

    public String className() {
        return "KP.SUseTicketCodeRsp";
    }

    public String fullClassName() {
        return "KP.SUseTicketCodeRsp";
    }

    public SUseTicketCodeRsp() {

    }

    public SUseTicketCodeRsp(long uPeas) {
        this.uPeas = uPeas;
    }

    // <editor-fold defaultstate="collapsed" desc="Getter Setter">
    public long getUPeas() {
        return uPeas;
    }

    public void setUPeas(long uPeas) {
        this.uPeas = uPeas;
    }
    //</editor-fold>

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SUseTicketCodeRsp t = (SUseTicketCodeRsp) o;
        // Only uPeas is compared, after the argument is cast to this type.
        return (JceUtil.equals(this.uPeas, t.uPeas));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Constant hash: all instances return 0, and each call prints a stack trace first.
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
        _os.write(this.uPeas, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Passing the current uPeas selects the long overload of read, and tag 0 is marked
        // required.
        this.uPeas = _is.read(uPeas, 0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uPeas, "uPeas");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // With only one field, the separator flag is false.
        _ds.displaySimple(uPeas, false);
    }
}
