/*
 * Request message with one SUCommon field, written to and read from the JCE streams under tag 0.
 * writeTo and readFrom must use the same tag, and readFrom passes the static cache_sComm as the
 * type template for that field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class getJavaTokenReq extends JceStruct implements Cloneable
{

	public SUCommon sComm = null;
    /**
     * One instance is shared by every request and serves only as the read template in readFrom. It
     * never holds this request's value.
     */
    static SUCommon cache_sComm = new SUCommon();

    public String className()
	{
		return "KP.getJavaTokenReq";
	}

    public String fullClassName()
	{
		return "KP.getJavaTokenReq";
    }

    public getJavaTokenReq()
	{
    }
    
    public getJavaTokenReq(SUCommon sComm)
	{
        this.sComm = sComm;
    }
	
    //读取
    public SUCommon getSComm()
	{
        return sComm;
    }
    
    //设置
    public void setSComm(SUCommon sComm)
	{
        this.sComm = sComm;
    }

    public boolean equals(Object o)
	{
        if(o == null)
		{
            return false;
        }
        getJavaTokenReq t = (getJavaTokenReq)o;
        // Equality depends only on sComm, which is compared through JceUtil.equals.
        return 
        JceUtil.equals(this.sComm, t.sComm);
    }

    public int hashCode()
	{
        // This method always returns 0, after creating, catching and printing an exception, so
        // every instance has the same hash code.
        try
		{
            throw new Exception("Need define key first!");
        }
		catch(Exception ex)
		{
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
	{
        Object o = null;
        try
		{
            // Object.clone makes a shallow copy, so the copy shares the same SUCommon object. A
            // CloneNotSupportedException leaves null as the result.
            o = super.clone();
		}
		catch(CloneNotSupportedException ex){}
		return o;
    }

    public void writeTo(JceOutputStream _os)
	{
        _os.write(this.sComm, 0);
    }
    
    public void readFrom(JceInputStream _is)
	{
        // The true flag marks tag 0 as required when reading.
        this.sComm = (SUCommon) _is.read(cache_sComm, 0, true);
    }
    
    public void display(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
    }

    public void displaySimple(StringBuilder _os, int _level)
	{
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, false);
    }
}
