/*
 * Holds one entry of an SMM list: an integer action code, a stamp and a string value, as Jce tags
 * 0, 1 and 2. Every tag is optional on read, and writeTo drops the string when it is null, so
 * items with partial data still decode. SMM uses a default instance of this class as its list
 * element template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SMMItem extends JceStruct implements Cloneable {

    static int cache_eAction;

    public int eAction = 0;
    public long uStamp = 0L;
    public String strValue = "";

    public SMMItem() {
    }

    public SMMItem(int eAction, long uStamp, String strValue) {
        this.eAction = eAction;
        this.uStamp = uStamp;
        this.strValue = strValue;
    }

    public String className() {
        return "KP.SMMItem";
    }

    public String fullClassName() {
        return "KP.SMMItem";
    }

    public int getEAction() {
        return this.eAction;
    }

    public void setEAction(int eAction) {
        this.eAction = eAction;
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public String getStrValue() {
        return this.strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SMMItem smm = (SMMItem) o;
            return JceUtil.equals(this.eAction, smm.eAction)
                    && JceUtil.equals(this.uStamp, smm.uStamp)
                    && JceUtil.equals(this.strValue, smm.strValue);
        }
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * With only an int, a long and an immutable String, the shallow copy shares no mutable state
     * with the original.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream outputStream) {
        outputStream.write(this.eAction, 0);
        outputStream.write(this.uStamp, 1);
        // Tag 2 is left out for a null string instead of being encoded, and the reader treats that
        // tag as optional.
        if (this.strValue != null) {
            outputStream.write(this.strValue, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream inputStream) {
        // With required set to false, a missing numeric tag returns the value passed in. For
        // example, bytes carrying only tag 1 leave eAction unchanged and set uStamp.
        this.eAction = inputStream.read(this.eAction, 0, false);
        this.uStamp = inputStream.read(this.uStamp, 1, false);
        // Unlike the numeric fields, the string gets no current value as a fallback; whatever
        // readString returns for tag 2 replaces it.
        this.strValue = inputStream.readString(2, false);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.eAction, "eAction");
        jd.display(this.uStamp, "uStamp");
        jd.display(this.strValue, "strValue");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.eAction, true);
        jd.displaySimple(this.uStamp, true);
        jd.displaySimple(this.strValue, false);
    }
}
