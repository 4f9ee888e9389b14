/*
 * Request carrying an SCommWealth block plus two numeric values, converted to and from JCE tagged
 * binary. writeTo writes tags 0 to 2 in field order, and readFrom requires all three back, so a
 * payload missing any of them is rejected. display and displaySimple print the same fields as
 * text.
 */
package KP;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAliPayOrderReq extends JceStruct implements Cloneable{
    /**
     * Starts null, and writeTo writes it without a null check, so callers set it before
     * serializing.
     */
    public SCommWealth sComm = null;
    public long uID = 0L;
    public long uCount = 0L;
    public String className(){
	return "KP.SGetAliPayOrderReq";
    }

    public String fullClassName(){
	return "KP.SGetAliPayOrderReq";
    }

    public SGetAliPayOrderReq(){
    }

    public SGetAliPayOrderReq(SCommWealth sComm,long uID,long uCount){
	this.sComm = sComm;
	this.uID = uID;
	this.uCount = uCount;
    }

    public SCommWealth getSComm(){
	return this.sComm;
    }

    public void setSComm(SCommWealth sComm){
	this.sComm = sComm;
    }

    public long getUID(){
	return this.uID;
    }

    public void setUID(long uID){
	this.uID = uID;
    }

    public long getUCount(){
	return this.uCount;
    }

    public void setUCount(long uCount){
	this.uCount = uCount;
    }

    public boolean equals(Object o){
	if(o == null){
	    return false;
	}

	SGetAliPayOrderReq t = (SGetAliPayOrderReq) o;
	return (JceUtil.equals(this.sComm, t.sComm))
	    && (JceUtil.equals(this.uID, t.uID))
	    && (JceUtil.equals(this.uCount, t.uCount));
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
	_os.write(this.uID, 1);
	_os.write(this.uCount, 2);
    }

    /**
     * Template SCommWealth passed to readFrom so the stream can decode tag 0 into that type. It is
     * built once in the static block and shared by all instances.
     */
    static SCommWealth cache_sComm;
    static{
	cache_sComm = new SCommWealth();
    }

    public void readFrom(JceInputStream _is){
	this.sComm = (SCommWealth)_is.read(cache_sComm, 0,true);
	this.uID = _is.read(this.uID, 1,true);
	this.uCount = _is.read(this.uCount, 2,true);
    }

    public void display(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.display(this.sComm, "sComm");
	_ds.display(this.uID, "uID");
	_ds.display(this.uCount, "uCount");
    }

    /**
     * Fields are printed in tag order, and the flag is true for each field except the last.
     */
    public void displaySimple(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.displaySimple(this.sComm, true);
	_ds.displaySimple(this.uID, true);
	_ds.displaySimple(this.uCount, false);
    }

}
