/*
 * Response of three longs, uCoin, praise and type, serialized under JCE tags 0, 1 and 2 in that
 * order, which is also the constructor's parameter order. Only uCoin is required when decoding,
 * while praise and type are optional and are read with their current values passed in. display and
 * displaySimple print the three values in the same tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetMdsAddRsp extends JceStruct implements Cloneable {
    public long praise = 0;
    public long type = 0;
    public long uCoin = 0;

    public String className() {
        return "KP.SGetMdsAddRsp";
    }

    public String fullClassName() {
        return "KP.SGetMdsAddRsp";
    }

    public SGetMdsAddRsp() {
    }

    public SGetMdsAddRsp(long uCoin, long praise, long type) {
        this.uCoin = uCoin;
        this.praise = praise;
        this.type = type;
    }

    public long getUCoin() {
        return this.uCoin;
    }

    public void setUCoin(long uCoin) {
        this.uCoin = uCoin;
    }

    public long getPraise() {
        return this.praise;
    }

    public void setPraise(long praise) {
        this.praise = praise;
    }

    public long getType() {
        return this.type;
    }

    public void setType(long type) {
        this.type = type;
    }

    /**
     * Returns false for null; otherwise casts the argument and compares uCoin, praise and type in
     * that order.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        SGetMdsAddRsp sGetMdsAddRsp = (SGetMdsAddRsp) obj;
        if (!JceUtil.equals(this.uCoin, sGetMdsAddRsp.uCoin) || !JceUtil.equals(this.praise, sGetMdsAddRsp.praise) || !JceUtil.equals(this.type, sGetMdsAddRsp.type)) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 for every instance after printing the stack trace of a locally caught exception.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException unused) {
        }
        return obj;
    }

    /**
     * All three fields are primitives, so every tag is always written and no null check is needed.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.uCoin, 0);
        jceOutputStream.write(this.praise, 1);
        jceOutputStream.write(this.type, 2);
    }

    /**
     * Tag 0 is required; tags 1 and 2 are optional, with each field's current value passed to the
     * read.
     */
    public void readFrom(JceInputStream jceInputStream) {
        this.uCoin = jceInputStream.read(this.uCoin, 0, true);
        this.praise = jceInputStream.read(this.praise, 1, false);
        this.type = jceInputStream.read(this.type, 2, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uCoin, "uCoin");
        jceDisplayer.display(this.praise, "praise");
        jceDisplayer.display(this.type, "type");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.uCoin, true);
        jceDisplayer.displaySimple(this.praise, true);
        jceDisplayer.displaySimple(this.type, false);
    }
}
