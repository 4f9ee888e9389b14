/*
 * Carries one page of cargo entries (SMyCargo) with a stamp and a total count, and moves them to
 * and from the JCE binary format. writeTo puts uStamp, uTotal and cargos under tags 1, 2 and 3,
 * and readFrom reads the same tags back, so the two must change together. The static cache_cargos
 * list is shared by every instance and only acts as a type template during decoding. display and
 * displaySimple render the same three fields as text for logs.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取订单信息
 */
public final class SGetMyCargosRsp extends JceStruct
        implements Cloneable {
    /**
     * Holds a single empty SMyCargo so that the JCE reader, handed this list in readFrom, can see
     * which element type to build for tag 3.
     */
    static ArrayList<SMyCargo> cache_cargos = new ArrayList<SMyCargo>();

    static {
        SMyCargo cargo = new SMyCargo();
        cache_cargos.add(cargo);
    }

    public long uStamp = 0L;
    /**
     * 返回总数
     */
    public long uTotal = 0L;

    public ArrayList<SMyCargo> cargos = null;

    public SGetMyCargosRsp() {

    }

    public SGetMyCargosRsp(long uStamp, long uTotal,
                           ArrayList<SMyCargo> cargos) {
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.cargos = cargos;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public long getUTotal() {
        return this.uTotal;
    }

    public void setUTotal(long uTotal) {
        this.uTotal = uTotal;
    }

    public ArrayList<SMyCargo> getCargos() {
        return this.cargos;
    }

    public void setCargos(ArrayList<SMyCargo> cargos) {
        this.cargos = cargos;
    }

    public String className() {
        return "KP.SGetMyCargosRsp";
    }

    public String fullClassName() {
        return "KP.SGetMyCargosRsp";
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.display(this.uStamp, "uStamp");
        displayer.display(this.uTotal, "uTotal");
        displayer.display(this.cargos, "cargos");
    }

    public void displaySimple(StringBuilder builder,
                              int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.displaySimple(this.uStamp, true);
        displayer.displaySimple(this.uTotal, true);
        // Every field but the last passes true, which adds a separator after it in the compact
        // output.
        displayer.displaySimple(this.cargos, false);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        SGetMyCargosRsp other = (SGetMyCargosRsp) o;
        return (JceUtil.equals(this.uStamp, other.uStamp))
                && (JceUtil.equals(this.uTotal, other.uTotal))
                && (JceUtil.equals(this.cargos, other.cargos));
    }

    /**
     * Every instance hashes to 0, and each call prints the stack trace of an exception it throws
     * and catches itself.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns whatever super.clone() gives, or null if that throws CloneNotSupportedException; no
     * field is copied by hand here.
     */
    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    /**
     * Every tag is read as required, so input lacking tag 1, 2 or 3 makes decoding fail; the
     * current field values are passed only as type hints.
     */
    public void readFrom(JceInputStream input) {
        this.uStamp = input.read(this.uStamp, 1, true);
        this.uTotal = input.read(this.uTotal, 2, true);
        this.cargos = ((ArrayList) input.read(
                cache_cargos, 3, true));
    }

    public void writeTo(JceOutputStream output) {
        output.write(this.uStamp, 1);
        output.write(this.uTotal, 2);
        output.write(this.cargos, 3);
    }
}
