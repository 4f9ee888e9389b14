/*
 * Carries an SRComm, a long uApp and a list of SListenStory entries, written as JCE tags 0, 1 and
 * 2 in that order. readFrom treats all three as required. It decodes the struct and the list
 * against static prototypes that it creates the first time it runs. The list prototype holds one
 * empty SListenStory so the stream knows the element type. The layout follows SListenCourseReq,
 * except that uApp sits between the struct and the list and pushes the list to tag 2.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SListenStoryReq extends JceStruct implements Cloneable {

    /**
     * Created on the first readFrom and then shared by every instance as the decode template for
     * tag 0.
     */
    static SRComm cache_sComm = null;
    static ArrayList<SListenStory> cache_vecListens = null;
    public SRComm sComm = null;
    public long uApp = 0L;
    public ArrayList<SListenStory> vecListens = null;

    public String className() {
        return "KP.SListenStoryReq";
    }

    public String fullClassName() {
        return "KP.SListenStoryReq";
    }

    public SListenStoryReq() {

    }

    public SListenStoryReq(SRComm sComm, long uApp, ArrayList<SListenStory> vecListens) {
        this.sComm = sComm;
        this.uApp = uApp;
        this.vecListens = vecListens;
    }

    public SRComm getSComm() {
        return sComm;
    }

    public void setSComm(SRComm sComm) {
        this.sComm = sComm;
    }

    public long getUApp() {
        return uApp;
    }

    public void setUApp(long uApp) {
        this.uApp = uApp;
    }

    public ArrayList<SListenStory> getVecListens() {
        return vecListens;
    }

    public void setVecListens(ArrayList<SListenStory> vecListens) {
        this.vecListens = vecListens;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SListenStoryReq t = (SListenStoryReq) o;
        return (JceUtil.equals(sComm, t.sComm)
                && JceUtil.equals(uApp, t.uApp)
                && JceUtil.equals(vecListens, t.vecListens));
    }

    @Override
    public int hashCode() {
        // Prints a stack trace on each call and returns 0, so all instances share one hash code.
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
        _os.write(uApp, 1);
        _os.write(vecListens, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_sComm) {
            cache_sComm = new SRComm();
        }
        sComm = (SRComm) _is.read(cache_sComm, 0, true);
        // uApp is passed as the default so the stream knows to decode a long. Because the tag is
        // required, a missing tag 1 still fails the read.
        uApp = _is.read(uApp, 1, true);
        if (null == cache_vecListens) {
            cache_vecListens = new ArrayList<>();
            SListenStory newProtocol = new SListenStory();
            cache_vecListens.add(newProtocol);
        }
        vecListens = (ArrayList) _is.read(cache_vecListens, 2, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sComm, "sComm");
        _ds.display(uApp, "uApp");
        _ds.display(vecListens, "vecListens");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field except the last is passed true, and vecListens, the final one, is passed
        // false.
        _ds.displaySimple(sComm, true);
        _ds.displaySimple(uApp, true);
        _ds.displaySimple(vecListens, false);
    }
}
