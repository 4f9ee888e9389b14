/*
 * Reply holding a list of Long identifiers, serialized as required JCE tag 0. readFrom decodes the
 * list against a cached one-element prototype so the stream knows the element type.
 */
package KP;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetAttentionIDsRsp extends JceStruct implements Cloneable{
    /**
     * Starts null, and writeTo writes it without a null check, so a list should be set before
     * serializing.
     */
    public ArrayList<Long> vAnchorIDs = null;
    public String className(){
	return "KP.SGetAttentionIDsRsp";
    }

    public String fullClassName(){
	return "KP.SGetAttentionIDsRsp";
    }

    public SGetAttentionIDsRsp(){
    }

    public SGetAttentionIDsRsp(ArrayList<Long> vAnchorIDs){
	this.vAnchorIDs = vAnchorIDs;
    }

    public ArrayList<Long> getVAnchorIDs(){
	return this.vAnchorIDs;
    }

    public void setVAnchorIDs(ArrayList<Long> vAnchorIDs){
	this.vAnchorIDs = vAnchorIDs;
    }

    public boolean equals(Object o){
	if(o == null){
	    return false;
	}

	SGetAttentionIDsRsp t = (SGetAttentionIDsRsp) o;
	return (JceUtil.equals(this.vAnchorIDs, t.vAnchorIDs));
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
	_os.write(this.vAnchorIDs, 0);
    }

    /**
     * Prototype list with a single 0L entry. For decoding, only its element type matters, not its
     * value or size.
     */
    static ArrayList<Long> cache_vAnchorIDs;
    static{
	cache_vAnchorIDs = new ArrayList<Long>();
	long tmp_vAnchorIDs0 = 0;
	// The long is autoboxed to Long when added, which matches the ArrayList<Long> element type.
	cache_vAnchorIDs.add(tmp_vAnchorIDs0);
    }

    public void readFrom(JceInputStream _is){
	// The unchecked cast restores the generic list type, which the stream's read cannot express.
	this.vAnchorIDs = (ArrayList<Long>)_is.read(cache_vAnchorIDs, 0,true);
    }

    public void display(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.display(this.vAnchorIDs, "vAnchorIDs");
    }

    public void displaySimple(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.displaySimple(this.vAnchorIDs, false);
    }

}
