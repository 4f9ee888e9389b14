/*
 * Reply carrying an integer result code and a balance, serialized under JCE tags 0 and 1, both
 * required on read. It has no nested struct or list, so readFrom needs no cached template.
 */
package KP;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAliPayResultResp extends JceStruct implements Cloneable{
    static int cache_eResult = 0;
    /**
     * Plain int holding the result code. Nothing in this class restricts it to a set of values, so
     * any int decoded from tag 0 is stored as is.
     */
    public int eResult = 0;
    public long uBal = 0L;
    public String className(){
	return "KP.SGetAliPayResultResp";
    }

    public String fullClassName(){
	return "KP.SGetAliPayResultResp";
    }

    public SGetAliPayResultResp(){
    }

    public SGetAliPayResultResp(int eResult,long uBal){
	this.eResult = eResult;
	this.uBal = uBal;
    }

    public int getEResult(){
	return this.eResult;
    }

    public void setEResult(int eResult){
	this.eResult = eResult;
    }

    public long getUBal(){
	return this.uBal;
    }

    public void setUBal(long uBal){
	this.uBal = uBal;
    }

    public boolean equals(Object o){
	if(o == null){
	    return false;
	}

	SGetAliPayResultResp t = (SGetAliPayResultResp) o;
	return (JceUtil.equals(this.eResult, t.eResult))
	    && (JceUtil.equals(this.uBal, t.uBal));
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
	_os.write(this.eResult, 0);
	_os.write(this.uBal, 1);
    }

    /**
     * Each read passes the field's current value as the typed default, which also picks the int or
     * long overload. Changing a field's Java type therefore changes which overload runs.
     */
    public void readFrom(JceInputStream _is){
	this.eResult = _is.read(this.eResult, 0,true);
	this.uBal = _is.read(this.uBal, 1,true);
    }

    public void display(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.display(this.eResult, "eResult");
	_ds.display(this.uBal, "uBal");
    }

    public void displaySimple(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.displaySimple(this.eResult, true);
	_ds.displaySimple(this.uBal, false);
    }

}
