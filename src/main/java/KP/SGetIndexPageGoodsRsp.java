/*
 * Wraps one list of goods modules and exchanges it in the JCE tagged binary form at tag 0. The
 * static one-element template list tells readFrom what element type the list holds. writeTo and
 * readFrom must stay on the same tag, and the two display methods print the list for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetIndexPageGoodsRsp extends JceStruct implements Cloneable {
    /**
     * Filled with one empty goods module in the static block below. It acts only as the shared
     * type pattern that readFrom passes to the stream.
     */
    static ArrayList<SIndexPageModuleGoods> cache_vModules = new ArrayList<>();
    public ArrayList<SIndexPageModuleGoods> vModules;

    static {
        cache_vModules.add(new SIndexPageModuleGoods());
    }

    public String className() {
        return "KP.SGetIndexPageGoodsRsp";
    }

    public String fullClassName() {
        return "KP.SGetIndexPageGoodsRsp";
    }

    public SGetIndexPageGoodsRsp() {
        // vModules stays null until the constructor argument, the setter or readFrom supplies a
        // list.
        this.vModules = null;
    }

    public SGetIndexPageGoodsRsp(ArrayList<SIndexPageModuleGoods> vModules) {
        this.vModules = null;
        this.vModules = vModules;
    }

    public ArrayList<SIndexPageModuleGoods> getVModules() {
        return this.vModules;
    }

    public void setVModules(ArrayList<SIndexPageModuleGoods> vModules) {
        this.vModules = vModules;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Equality depends only on the module list, compared with JceUtil.equals. A null argument
        // gives false.
        return JceUtil.equals(this.vModules, ((SGetIndexPageGoodsRsp) o).vModules);
    }

    @Override // java.lang.Object
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override // java.lang.Object
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override // com.qq.taf.jce.JceStruct
    public void writeTo(JceOutputStream _os) {
        // The list is always written at tag 0, matching the required read in readFrom.
        _os.write(this.vModules, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Tag 0 is required here. The template list tells the stream to build elements of the
        // goods module type.
        this.vModules = (ArrayList) _is.read(cache_vModules, 0, true);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void display(StringBuilder _os, int _level) {
        new JceDisplayer(_os, _level).display(this.vModules, "vModules");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void displaySimple(StringBuilder _os, int _level) {
        new JceDisplayer(_os, _level).displaySimple(this.vModules, false);
    }
}
