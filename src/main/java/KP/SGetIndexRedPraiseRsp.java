/*
 * Response made of one red-active record, a list of sub-active entries, a long counter and a
 * message string, exchanged in the JCE tagged binary form at tags 0 to 3. Tags 0 and 1 are written
 * unconditionally and required on read. Tag 2 is always written but read as optional. Tag 3 is
 * optional both ways and is written only when strMsg is non-null. Two static templates, one single
 * record and one one-element list, tell readFrom which types to decode at tags 0 and 1.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetIndexRedPraiseRsp extends JceStruct implements Cloneable {
    /**
     * Shared template that readFrom passes to the stream so tag 0 is decoded as an SRedActive.
     */
    static SRedActive cache_Active = new SRedActive();
    /**
     * Shared template list. The static block seeds it with one empty SRedSubActive so the stream
     * knows the element type for tag 1.
     */
    static ArrayList<SRedSubActive> cache_SubActive = new ArrayList<>();
    public SRedActive Active;
    public ArrayList<SRedSubActive> SubActive;
    public String strMsg;
    /**
     * Defaults to 0. readFrom passes the current value as the default for the optional tag 2.
     */
    public long uCurr = 0;

    static {
        cache_SubActive.add(new SRedSubActive());
    }

    public String className() {
        return "KP.SGetIndexRedPraiseRsp";
    }

    public String fullClassName() {
        return "KP.SGetIndexRedPraiseRsp";
    }

    /**
     * Both objects start null. strMsg starts empty, so writeTo emits tag 3 unless strMsg is later
     * set to null.
     */
    public SGetIndexRedPraiseRsp() {
        this.Active = null;
        this.SubActive = null;
        this.strMsg = "";
    }

    /**
     * Fields are reset to their defaults and then overwritten with the arguments. Note that the
     * argument order puts uCurr before strMsg, which matches tags 2 and 3.
     */
    public SGetIndexRedPraiseRsp(SRedActive Active, ArrayList<SRedSubActive> SubActive, long uCurr, String strMsg) {
        this.Active = null;
        this.SubActive = null;
        this.strMsg = "";
        this.Active = Active;
        this.SubActive = SubActive;
        this.uCurr = uCurr;
        this.strMsg = strMsg;
    }

    public SRedActive getActive() {
        return this.Active;
    }

    public void setActive(SRedActive Active) {
        this.Active = Active;
    }

    public ArrayList<SRedSubActive> getSubActive() {
        return this.SubActive;
    }

    public void setSubActive(ArrayList<SRedSubActive> SubActive) {
        this.SubActive = SubActive;
    }

    public long getUCurr() {
        return this.uCurr;
    }

    public void setUCurr(long uCurr) {
        this.uCurr = uCurr;
    }

    public String getStrMsg() {
        return this.strMsg;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetIndexRedPraiseRsp t = (SGetIndexRedPraiseRsp) o;
        // Compares all four serialized fields through JceUtil.equals, stopping at the first
        // mismatch. A null argument gives false.
        return JceUtil.equals(this.Active, t.Active) && JceUtil.equals(this.SubActive, t.SubActive) && JceUtil.equals(this.uCurr, t.uCurr) && JceUtil.equals(this.strMsg, t.strMsg);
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
        _os.write(this.Active, 0);
        _os.write(this.SubActive, 1);
        // uCurr is always written here, even though readFrom treats tag 2 as optional.
        _os.write(this.uCurr, 2);
        // strMsg is copied to a local and null-checked, so a null message leaves tag 3 out of the
        // stream.
        String strMsg = this.strMsg;
        if (strMsg != null) {
            _os.write(strMsg, 3);
        }
    }

    @Override // com.qq.taf.jce.JceStruct
    public void readFrom(JceInputStream _is) {
        // Tags 0 and 1 are required. The two templates give the stream the record type and the
        // list element type.
        this.Active = (SRedActive) _is.read(cache_Active, 0, true);
        this.SubActive = (ArrayList) _is.read(cache_SubActive, 1, true);
        // Optional read. The current uCurr is passed in as the default value for tag 2.
        this.uCurr = _is.read(this.uCurr, 2, false);
        this.strMsg = _is.readString(3, false);
    }

    @Override // com.qq.taf.jce.JceStruct
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.Active, "Active");
        _ds.display(this.SubActive, "SubActive");
        _ds.display(this.uCurr, "uCurr");
        _ds.display(this.strMsg, "strMsg");
    }

    @Override // com.qq.taf.jce.JceStruct
    public void displaySimple(StringBuilder _os, int _level) {
        // Compact form. Every field passes true except strMsg, the last one, which passes false.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.Active, true);
        _ds.displaySimple(this.SubActive, true);
        _ds.displaySimple(this.uCurr, true);
        _ds.displaySimple(this.strMsg, false);
    }
}
