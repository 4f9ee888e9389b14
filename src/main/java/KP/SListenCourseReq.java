/*
 * Holds an SRComm and a list of SListenCourse entries, and converts them to and from the JCE
 * tagged binary format. writeTo puts sComm at tag 0 and vecListens at tag 1. readFrom decodes each
 * one against a static prototype that it builds the first time it runs. The display methods render
 * the same two fields as text. Peers that decode this struct depend on these tag numbers, so
 * writeTo and readFrom must change together.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SListenCourseReq extends JceStruct implements Cloneable {

    /**
     * Prototype that tells the stream which type to decode at tag 0. The first readFrom creates
     * it, and all instances share it afterwards.
     */
    static SRComm cache_sComm = null;
    /**
     * Prototype list for tag 1. readFrom puts one empty SListenCourse in it so the stream can tell
     * which element type to build.
     */
    static ArrayList<SListenCourse> cache_vecListens = null;
    public SRComm sComm = null;
    public ArrayList<SListenCourse> vecListens = null;

    public String className() {
        return "KP.SListenCourseReq";
    }

    public String fullClassName() {
        return "KP.SListenCourseReq";
    }

    public SListenCourseReq() {

    }

    public SListenCourseReq(SRComm sComm, ArrayList<SListenCourse> vecListens) {
        this.sComm = sComm;
        this.vecListens = vecListens;
    }

    public SRComm getSComm() {
        return sComm;
    }

    public void setSComm(SRComm sComm) {
        this.sComm = sComm;
    }

    public ArrayList<SListenCourse> getVecListens() {
        return vecListens;
    }

    public void setVecListens(ArrayList<SListenCourse> vecListens) {
        this.vecListens = vecListens;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Compares field by field through JceUtil.equals, and a null argument gives false.
        SListenCourseReq t = (SListenCourseReq) o;
        return (JceUtil.equals(sComm, t.sComm)
                && JceUtil.equals(vecListens, t.vecListens));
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
        } catch (CloneNotSupportedException e) {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(sComm, 0);
        _os.write(vecListens, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_sComm) {
            cache_sComm = new SRComm();
        }
        // Both reads pass true as required, so a stream lacking tag 0 or tag 1 makes readFrom
        // fail.
        sComm = (SRComm) _is.read(cache_sComm, 0, true);
        if (null == cache_vecListens) {
            cache_vecListens = new ArrayList<>();
            SListenCourse newProtocol = new SListenCourse();
            cache_vecListens.add(newProtocol);
        }
        vecListens = (ArrayList) _is.read(cache_vecListens, 1, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
        _ds.display(vecListens, "vecListens");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(vecListens, false);
    }
}
