/*
 * Request pairing an SCommWealth block with an order identifier, serialized as JCE tags 0 and 1,
 * both required on read. equals compares field by field, so two requests match only when both the
 * nested block and the identifier are equal under JceUtil.equals.
 */
package KP;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAliPayResultReq extends JceStruct implements Cloneable{
    public SCommWealth sComm = null;
    public String sOrderID = "";
    public String className(){
	return "KP.SGetAliPayResultReq";
    }

    public String fullClassName(){
	return "KP.SGetAliPayResultReq";
    }

    public SGetAliPayResultReq(){
    }

    public SGetAliPayResultReq(SCommWealth sComm,String sOrderID){
	this.sComm = sComm;
	this.sOrderID = sOrderID;
    }

    public SCommWealth getSComm(){
	return this.sComm;
    }

    public void setSComm(SCommWealth sComm){
	this.sComm = sComm;
    }

    public String getSOrderID(){
	return this.sOrderID;
    }

    public void setSOrderID(String sOrderID){
	this.sOrderID = sOrderID;
    }

    public boolean equals(Object o){
	if(o == null){
	    return false;
	}

	SGetAliPayResultReq t = (SGetAliPayResultReq) o;
	return (JceUtil.equals(this.sComm, t.sComm))
	    && (JceUtil.equals(this.sOrderID, t.sOrderID));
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
	_os.write(this.sOrderID, 1);
    }

    /**
     * Single shared SCommWealth template that tells the stream what type to build for tag 0. Every
     * readFrom call on any instance passes this same object.
     */
    static SCommWealth cache_sComm;
    static{
	cache_sComm = new SCommWealth();
    }

    public void readFrom(JceInputStream _is){
	// The cast is needed because the generic read returns a wider type. The two reads follow the
	// tag numbers used in writeTo.
	this.sComm = (SCommWealth)_is.read(cache_sComm, 0,true);
	this.sOrderID = _is.readString(1,true);
    }

    public void display(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.display(this.sComm, "sComm");
	_ds.display(this.sOrderID, "sOrderID");
    }

    public void displaySimple(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.displaySimple(this.sComm, true);
	_ds.displaySimple(this.sOrderID, false);
    }

}
