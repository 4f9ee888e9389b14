/*
 * Wraps a single SIndexPageModule as a JCE struct under tag 0. writeTo encodes that one field and
 * readFrom decodes it, using a static template of the same type. The display methods print it at
 * the given nesting level.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetPageModuleDatasRsp extends JceStruct implements Cloneable {

    /**
     * Static template telling the stream which struct type to decode at tag 0; one object is
     * shared across all responses.
     */
    static SIndexPageModule cache_sPageModule = new SIndexPageModule();

    public SIndexPageModule sPageModule = null;

    public String className() {
        return "KP.SGetPageModuleDatasRsp";
    }

    public String fullClassName() {
        return "KP.SGetPageModuleDatasRsp";
    }

    public SGetPageModuleDatasRsp() {
    }

    /**
     * Keeps the given module by reference.
     */
    public SGetPageModuleDatasRsp(SIndexPageModule sPageModule) {
        this.sPageModule = sPageModule;
    }

    /**
     * @return the sPageModule
     */
    public SIndexPageModule getSPageModule() {
        return sPageModule;
    }

    /**
     * @param sPageModule the sPageModule to set
     */
    public void setSPageModule(SIndexPageModule sPageModule) {
        this.sPageModule = sPageModule;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetPageModuleDatasRsp t = (SGetPageModuleDatasRsp) o;
        // Equality rests entirely on the nested module's own comparison through JceUtil.equals.
        return (JceUtil.equals(this.sPageModule, t.sPageModule));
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
            // Shallow copy: the clone and the original point at the same SIndexPageModule.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(sPageModule, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tag 0 is required, so a response without the module does not decode.
        sPageModule = (SIndexPageModule) _is.read(cache_sPageModule, 0, true);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sPageModule, "sPageModule");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // false because this is the only field, and so the last; no delimiter follows it.
        _ds.displaySimple(sPageModule, false);
    }
}
