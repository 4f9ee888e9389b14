/*
 * Response with two lists, presents under JCE tag 0 and rules under tag 1, both optional on the
 * wire. writeTo omits whichever list is null, and readFrom accepts either tag being absent. Each
 * list is decoded against a static one-element prototype list. cache_vPresents is created at its
 * declaration and cache_vRules in the static block, so both are ready before any instance can call
 * readFrom.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCPPresentRsp extends JceStruct implements Cloneable {
    static ArrayList<SCPPresent> cache_vPresents = new ArrayList<>();
    static ArrayList<SCPPresentRule> cache_vRules;

    public ArrayList<SCPPresent> vPresents = null;
    public ArrayList<SCPPresentRule> vRules = null;

    public String className() {
        return "KP.SGetCPPresentRsp";
    }

    public String fullClassName() {
        return "KP.SGetCPPresentRsp";
    }

    public SGetCPPresentRsp() {
    }

    public SGetCPPresentRsp(ArrayList<SCPPresent> vPresents, ArrayList<SCPPresentRule> vRules) {
        this.vPresents = vPresents;
        this.vRules = vRules;
    }

    public ArrayList<SCPPresent> getVPresents() {
        return this.vPresents;
    }

    public void setVPresents(ArrayList<SCPPresent> vPresents) {
        this.vPresents = vPresents;
    }

    public ArrayList<SCPPresentRule> getVRules() {
        return this.vRules;
    }

    public void setVRules(ArrayList<SCPPresentRule> vRules) {
        this.vRules = vRules;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetCPPresentRsp t = (SGetCPPresentRsp) o;
        return JceUtil.equals(this.vPresents, t.vPresents) && JceUtil.equals(this.vRules, t.vRules);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // Null lists are skipped rather than written, so an instance with only vRules set produces
        // a message holding tag 1 alone.
        if (this.vPresents != null) {
            _os.write(this.vPresents, 0);
        }
        if (this.vRules != null) {
            _os.write(this.vRules, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        this.vPresents = (ArrayList) _is.read(cache_vPresents, 0, false);
        // cache_vRules is non-null here only because the static block has already run, so moving
        // its allocation elsewhere would pass null as the template.
        this.vRules = (ArrayList) _is.read(cache_vRules, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vPresents, "vPresents");
        _ds.display(this.vRules, "vRules");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.vPresents, true);
        _ds.displaySimple(this.vRules, false);
    }

    static {
        cache_vPresents.add(new SCPPresent());
        // The static block runs after the field initializer above, so cache_vPresents already
        // exists when its add runs, while cache_vRules has to be allocated here first.
        cache_vRules = new ArrayList<>();
        cache_vRules.add(new SCPPresentRule());
    }
}
