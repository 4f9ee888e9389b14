/*
 * Request that pairs a common request block (SComm1) with paging data (SPage) and encodes both as
 * required JCE fields, sComm under tag 0 and sPage under tag 1. The static cache objects are
 * shared by every instance and are handed to the reader in readFrom only as templates naming the
 * struct type to build. equals compares both fields through JceUtil, and display and displaySimple
 * print them for logs.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetMyConsumReq extends JceStruct
        implements Cloneable {
    /**
     * Template for decoding tag 0; readFrom passes it so the reader knows to build an SComm1.
     */
    static SComm1 cache_sComm = new SComm1();

    static SPage cache_sPage = new SPage();

    /**
     * 公用请求类
     */
    public SComm1 sComm = null;
    /**
     * 分页信息
     */
    public SPage sPage = null;

    public SGetMyConsumReq() {

    }

    public SGetMyConsumReq(SComm1 sComm, SPage sPage) {
        this.sComm = sComm;
        this.sPage = sPage;
    }

    public SComm1 getSComm() {
        return this.sComm;
    }

    public void setSComm(SComm1 sComm) {
        this.sComm = sComm;
    }

    public SPage getSPage() {
        return this.sPage;
    }

    public void setSPage(SPage sPage) {
        this.sPage = sPage;
    }

    public String className() {
        return "KP.SGetMyConsumReq";
    }

    public String fullClassName() {
        return "KP.SGetMyConsumReq";
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.display(this.sComm, "sComm");
        displayer.display(this.sPage, "sPage");
    }

    public void displaySimple(StringBuilder builder,
                              int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.displaySimple(this.sComm, true);
        displayer.displaySimple(this.sPage, false);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        SGetMyConsumReq other = (SGetMyConsumReq) o;
        return (JceUtil.equals(this.sComm, other.sComm))
                && (JceUtil.equals(this.sPage, other.sPage));
    }

    /**
     * Always returns 0 after printing the stack trace of an exception caught right here.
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
     * Yields super.clone(), or null if that throws CloneNotSupportedException; sComm and sPage are
     * not copied here.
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
     * Both tags are required, so input missing tag 0 or tag 1 makes decoding fail instead of
     * leaving the fields null.
     */
    public void readFrom(JceInputStream input) {
        this.sComm = ((SComm1) input.read(cache_sComm,
                0, true));
        this.sPage = ((SPage) input.read(cache_sPage,
                1, true));
    }

    /**
     * Tag numbers must match readFrom: sComm at 0, sPage at 1.
     */
    public void writeTo(JceOutputStream output) {
        output.write(this.sComm, 0);
        output.write(this.sPage, 1);
    }
}
