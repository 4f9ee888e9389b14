/*
 * Holds a scene code and a list of STJResultItem entries and converts them to and from the tagged
 * JCE wire format. writeTo puts eScenes at tag 0 and vData at tag 1, and readFrom reads the same
 * tags back, so the two methods must change together. readFrom builds a shared one-element list in
 * cache_vData on first use and hands it to the stream as the shape of the list to decode. display
 * and displaySimple print the same two fields for debugging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STJResultRsp extends JceStruct implements Cloneable
{
	// 反序列化时用
    static int cache_eScenes;
    static java.util.ArrayList<STJResultItem> cache_vData;

	// 场景
	public int eScenes;
	
    // 数据
	public java.util.ArrayList<STJResultItem> vData;

    public STJResultRsp()
    {
    	super();
        this.eScenes = 0;
        this.vData = null;
    }

    public STJResultRsp(int eScenes, java.util.ArrayList<STJResultItem> vData)
    {
    	super();
        this.eScenes = eScenes;
        this.vData = vData;
    }

    public String className()
    {
        return "KP.STJResultRsp";
    }
    public String fullClassName()
    {
        return "KP.STJResultRsp";
    }

    public int getEScenes()
    {
        return this.eScenes;
    }
    public void setEScenes(int eScenes)
    {
        this.eScenes = eScenes;
    }

    public java.util.ArrayList<STJResultItem> getVData()
    {
        return this.vData;
    }
    public void setVData(java.util.ArrayList<STJResultItem> vData)
    {
        this.vData = vData;
    }
    /**
     * Compares both fields through JceUtil; a non-null argument of any class other than
     * STJResultRsp makes the cast throw ClassCastException.
     */
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        STJResultRsp t = (STJResultRsp) o;
        return (JceUtil.equals(this.eScenes, t.eScenes)) && (JceUtil.equals(this.vData, t.vData));
    }
    
    /**
     * Returns 0 for every instance and prints a stack trace on each call, so equal objects always
     * share a hash code.
     */
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Returns null only when the superclass throws CloneNotSupportedException.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
    	_os.write(this.eScenes, 0);
        // A null list is left out of the stream entirely instead of being written as an empty
        // list.
        if (null != this.vData) {
        	_os.write(this.vData, 1);
        }
    }

    public void readFrom(JceInputStream _is)
    {
	    // Tag 0 is optional here, and the current eScenes is passed as the default value for the
	    // read.
	    this.eScenes = _is.read(this.eScenes, 0, false);
	    // The template list is built on the first read and then kept in the static field for every
	    // later read by any instance.
	    if (null == cache_vData)
	    {
	    	cache_vData = new java.util.ArrayList<STJResultItem>();
	    	STJResultItem argType = new STJResultItem();
	    	cache_vData.add(argType);
	    }
	    this.vData = (java.util.ArrayList<STJResultItem>)(_is.read(cache_vData, 1, false));
    }
    public void display(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.eScenes, "eScenes");
        _ds.display(this.vData, "vData");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.eScenes, true);
        // The false flag asks for no separator after the last field, while the true flag above
        // asks for one.
        _ds.displaySimple(this.vData, false);
    }
}
