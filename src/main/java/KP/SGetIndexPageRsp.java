/*
 * Holds the list of index-page modules for one response and exchanges it in the JCE tagged binary
 * form at tag 0. A static template list with one empty module tells readFrom what element type to
 * decode. writeTo and readFrom share the tag, and display and displaySimple print the list.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetIndexPageRsp extends JceStruct implements Cloneable {
    /**
     * Shared template list, seeded in the static block with one empty SIndexPageModule. readFrom
     * uses it only as a type pattern.
     */
    static ArrayList<SIndexPageModule> cache_vModules = new ArrayList<>();
    public ArrayList<SIndexPageModule> vModules;

    static {
        cache_vModules.add(new SIndexPageModule());
    }

    public String className() {
        return "KP.SGetIndexPageRsp";
    }

    public String fullClassName() {
        return "KP.SGetIndexPageRsp";
    }

    public SGetIndexPageRsp() {
        // The list starts null.
        this.vModules = null;
    }

    public SGetIndexPageRsp(ArrayList<SIndexPageModule> vModules) {
        this.vModules = null;
        this.vModules = vModules;
    }

    public ArrayList<SIndexPageModule> getVModules() {
        return this.vModules;
    }

    public void setVModules(ArrayList<SIndexPageModule> vModules) {
        this.vModules = vModules;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Equal only when the module lists match under JceUtil.equals. A null argument gives
        // false.
        return JceUtil.equals(this.vModules, ((SGetIndexPageRsp) o).vModules);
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
        // Always written at tag 0, with no null check.
        _os.write(this.vModules, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Required read of tag 0. The raw cast relies on the template to set the element type.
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
