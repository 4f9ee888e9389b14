/*
 * Request wrapping a single SComm1 block, serialized as required JCE tag 0. writeTo and readFrom
 * each touch only that tag, and the display methods print the one field.
 */
package KP;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAttentionIDsReq extends JceStruct implements Cloneable{
    public SComm1 sComm = null;
    public String className(){
	return "KP.SGetAttentionIDsReq";
    }

    public String fullClassName(){
	return "KP.SGetAttentionIDsReq";
    }

    public SGetAttentionIDsReq(){
    }

    public SGetAttentionIDsReq(SComm1 sComm){
	this.sComm = sComm;
    }

    public SComm1 getSComm(){
	return this.sComm;
    }

    public void setSComm(SComm1 sComm){
	this.sComm = sComm;
    }

    public boolean equals(Object o){
	if(o == null){
	    return false;
	}

	SGetAttentionIDsReq t = (SGetAttentionIDsReq) o;
	// Two requests are equal only when their SComm1 blocks are equal under JceUtil.equals.
	return (JceUtil.equals(this.sComm, t.sComm));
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
	_os.write(this.sComm, 0);
    }

    /**
     * Shared SComm1 template handed to readFrom so the stream decodes tag 0 into that type. It is
     * created once in the static block.
     */
    static SComm1 cache_sComm;
    static{
	cache_sComm = new SComm1();
    }

    public void readFrom(JceInputStream _is){
	this.sComm = (SComm1)_is.read(cache_sComm, 0,true);
    }

    public void display(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.display(this.sComm, "sComm");
    }

    public void displaySimple(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	// With only one field, that field is also the last, so the flag is false.
	_ds.displaySimple(this.sComm, false);
    }

}
