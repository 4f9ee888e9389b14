/*
 * Reply that splits long cargo IDs into two lists, yes and no, encoded with the JCE tagged format
 * under tags 0 and 1. Both tags are written every time and required on read. Each list has its own
 * static template holding one sample element, built in the static block before the constructors,
 * and readFrom hands those templates to the reader.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SIsMyCargosRsp extends JceStruct implements Cloneable {
    public ArrayList<Long> yes = null;
    public ArrayList<Long> no = null;

    static ArrayList<Long> cache_yes = new ArrayList<>();
    /**
     * Left unset at declaration and assigned in the static block that follows.
     */
    static ArrayList<Long> cache_no;

    // Sample elements that tell the stream reader the lists' element type
    static {
        // cache_yes is already created by its declaration, while cache_no is created here; either
        // way each template ends up with exactly one element.
        Long element = Long.valueOf(0);
        cache_yes.add(element);
        cache_no = new ArrayList<>();
        cache_no.add(Long.valueOf(0));
    }

    public SIsMyCargosRsp() {
    }

    public SIsMyCargosRsp(ArrayList<Long> yes, ArrayList<Long> no) {
        this.yes = yes;
        this.no = no;
    }

    /**
     * Equal when both lists match under JceUtil.equals; a null argument returns false before the
     * cast.
     */
    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        SIsMyCargosRsp sIsMyCargosRsp = (SIsMyCargosRsp) o;
        if (JceUtil.equals(this.yes, sIsMyCargosRsp.yes) && JceUtil.equals(this.no, sIsMyCargosRsp.no)) {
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

    public void writeTo(JceOutputStream _os) {
        _os.write(this.yes, 0);
        _os.write(this.no, 1);
    }

    /**
     * A missing tag 0 or 1 makes the decode throw, since both reads pass true.
     */
    public void readFrom(JceInputStream _is) {
        this.yes = (ArrayList) _is.read(cache_yes, 0, true);
        this.no = (ArrayList) _is.read(cache_no, 1, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.yes, "yes");
        _ds.display(this.no, "no");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.yes, true);
        // Only the last list passes false, leaving no trailing separator.
        _ds.displaySimple(this.no, false);
    }

    public String className() {
        return "KP.SIsMyCargosRsp";
    }

    public String fullClassName() {
        return "KP.SIsMyCargosRsp";
    }

    public ArrayList<Long> getYes() {
        return this.yes;
    }

    public void setYes(ArrayList<Long> yes) {
        this.yes = yes;
    }

    public ArrayList<Long> getNo() {
        return this.no;
    }

    public void setNo(ArrayList<Long> no) {
        this.no = no;
    }
}
