/*
 * Carries a reply with a reward flag, an error code and a nested SGetWelFareGiftRsp, and converts
 * it to and from the JCE tagged binary format. writeTo emits tags 0, 1 and 2, and readFrom reads
 * those same tags, so both methods and any peer must keep the numbers in step. All three tags are
 * optional on read. The static cache_vecGitfs is shared across reads as the type template for tag
 * 2.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SInviteActivityDownloaderRsp extends JceStruct implements Cloneable {
    public boolean isGetReward = false;
    public int errCode = 0;
    public SGetWelFareGiftRsp vecGitfs = null;

    public SInviteActivityDownloaderRsp() {
    }

    public SInviteActivityDownloaderRsp(boolean isGetReward, int errCode, SGetWelFareGiftRsp vecGitfs) {
        this.isGetReward = isGetReward;
        this.errCode = errCode;
        this.vecGitfs = vecGitfs;
    }

    public boolean equals(Object o) {
        boolean result = false;
        if (o == null) {
            return false;
        }
        SInviteActivityDownloaderRsp sInviteActivityDownloaderRsp = (SInviteActivityDownloaderRsp) o;
        if (JceUtil.equals(this.isGetReward, sInviteActivityDownloaderRsp.isGetReward) && JceUtil.equals(this.errCode, sInviteActivityDownloaderRsp.errCode) && JceUtil.equals(this.vecGitfs, sInviteActivityDownloaderRsp.vecGitfs)) {
            result = true;
        }
        return result;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Tag 2 is left out when vecGitfs is null, so a reply without the nested struct simply lacks
     * that tag.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.isGetReward, 0);
        _os.write(this.errCode, 1);
        if (this.vecGitfs != null) {
            _os.write(this.vecGitfs, 2);
        }
    }

    /**
     * Shared by every readFrom call to name the struct type expected at tag 2.
     */
    static SGetWelFareGiftRsp cache_vecGitfs = new SGetWelFareGiftRsp();

    /**
     * Passing false as the third argument makes each tag optional. For the primitives the current
     * field value is the fallback, so a fresh object keeps false and 0 when a tag is absent.
     */
    public void readFrom(JceInputStream _is) {
        this.isGetReward = _is.read(this.isGetReward, 0, false);
        this.errCode = _is.read(this.errCode, 1, false);
        this.vecGitfs = (SGetWelFareGiftRsp) _is.read(cache_vecGitfs, 2, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.isGetReward, "isGetReward");
        _ds.display(this.errCode, "errCode");
        _ds.display(this.vecGitfs, "vecGitfs");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // True after each field but the last puts a separator between fields on one line.
        _ds.displaySimple(this.isGetReward, true);
        _ds.displaySimple(this.errCode, true);
        _ds.displaySimple(this.vecGitfs, false);
    }

    public String className() {
        return "KP.SInviteActivityDownloaderRsp";
    }

    public String fullClassName() {
        return "KP.SInviteActivityDownloaderRsp";
    }

    public boolean getIsGetReward() {
        return this.isGetReward;
    }

    public void setIsGetReward(boolean isGetReward) {
        this.isGetReward = isGetReward;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public SGetWelFareGiftRsp getVecGitfs() {
        return this.vecGitfs;
    }

    public void setVecGitfs(SGetWelFareGiftRsp vecGitfs) {
        this.vecGitfs = vecGitfs;
    }
}
