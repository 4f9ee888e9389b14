/*
 * Wraps a stamp value and a list of SMBannerResource entries as Jce tags 0 and 1, both required on
 * read. For readFrom, the input stream needs a one-element template list to tell what type each
 * decoded element has. That template lives in a static field and is built on the first decode.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SMBannerResponse extends JceStruct implements Cloneable {

    public long uStamp = 0;
    public ArrayList<SMBannerResource> vRes = null;

    public SMBannerResponse() {
    }

    public SMBannerResponse(long uStamp, ArrayList<SMBannerResource> vRes) {
        this.uStamp = uStamp;
        this.vRes = vRes;
    }

    public String className() {
        return "KP.SMBannerResponse";
    }

    public String fullClassName() {
        return "KP.SMBannerResponse";
    }

    public long getUStamp() {
        return this.uStamp;
    }

    public void setUStamp(long uStamp) {
        this.uStamp = uStamp;
    }

    public ArrayList<SMBannerResource> getVRes() {
        return this.vRes;
    }

    public void setVRes(ArrayList<SMBannerResource> vRes) {
        this.vRes = vRes;
    }

    /**
     * The list comparison goes through JceUtil.equals, which in turn depends on
     * SMBannerResource.equals for each element.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            SMBannerResponse mbr = (SMBannerResponse) o;
            return JceUtil.equals(this.uStamp, mbr.uStamp)
                    && JceUtil.equals(this.vRes, mbr.vRes);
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
     * The copy shares the same vRes list object, so adding or removing entries through either
     * instance affects both.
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
        outputStream.write(this.uStamp, 0);
        outputStream.write(this.vRes, 1);
    }

    /**
     * Holds one default SMBannerResource as a type sample for decoding the list at tag 1.
     */
    static ArrayList<SMBannerResource> cache_vRes;

    @Override
    public void readFrom(JceInputStream inputStream) {
        this.uStamp = inputStream.read(this.uStamp, 0, true);
        // The null check builds the template only once; later decodes reuse the same list.
        if (cache_vRes == null) {
            cache_vRes = new ArrayList();
            SMBannerResource resource = new SMBannerResource();
            cache_vRes.add(resource);
        }
        // The raw ArrayList cast relies on the template's element type, and the decoded list
        // replaces whatever vRes held before.
        this.vRes = ((ArrayList) inputStream.read(cache_vRes, 1, true));
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.uStamp, "uStamp");
        jd.display(this.vRes, "vRes");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.uStamp, true);
        jd.displaySimple(this.vRes, false);
    }
}
