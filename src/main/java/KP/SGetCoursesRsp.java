/*
 * Holds a response made of two long counters and a list of SCourse entries, and converts it to and
 * from the JCE tagged binary format. writeTo writes uTotal, uStamp and list under tags 0, 1 and 2.
 * readFrom reads the same tags back, all marked required, and uses the shared static cache_list as
 * the element template for the list. display and displaySimple render the same three fields as
 * text, in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCoursesRsp extends JceStruct implements Cloneable {

    public long uTotal = 0L;
    public long uStamp = 0L;
    public ArrayList<SCourse> list = null;

    public SGetCoursesRsp() {
    }

    public SGetCoursesRsp(long uTotal, long uStamp, ArrayList<SCourse> list) {
        this.uTotal = uTotal;
        this.uStamp = uStamp;
        this.list = list;
    }

    public String className() {
        return "KP.SGetCoursesRsp";
    }

    public String fullClassName() {
        return "KP.SGetCoursesRsp";
    }

    public long getUTotal() {
        return this.uTotal;
    }

    public void setUTotal(long id) {
        this.uTotal = id;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long stamp) {
        this.uStamp = stamp;
    }

    public ArrayList<SCourse> getList() {
        return this.list;
    }

    public void setList(ArrayList<SCourse> list) {
        this.list = list;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SGetCoursesRsp t = (SGetCoursesRsp) o;
            return JceUtil.equals(this.uTotal, t.uTotal) && JceUtil.equals(this.uStamp, t.uStamp) && JceUtil.equals(this.list, t.list);
        }
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Object.clone makes a shallow copy, so the clone and the original share one list instance,
     * and changes to its SCourse entries show in both.
     */
    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.uTotal, 0);
        _os.write(this.uStamp, 1);
        _os.write(this.list, 2);
    }

    /**
     * Tags and types here must mirror writeTo exactly, so a peer's tag 0 lands in uTotal and its
     * tag 1 in uStamp. Every true flag marks that field as required.
     */
    public void readFrom(JceInputStream _is) {
        this.uTotal = _is.read(this.uTotal, 0, true);
        this.uStamp = _is.read(this.uStamp, 1, true);
        // cache_list is passed only so the reader knows to decode the list elements as SCourse.
        this.list = (ArrayList<SCourse>) _is.read(cache_list, 2, true);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uTotal, "uTotal");
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.list, "list");
    }

    /**
     * Only the last field passes false, so keep that pattern if fields are added after list.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uTotal, true);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.list, false);
    }

    /**
     * Shared by every instance and filled once at class load with one empty SCourse, so the
     * element type is known at run time even though generics are erased.
     */
    static ArrayList<SCourse> cache_list;

    static {
        cache_list = new ArrayList();
        SCourse course = new SCourse();
        cache_list.add(course);
    }
}
