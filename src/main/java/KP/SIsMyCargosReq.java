/*
 * Request pairing an SComm1 header with a list of long cargo IDs, encoded with the JCE tagged
 * format under tags 0 and 1. Both tags are always written and required on read. The static
 * templates cache_sComm and cache_cargos give the reader the struct type and the list element
 * type. cache_cargos gets its sample element in the static block at the end of the class.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SIsMyCargosReq extends JceStruct implements Cloneable {
    public SComm1 sComm = null;
    public ArrayList<Long> cargos = null;

    public SIsMyCargosReq() {
    }

    public SIsMyCargosReq(SComm1 sComm, ArrayList<Long> cargos) {
        this.sComm = sComm;
        this.cargos = cargos;
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        SIsMyCargosReq sIsMyCargosReq = (SIsMyCargosReq) o;
        if (JceUtil.equals(this.sComm, sIsMyCargosReq.sComm) && JceUtil.equals(this.cargos, sIsMyCargosReq.cargos)) {
            result = true;
        }
        return result;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Both fields are written unconditionally, matching the required reads.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.sComm, 0);
        _os.write(this.cargos, 1);
    }

    /**
     * Shared by all decodes. Only their types, and for the list its sample element, matter to the
     * reader.
     */
    static SComm1 cache_sComm = new SComm1();
    static ArrayList<Long> cache_cargos = new ArrayList<>();

    public void readFrom(JceInputStream _is) {
        this.sComm = (SComm1) _is.read(cache_sComm, 0, true);
        // These are required reads, so a message missing tag 0 or 1 makes the decode throw.
        this.cargos = (ArrayList) _is.read(cache_cargos, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.cargos, "cargos");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.cargos, false);
    }

    public String className() {
        return "KP.SIsMyCargosReq";
    }

    public String fullClassName() {
        return "KP.SIsMyCargosReq";
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public ArrayList<Long> getCargos() {
        return this.cargos;
    }

    public void setCargos(ArrayList<Long> cargos) {
        this.cargos = cargos;
    }

    // Sample element that tells the stream reader the list's element type
    static {
        // Relies on cache_cargos already being created by its declaration, which runs first
        // because static initialisers execute in textual order.
        Long element = Long.valueOf(0);
        cache_cargos.add(element);
    }
}
