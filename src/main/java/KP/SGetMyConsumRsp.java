/*
 * Holds one page of consumption records (SMyConsum) along with a stamp and a total count, and
 * serializes them in the JCE format. Tags 1, 2 and 3 carry uStamp, uTotal and vConsums in both
 * writeTo and readFrom; tag 0 is left unused, and every field is required when reading.
 * cache_vConsums is a static list shared by all instances whose one empty element tells the
 * decoder what to build.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetMyConsumRsp extends JceStruct
        implements Cloneable {
    /**
     * One empty SMyConsum is added in the static block below; readFrom hands this list to the
     * reader as the element template for tag 3.
     */
    static ArrayList<SMyConsum> cache_vConsums = new ArrayList<SMyConsum>();

    static {
        SMyConsum consum = new SMyConsum();
        cache_vConsums.add(consum);
    }

    public long uStamp = 0L;
    /**
     * 返回总数
     */
    public long uTotal = 0L;

    public ArrayList<SMyConsum> vConsums = null;

    public SGetMyConsumRsp() {

    }

    public SGetMyConsumRsp(long uStamp, long uTotal,
                           ArrayList<SMyConsum> vConsums) {
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vConsums = vConsums;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public long getUTotal() {
        return this.uTotal;
    }

    public void setUTotal(long uTotal) {
        this.uTotal = uTotal;
    }

    public ArrayList<SMyConsum> getVConsums() {
        return this.vConsums;
    }

    public void setVConsums(ArrayList<SMyConsum> vConsums) {
        this.vConsums = vConsums;
    }

    public String className() {
        return "KP.SGetMyConsumRsp";
    }

    public String fullClassName() {
        return "KP.SGetMyConsumRsp";
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.display(this.uStamp, "uStamp");
        displayer.display(this.uTotal, "uTotal");
        displayer.display(this.vConsums, "vConsums");
    }

    public void displaySimple(StringBuilder builder,
                              int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.displaySimple(this.uStamp, true);
        displayer.displaySimple(this.uTotal, true);
        // Passing false for the last field leaves no trailing separator in the compact text, while
        // the two fields before it pass true.
        displayer.displaySimple(this.vConsums, false);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        SGetMyConsumRsp other = (SGetMyConsumRsp) o;
        return (JceUtil.equals(this.uStamp, other.uStamp))
                && (JceUtil.equals(this.uTotal, other.uTotal))
                && (JceUtil.equals(this.vConsums, other.vConsums));
    }

    /**
     * Every instance hashes to 0, and each call prints a stack trace from an exception thrown and
     * caught in place.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Gives back super.clone() unchanged, or null if it throws CloneNotSupportedException;
     * vConsums is not copied here.
     */
    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    /**
     * Reads in ascending tag order as writeTo writes; any of tags 1 to 3 missing from the input
     * makes decoding fail.
     */
    public void readFrom(JceInputStream input) {
        this.uStamp = input.read(this.uStamp, 1, true);
        this.uTotal = input.read(this.uTotal, 2, true);
        this.vConsums = ((ArrayList) input.read(
                cache_vConsums, 3, true));
    }

    public void writeTo(JceOutputStream output) {
        output.write(this.uStamp, 1);
        output.write(this.uTotal, 2);
        output.write(this.vConsums, 3);
    }
}
