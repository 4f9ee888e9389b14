/*
 * Paged request made of an SComm1 block, a start position and a count, serialized as required JCE
 * tags 0, 1 and 2. writeTo and readFrom walk the fields in the same tag order, and the display
 * methods print them in that order too.
 */
package KP;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetAttentionsReq extends JceStruct implements Cloneable{
    public SComm1 sComm = null;
    /** 开始序号*/
    public long iStart = 0L;
    /** 拉取数量*/
    public long iLimit = 0L;
    public String className(){
	return "KP.SGetAttentionsReq";
    }

    public String fullClassName(){
	return "KP.SGetAttentionsReq";
    }

    public SGetAttentionsReq(){
    }

    /**
     * Arguments map to tags 0, 1 and 2 in order. The constructor stores them without checks, so a
     * negative start or limit is passed to the wire unchanged.
     */
    public SGetAttentionsReq(SComm1 sComm,long iStart,long iLimit){
	this.sComm = sComm;
	this.iStart = iStart;
	this.iLimit = iLimit;
    }

    public SComm1 getSComm(){
	return this.sComm;
    }

    public void setSComm(SComm1 sComm){
	this.sComm = sComm;
    }

    public long getIStart(){
	return this.iStart;
    }

    public void setIStart(long iStart){
	this.iStart = iStart;
    }

    public long getILimit(){
	return this.iLimit;
    }

    public void setILimit(long iLimit){
	this.iLimit = iLimit;
    }

    public boolean equals(Object o){
	if(o == null){
	    return false;
	}

	SGetAttentionsReq t = (SGetAttentionsReq) o;
	return (JceUtil.equals(this.sComm, t.sComm))
	    && (JceUtil.equals(this.iStart, t.iStart))
	    && (JceUtil.equals(this.iLimit, t.iLimit));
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
	// Start is written before the limit under tags that must match readFrom, which reads tag 1 and
	// then tag 2. For example, iStart 20 and iLimit 10 encode as tag 1 = 20 and tag 2 = 10.
	_os.write(this.iStart, 1);
	_os.write(this.iLimit, 2);
    }

    /**
     * Shared SComm1 template so tag 0 decodes into that type. It is built once in the static
     * block.
     */
    static SComm1 cache_sComm;
    static{
	cache_sComm = new SComm1();
    }

    public void readFrom(JceInputStream _is){
	this.sComm = (SComm1)_is.read(cache_sComm, 0,true);
	this.iStart = _is.read(this.iStart, 1,true);
	this.iLimit = _is.read(this.iLimit, 2,true);
    }

    public void display(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.display(this.sComm, "sComm");
	_ds.display(this.iStart, "iStart");
	_ds.display(this.iLimit, "iLimit");
    }

    public void displaySimple(StringBuilder _os, int _level){
	com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
	_ds.displaySimple(this.sComm, true);
	_ds.displaySimple(this.iStart, true);
	_ds.displaySimple(this.iLimit, false);
    }

}
