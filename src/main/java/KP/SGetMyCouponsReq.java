/*
 * Coupon request with the same shape as the consumption request: a common request block (SComm1)
 * under JCE tag 0 and paging data (SPage) under tag 1, both required. Static templates cache_sComm
 * and cache_sPage are shared by all instances and let readFrom tell the reader which struct types
 * to decode. equals, display and displaySimple all work over these two fields.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取优惠券
 */
public final class SGetMyCouponsReq extends JceStruct
        implements Cloneable {
    static SComm1 cache_sComm = new SComm1();

    /**
     * Template for tag 1; readFrom passes it so the reader knows to build an SPage.
     */
    static SPage cache_sPage = new SPage();
    /**
     * 公用请求类
     */
    public SComm1 sComm = null;
    /**
     * 分页信息
     */
    public SPage sPage = null;

    public SGetMyCouponsReq() {

    }

    public SGetMyCouponsReq(SComm1 sComm, SPage sPage) {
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
        return "KP.SGetMyCouponsReq";
    }

    public String fullClassName() {
        return "KP.SGetMyCouponsReq";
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
        SGetMyCouponsReq other = (SGetMyCouponsReq) o;
        return (JceUtil.equals(this.sComm, other.sComm))
                && (JceUtil.equals(this.sPage, other.sPage));
    }

    /**
     * Always returns 0, printing the stack trace of an exception it throws and catches itself on
     * every call.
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
     * Yields super.clone(), or null on CloneNotSupportedException; sComm and sPage are not copied
     * here.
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
     * Input lacking tag 0 or tag 1 makes decoding fail, since both reads pass true for required.
     */
    public void readFrom(JceInputStream input) {
        this.sComm = ((SComm1) input.read(cache_sComm,
                0, true));
        this.sPage = ((SPage) input.read(cache_sPage,
                1, true));
    }

    /**
     * Writes both structs unconditionally under the tags readFrom expects.
     */
    public void writeTo(JceOutputStream output) {
        output.write(this.sComm, 0);
        output.write(this.sPage, 1);
    }
}
