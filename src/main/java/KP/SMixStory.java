/*
 * Carries a source code eSrc and up to two story structs, an SStoryx at tag 1 and an SRadioStory
 * at tag 2, in the Jce format. Only eSrc is required on read. The two stories are written only
 * when non-null and read as optional, so a message may carry either, both or neither. The
 * templates for decoding the two structs are static and built when the class initialises.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SMixStory extends JceStruct implements Cloneable {

    public int eSrc = 0;
    public SStoryx sTraditionStoryx = null;
    public SRadioStory sHostStory = null;

    public SMixStory() {
    }

    public SMixStory(int eSrc, SStoryx sTraditionStoryx, SRadioStory sHostStory) {
        this.eSrc = eSrc;
        this.sTraditionStoryx = sTraditionStoryx;
        this.sHostStory = sHostStory;
    }

    public String className() {
        return "KP.SMixStory";
    }

    public String fullClassName() {
        return "KP.SMixStory";
    }

    public int getESrc() {
        return this.eSrc;
    }

    public void setESrc(int eSrc) {
        this.eSrc = eSrc;
    }

    public SStoryx getSTraditionStoryx() {
        return this.sTraditionStoryx;
    }

    public void setSTraditionStoryx(SStoryx st) {
        this.sTraditionStoryx = st;
    }

    public SRadioStory getSHostStory() {
        return this.sHostStory;
    }

    public void setSHostStory(SRadioStory st) {
        this.sHostStory = st;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SMixStory smv = (SMixStory) o;
            return JceUtil.equals(this.eSrc, smv.eSrc)
                    && JceUtil.equals(this.sTraditionStoryx, smv.sTraditionStoryx)
                    && JceUtil.equals(this.sHostStory, smv.sHostStory);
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
     * The shallow copy shares both story objects with the original, so a change to a nested story
     * through one copy is visible through the other.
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
        outputStream.write(this.eSrc, 0);
        // The null checks keep absent stories out of the stream, and readFrom mirrors this by
        // reading tags 1 and 2 as optional.
        if (this.sTraditionStoryx != null) {
            outputStream.write(this.sTraditionStoryx, 1);
        }
        if (this.sHostStory != null) {
            outputStream.write(this.sHostStory, 2);
        }
    }

    static int cache_eSrc = 0;
    /**
     * Built eagerly and shared by every decode, these instances tell the input stream which struct
     * type to expect at tags 1 and 2.
     */
    static SStoryx cache_sTraditionStoryx = new SStoryx();
    static SRadioStory cache_sHostStory = new SRadioStory();

    @Override
    public void readFrom(JceInputStream inputStream) {
        // eSrc is the only required tag, so a message missing it fails to decode, while either
        // story may be absent.
        this.eSrc = inputStream.read(this.eSrc, 0, true);
        this.sTraditionStoryx = ((SStoryx) inputStream.read(cache_sTraditionStoryx, 1, false));
        this.sHostStory = ((SRadioStory) inputStream.read(cache_sHostStory, 2, false));
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.eSrc, "eSrc");
        jd.display(this.sTraditionStoryx, "sTraditionStoryx");
        jd.display(this.sHostStory, "sHostStory");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.eSrc, true);
        // Only the last value, sHostStory, passes false, so a separator follows every value except
        // the final one.
        jd.displaySimple(this.sTraditionStoryx, true);
        jd.displaySimple(this.sHostStory, false);
    }
}
