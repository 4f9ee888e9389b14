/*
 * Response that carries a list of albums (SAlbum) as one optional JCE field under tag 0. writeTo
 * skips the tag when vecAlbums is null and readFrom reads it as optional, so a response with
 * vecAlbums null encodes to no fields at all and still decodes without error. The static
 * cache_vecAlbums list, shared by all instances, only supplies the element template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetNewAlbumsRsp extends JceStruct
        implements Cloneable {
    /**
     * Its single empty SAlbum, added below, lets the reader in readFrom see which element type tag
     * 0 holds.
     */
    static ArrayList<SAlbum> cache_vecAlbums = new ArrayList<SAlbum>();

    static {
        SAlbum album = new SAlbum();
        cache_vecAlbums.add(album);
    }

    public ArrayList<SAlbum> vecAlbums = null;

    public SGetNewAlbumsRsp() {

    }

    public SGetNewAlbumsRsp(ArrayList<SAlbum> vecAlbums) {
        this.vecAlbums = vecAlbums;
    }

    public ArrayList<SAlbum> getVecAlbums() {
        return this.vecAlbums;
    }

    public void setVecAlbums(ArrayList<SAlbum> vecAlbums) {
        this.vecAlbums = vecAlbums;
    }

    public String className() {
        return "KP.SGetNewAlbumsRsp";
    }

    public String fullClassName() {
        return "KP.SGetNewAlbumsRsp";
    }

    public void display(StringBuilder builder, int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.display(this.vecAlbums, "vecAlbums");
    }

    public void displaySimple(StringBuilder builder,
                              int level) {
        JceDisplayer displayer = new JceDisplayer(builder,
                level);
        displayer.displaySimple(this.vecAlbums, false);
    }

    public boolean equals(Object o) {
        if (o == null)
            return false;
        SGetNewAlbumsRsp other = (SGetNewAlbumsRsp) o;
        return JceUtil.equals(this.vecAlbums, other.vecAlbums);
    }

    /**
     * Always returns 0 after printing the stack trace of an exception thrown and caught in place.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copy;
    }

    /**
     * Passing false makes tag 0 optional, so input written with vecAlbums null decodes without
     * failing.
     */
    public void readFrom(JceInputStream input) {
        this.vecAlbums = ((ArrayList) input.read(
                cache_vecAlbums, 0, false));
    }

    public void writeTo(JceOutputStream output) {
        // optional field, only written when present
        if (this.vecAlbums != null)
            output.write(this.vecAlbums, 0);
    }
}
