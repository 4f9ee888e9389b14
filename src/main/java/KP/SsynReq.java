package KP;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Sync request answered by SsynRsp. No caller sets a field, so it carries none.
 */
public final class SsynReq extends JceStruct implements Cloneable {
    public String className() {
        return "KP.SsynReq";
    }

    public String fullClassName() {
        return "KP.SsynReq";
    }

    public SsynReq() {
    }

    @Override
    public boolean equals(Object o) {
        // Without fields, every SsynReq equals every other SsynReq.
        return o instanceof SsynReq;
    }

    @Override
    public int hashCode() {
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

    /**
     * This encodes to nothing, and readFrom consumes nothing to match. A field added here must be
     * added to readFrom and equals as well.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
    }

    @Override
    public void readFrom(JceInputStream _is) {
    }

    /**
     * Both display methods print nothing, since there is no field to show.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
    }
}
