/*
 * Reply with an order identifier, a URL, a signature string and an amount, converted to and from
 * JCE tagged binary. The four fields use tags 0 to 3, and all of them are required on read, so
 * writeTo and readFrom must keep the same tag for each field. The display methods print the fields
 * in that tag order.
 */
package KP;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAliPayOrderResp extends JceStruct implements Cloneable{
    /**
     * String fields default to empty rather than null, so an instance built by the no-argument
     * constructor has a non-null value for each of tags 0 to 2 when writeTo runs.
     */
    public String sOrderID = "";
    public String sUrl = "";
    public String sSign = "";
    public long uAmt = 0L;
    public String className(){
	return "KP.SGetAliPayOrderResp";
    }

    public String fullClassName(){
	return "KP.SGetAliPayOrderResp";
    }

    public SGetAliPayOrderResp(){
    }

    public SGetAliPayOrderResp(String sOrderID,String sUrl,String sSign,long uAmt){
	this.sOrderID = sOrderID;
	this.sUrl = sUrl;
	this.sSign = sSign;
	this.uAmt = uAmt;
    }

    public String getSOrderID(){
	return this.sOrderID;
    }

    public void setSOrderID(String sOrderID){
	this.sOrderID = sOrderID;
    }

    public String getSUrl(){
	return this.sUrl;
    }

    public void setSUrl(String sUrl){
	this.sUrl = sUrl;
    }

    public String getSSign(){
	return this.sSign;
    }

    public void setSSign(String sSign){
	this.sSign = sSign;
    }

    public long getUAmt(){
	return this.uAmt;
    }

    public void setUAmt(long uAmt){
	this.uAmt = uAmt;
    }

    public boolean equals(Object o){
	if(o == null){
	    return false;
	}

	SGetAliPayOrderResp t = (SGetAliPayOrderResp) o;
	return (JceUtil.equals(this.sOrderID, t.sOrderID))
	    && (JceUtil.equals(this.sUrl, t.sUrl))
	    && (JceUtil.equals(this.sSign, t.sSign))
	    && (JceUtil.equals(this.uAmt, t.uAmt));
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
	_os.write(this.sOrderID, 0);
	_os.write(this.sUrl, 1);
	_os.write(this.sSign, 2);
	_os.write(this.uAmt, 3);
    }

    /**
     * Strings are read with readString and need no template object. Struct and list fields, by
     * contrast, are decoded against a cached prototype.
     */
    public void readFrom(JceInputStream _is){
	this.sOrderID = _is.readString(0,true);
	this.sUrl = _is.readString(1,true);
	this.sSign = _is.readString(2,true);
	// The current uAmt is passed in as the default, but because the tag is required, the decoded
	// value replaces it.
	this.uAmt = _is.read(this.uAmt, 3,true);
    }

    public void display(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.display(this.sOrderID, "sOrderID");
	_ds.display(this.sUrl, "sUrl");
	_ds.display(this.sSign, "sSign");
	_ds.display(this.uAmt, "uAmt");
    }

    public void displaySimple(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.displaySimple(this.sOrderID, true);
	_ds.displaySimple(this.sUrl, true);
	_ds.displaySimple(this.sSign, true);
	_ds.displaySimple(this.uAmt, false);
    }

}
