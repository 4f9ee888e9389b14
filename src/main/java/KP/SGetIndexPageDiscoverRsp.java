/*
 * Wraps one list of discover-page modules and moves it to and from the JCE tagged binary form
 * under tag 0. A static one-element list tells readFrom which element type to decode. writeTo and
 * readFrom must keep using the same tag. display and displaySimple print the list for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetIndexPageDiscoverRsp extends JceStruct implements Cloneable {
    /**
     * Template list that the static block fills with one empty module. readFrom hands it to the
     * stream as the type pattern for tag 0, and every instance shares it.
     */
    static ArrayList<SIndexPageModuleDiscover> cache_vModules = new ArrayList<>();
    public ArrayList<SIndexPageModuleDiscover> vModules;

    static {
        cache_vModules.add(new SIndexPageModuleDiscover());
    }

    public String className() {
        return "KP.SGetIndexPageDiscoverRsp";
    }

    public String fullClassName() {
        return "KP.SGetIndexPageDiscoverRsp";
    }

    public SGetIndexPageDiscoverRsp() {
        // The list starts null and stays null until it is set or read.
        this.vModules = null;
    }

    public SGetIndexPageDiscoverRsp(ArrayList<SIndexPageModuleDiscover> vModules) {
        this.vModules = null;
        this.vModules = vModules;
    }

    public ArrayList<SIndexPageModuleDiscover> getVModules() {
        return this.vModules;
    }

    public void setVModules(ArrayList<SIndexPageModuleDiscover> vModules) {
        this.vModules = vModules;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Two responses are equal when their lists match under JceUtil.equals. A null argument
        // gives false.
        return JceUtil.equals(this.vModules, ((SGetIndexPageDiscoverRsp) o).vModules);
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
        // Written without a null check, unlike the optional strings of the request types. readFrom
        // treats tag 0 as required.
        _os.write(this.vModules, 0);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Required read of tag 0 using the template list. The raw ArrayList cast drops the element
        // type, which the template supplies to the stream at run time.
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
