/*
 * Response payload with two longs and two lists, one of SGuideTypeInfo and one of SGuideAlbum,
 * encoded in JCE tags 0 to 3. readFrom requires tags 0 to 2. Tag 3 is optional on both sides:
 * writeTo omits it when vecSGuideAlbum is null, and readFrom passes false for it. Each list is
 * decoded against a static one-element template list that readFrom builds on first use and keeps
 * for every later read. Here uStamp takes tag 0 and uTotal tag 1, the reverse of SGetCoursesRsp.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCustomGuideInfoResp extends JceStruct implements Cloneable {

    public long uStamp = 0L;
    public long uTotal = 0L;
    public ArrayList<SGuideTypeInfo> vecGuideInfo = null;
    public ArrayList<SGuideAlbum> vecSGuideAlbum = null;

    public SGetCustomGuideInfoResp() {
    }

    public SGetCustomGuideInfoResp(long uStamp, long uTotal, ArrayList<SGuideTypeInfo> vecGuideInfo, ArrayList<SGuideAlbum> vecSGuideAlbum) {
        this.uStamp = uStamp;
        this.uTotal = uTotal;
        this.vecGuideInfo = vecGuideInfo;
        this.vecSGuideAlbum = vecSGuideAlbum;
    }

    public String className() {
        return "KP.SGetCustomGuideInfoResp";
    }

    public String fullClassName() {
        return "KP.SGetCustomGuideInfoResp";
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

    public ArrayList<SGuideTypeInfo> getVecGuideInfo() {
        return this.vecGuideInfo;
    }

    public void setVecGuideInfo(ArrayList<SGuideTypeInfo> vecGuideInfo) {
        this.vecGuideInfo = vecGuideInfo;
    }

    public ArrayList<SGuideAlbum> getVecSGuideAlbum() {
        return this.vecSGuideAlbum;
    }

    public void setVecSGuideAlbum(ArrayList<SGuideAlbum> vecSGuideAlbum) {
        this.vecSGuideAlbum = vecSGuideAlbum;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SGetCustomGuideInfoResp t = (SGetCustomGuideInfoResp) o;
            return JceUtil.equals(this.uStamp, t.uStamp) && JceUtil.equals(this.uTotal, t.uTotal) && JceUtil.equals(this.vecGuideInfo, t.vecGuideInfo) && JceUtil.equals(this.vecSGuideAlbum, t.vecSGuideAlbum);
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
     * The copy is shallow, so both lists are shared between the clone and the original.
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

    /**
     * Tag numbers must match the peer's schema. Swapping the tags of uStamp and uTotal would
     * silently exchange the two values rather than fail, because both are longs.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.uStamp, 0);
        _os.write(this.uTotal, 1);
        _os.write(this.vecGuideInfo, 2);
        // When the album list is null, the stream holds only tags 0, 1 and 2. readFrom still
        // accepts that, because it reads tag 3 as optional.
        if (this.vecSGuideAlbum != null) {
            _os.write(this.vecSGuideAlbum, 3);
        }

    }

    public void readFrom(JceInputStream _is) {
        this.uStamp = _is.read(this.uStamp, 0, true);
        this.uTotal = _is.read(this.uTotal, 1, true);
        // Builds the template once. A single empty SGuideTypeInfo tells the reader the element
        // type, which generics erase.
        if (cache_vecGuideInfo == null) {
            cache_vecGuideInfo = new ArrayList();
            SGuideTypeInfo guideInfo = new SGuideTypeInfo();
            cache_vecGuideInfo.add(guideInfo);
        }

        this.vecGuideInfo = (ArrayList) _is.read(cache_vecGuideInfo, 2, true);
        // Uses the same one-element template scheme for the album list.
        if (cache_vecSGuideAlbum == null) {
            cache_vecSGuideAlbum = new ArrayList();
            SGuideAlbum guideAlbum = new SGuideAlbum();
            cache_vecSGuideAlbum.add(guideAlbum);
        }

        // false marks tag 3 as optional, matching the null check in writeTo.
        this.vecSGuideAlbum = (ArrayList) _is.read(cache_vecSGuideAlbum, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.uTotal, "uTotal");
        _ds.display(this.vecGuideInfo, "vecGuideInfo");
        _ds.display(this.vecSGuideAlbum, "vecSGuideAlbum");
    }

    /**
     * Only the final call passes false.
     */
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.uTotal, true);
        _ds.displaySimple(this.vecGuideInfo, true);
        _ds.displaySimple(this.vecSGuideAlbum, false);
    }

    /**
     * Shared by all instances and left null until the first readFrom call fills them.
     */
    static ArrayList<SGuideTypeInfo> cache_vecGuideInfo;
    static ArrayList<SGuideAlbum> cache_vecSGuideAlbum;
}
