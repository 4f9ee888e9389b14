/*
 * Response with six fields in JCE tags 0 to 5: the longs uCoin, bal, type and amt, an SAlbumInfo
 * and a String productid. Only uCoin is required when reading; the other five tags are optional.
 * writeTo skips the two reference fields, Album and productid, when they are null. The optional
 * long reads take the field's current value as their default, so for any absent long the decoded
 * object keeps the value it already held.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetDeviceLoginGainRsp extends JceStruct implements Cloneable {

    public long uCoin = 0L;
    public long bal = 0L;
    public SAlbumInfo Album = null;
    public long type = 0L;
    /**
     * Starts as an empty string rather than null, so writeTo writes tag 4 unless a caller sets it
     * to null.
     */
    public String productid = "";
    public long amt = 0L;

    public SGetDeviceLoginGainRsp() {
    }

    public SGetDeviceLoginGainRsp(long uCoin, long bal, SAlbumInfo Album, long type, String productid, long amt) {
        this.uCoin = uCoin;
        this.bal = bal;
        this.Album = Album;
        this.type = type;
        this.productid = productid;
        this.amt = amt;
    }

    public String className() {
        return "KP.SGetDeviceLoginGainRsp";
    }

    public String fullClassName() {
        return "KP.SGetDeviceLoginGainRsp";
    }

    public long getUCoin() {
        return this.uCoin;
    }

    public void setUCoin(long uCoin) {
        this.uCoin = uCoin;
    }

    public long getBal() {
        return this.bal;
    }

    public void setBal(long bal) {
        this.bal = bal;
    }

    public SAlbumInfo getAlbum() {
        return this.Album;
    }

    public void setAlbum(SAlbumInfo Album) {
        this.Album = Album;
    }

    public long getType() {
        return this.type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getProductid() {
        return this.productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public long getAmt() {
        return this.amt;
    }

    public void setAmt(long amt) {
        this.amt = amt;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SGetDeviceLoginGainRsp t = (SGetDeviceLoginGainRsp) o;
            return JceUtil.equals(this.uCoin, t.uCoin) && JceUtil.equals(this.bal, t.bal) && JceUtil.equals(this.Album, t.Album) && JceUtil.equals(this.type, t.type) && JceUtil.equals(this.productid, t.productid) && JceUtil.equals(this.amt, t.amt);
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

    public Object clone() {
        Object o = null;

        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            ;
        }

        return o;
    }

    /**
     * Example: with Album and productid both null, the stream carries only tags 0, 1, 3 and 5. A
     * reader still accepts it, because tags 2 and 4 are optional.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uCoin, 0);
        _os.write(this.bal, 1);
        if (this.Album != null) {
            _os.write(this.Album, 2);
        }

        _os.write(this.type, 3);
        if (this.productid != null) {
            _os.write(this.productid, 4);
        }

        _os.write(this.amt, 5);
    }

    public void readFrom(JceInputStream _is) {
        this.uCoin = _is.read(this.uCoin, 0, true);
        // From here on every read passes false, so a peer may send only tag 0.
        this.bal = _is.read(this.bal, 1, false);
        this.Album = (SAlbumInfo) _is.read(cache_Album, 2, false);
        this.type = _is.read(this.type, 3, false);
        // The String field uses readString, which takes only a tag and a flag and no default
        // value.
        this.productid = _is.readString(4, false);
        this.amt = _is.read(this.amt, 5, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uCoin, "uCoin");
        _ds.display(this.bal, "bal");
        _ds.display(this.Album, "Album");
        _ds.display(this.type, "type");
        _ds.display(this.productid, "productid");
        _ds.display(this.amt, "amt");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uCoin, true);
        _ds.displaySimple(this.bal, true);
        _ds.displaySimple(this.Album, true);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.productid, true);
        _ds.displaySimple(this.amt, false);
    }

    /**
     * Template for decoding tag 2, created at class load and shared by all instances.
     */
    static SAlbumInfo cache_Album = new SAlbumInfo();
}
