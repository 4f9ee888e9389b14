/*
 * Holds a reply with two counters and a list of SAlbum entries, and converts it to and from the
 * JCE tagged binary format. writeTo emits each field under a fixed numeric tag, and readFrom reads
 * the same tags back, so the tag numbers in the two methods must stay in step. display and
 * displaySimple render the same three fields as text.
 */
package KP;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetAlbumsResp extends JceStruct implements Cloneable{
    public long uStamp = 0L;
    public long uTotal = 0L;
    /**
     * May be null; writeTo then leaves tag 2 out of the output instead of writing an empty list.
     */
    public ArrayList<SAlbum> vecAlbums = null;
    public String className(){
	return "KP.SGetAlbumsResp";
    }

    public String fullClassName(){
	return "KP.SGetAlbumsResp";
    }

    public SGetAlbumsResp(){
    }

    public SGetAlbumsResp(long uStamp,long uTotal,ArrayList<SAlbum> vecAlbums){
	this.uStamp = uStamp;
	this.uTotal = uTotal;
	this.vecAlbums = vecAlbums;
    }

    public long getUStamp(){
	return this.uStamp;
    }

    public void setUStamp(long uStamp){
	this.uStamp = uStamp;
    }

    public long getUTotal(){
	return this.uTotal;
    }

    public void setUTotal(long uTotal){
	this.uTotal = uTotal;
    }

    public ArrayList<SAlbum> getVecAlbums(){
	return this.vecAlbums;
    }

    public void setVecAlbums(ArrayList<SAlbum> vecAlbums){
	this.vecAlbums = vecAlbums;
    }

    public boolean equals(Object o){
	if(o == null){
	    return false;
	}

	SGetAlbumsResp t = (SGetAlbumsResp) o;
	return (JceUtil.equals(this.uStamp, t.uStamp))
	    && (JceUtil.equals(this.uTotal, t.uTotal))
	    && (JceUtil.equals(this.vecAlbums, t.vecAlbums));
    }

    public int hashCode(){
	try{
	    throw new Exception("Need define key first!");
	}
	catch (Exception ex){
	    ex.printStackTrace();
	}
	return 0;
    }

    public Object clone(){
	Object o = null;
	try{
	    o = super.clone();
	}
	catch (CloneNotSupportedException ex){
	}
	return o;
    }

    public void writeTo(JceOutputStream _os){
	_os.write(this.uStamp, 0);
	_os.write(this.uTotal, 1);
	if (null != this.vecAlbums) {
	    _os.write(this.vecAlbums, 2);
	}
    }

    /**
     * Prototype list holding one default SAlbum, passed to readFrom so the stream knows which
     * element type to decode for tag 2. It is built once in the static block below and shared by
     * every instance.
     */
    static ArrayList<SAlbum> cache_vecAlbums;
    static{
	cache_vecAlbums = new ArrayList<SAlbum>();
	SAlbum tmp_vecAlbums0 = new SAlbum();
	cache_vecAlbums.add(tmp_vecAlbums0);
    }

    public void readFrom(JceInputStream _is){
	// Only tag 0 is required (third argument true). Tags 1 and 2 are optional, so a payload
	// without them still decodes, and uTotal keeps its current value when tag 1 is absent.
	this.uStamp = _is.read(this.uStamp, 0,true);
	this.uTotal = _is.read(this.uTotal, 1,false);
	this.vecAlbums = (ArrayList<SAlbum>)_is.read(cache_vecAlbums, 2,false);
    }

    public void display(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.display(this.uStamp, "uStamp");
	_ds.display(this.uTotal, "uTotal");
	_ds.display(this.vecAlbums, "vecAlbums");
    }

    public void displaySimple(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.displaySimple(this.uStamp, true);
	_ds.displaySimple(this.uTotal, true);
	_ds.displaySimple(this.vecAlbums, false);
    }

}
