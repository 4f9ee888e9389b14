/*
 * Carries a request made of a nested SComm1 struct plus two screen dimensions, encoded in the Jce
 * tagged format. writeTo emits the fields as tags 0, 1 and 2, and readFrom reads the same tags
 * back with every one required. The two methods, and any peer that exchanges these bytes, must
 * therefore agree on the numbering.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SMBannerRequest extends JceStruct implements Cloneable {

    public SComm1 sComm = null;
    public long uScreen_height = 0L;
    public long uScreen_width = 0L;

    public SMBannerRequest() {
    }

    public SMBannerRequest(SComm1 sComm, long uScreen_height, long uScreen_width) {
        this.sComm = sComm;
        this.uScreen_height = uScreen_height;
        this.uScreen_width = uScreen_width;
    }

    public String className() {
        return "KP.SMBannerRequest";
    }

    public String fullClassName() {
        return "KP.SMBannerRequest";
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public long getUScreen_height() {
        return this.uScreen_height;
    }

    public void setUScreen_height(long uScreen_height) {
        this.uScreen_height = uScreen_height;
    }

    public long getUScreen_width() {
        return this.uScreen_width;
    }

    public void setUScreen_width(long uScreen_width) {
        this.uScreen_width = uScreen_width;
    }

    /**
     * Compares the three fields one by one through JceUtil.equals, so two requests match when
     * their nested SComm1 values and both dimensions match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SMBannerRequest mbr = (SMBannerRequest) o;
            return JceUtil.equals(this.sComm, mbr.sComm)
                    && JceUtil.equals(this.uScreen_height, mbr.uScreen_height)
                    && JceUtil.equals(this.uScreen_width, mbr.uScreen_width);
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
     * Object.clone makes a shallow copy, so the clone shares the same SComm1 instance and a change
     * to the nested struct through one copy shows in the other.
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
        outputStream.write(this.sComm, 0);
        outputStream.write(this.uScreen_height, 1);
        outputStream.write(this.uScreen_width, 2);
    }

    /**
     * Template handed to the input stream so it knows which struct type to decode at tag 0; it is
     * created once on the first readFrom and reused after that.
     */
    static SComm1 cache_sComm;

    @Override
    public void readFrom(JceInputStream inputStream) {
        if (cache_sComm == null) {
            cache_sComm = new SComm1();
        }
        // The true flag marks each tag as required, so a message lacking any of tags 0 to 2 fails
        // to decode instead of keeping the current field value.
        this.sComm = (SComm1) inputStream.read(cache_sComm, 0, true);
        this.uScreen_height = inputStream.read(this.uScreen_height, 1, true);
        this.uScreen_width = inputStream.read(this.uScreen_width, 2, true);
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.sComm, "sComm");
        jd.display(this.uScreen_height, "uScreen_height");
        jd.display(this.uScreen_width, "uScreen_width");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        // The true argument asks for a separator after the value; only the last field passes
        // false, so the output ends without one.
        jd.displaySimple(this.sComm, true);
        jd.displaySimple(this.uScreen_height, true);
        jd.displaySimple(this.uScreen_width, false);
    }
}
