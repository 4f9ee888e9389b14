/*
 * Holds one story entry, made of a long id and four strings, and serializes it in JCE tags 0 to 4.
 * Every tag is optional when reading. writeTo skips any string that is null. The strings start
 * empty, so a fresh object still writes all five tags. display and displaySimple print the fields
 * in the same tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SNetStory extends JceStruct implements Cloneable
{
    /**
     * Starts at 0 and is always written at tag 0.
     */
    public long lID = 0L;
    /**
     * Empty-string defaults mean that only an explicit null, set through the constructor or a
     * setter, leaves a string tag out of writeTo.
     */
    public String strName = "";
    public String strSrc = "";
    public String strIconUrl = "";
    public String strResUrl = "";
	public SNetStory() 
    {}
 
	public SNetStory(long lID, String strName, String strSrc, String strIconUrl, String strResUrl)
    {
        this.lID = lID;
        this.strName = strName;
        this.strSrc = strSrc;
        this.strIconUrl = strIconUrl;
        this.strResUrl = strResUrl;
    }
    
	public long getLID() 
    {
        return this.lID;
    }
     
	public void setLID(long lID) 
    {
        this.lID = lID;
    }
     
	public String getStrName() 
    {
        return this.strName;
    }
     
	public void setStrName(String strName) 
    {
        this.strName = strName;
    }
     
	public String getStrSrc() 
    {
        return this.strSrc;
    }
     
	public void setStrSrc(String strSrc) 
    {
        this.strSrc = strSrc;
    }
     
	public String getStrIconUrl() 
    {
        return this.strIconUrl;
    }
     
	public void setStrIconUrl(String strIconUrl) 
    {
        this.strIconUrl = strIconUrl;
    }
     
	public String getStrResUrl() 
    {
        return this.strResUrl;
    }
     
	public void setStrResUrl(String strResUrl) 
    {
        this.strResUrl = strResUrl;
    }
     
	public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }
        SNetStory other = (SNetStory)obj;
        return (JceUtil.equals(this.lID, other.lID)) && (JceUtil.equals(this.strName, other.strName)) && (JceUtil.equals(this.strSrc, other.strSrc)) && (JceUtil.equals(this.strIconUrl, other.strIconUrl)) && (JceUtil.equals(this.strResUrl, other.strResUrl));
    }
     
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
     
    @Override
	public void writeTo(JceOutputStream os)
    {
        // Tag numbers must match readFrom. The id is always emitted, and each string is emitted
        // only when it is non-null.
        os.write(this.lID, 0);
        if (this.strName != null) {
            os.write(this.strName, 1);
        }
        if (this.strSrc != null) {
            os.write(this.strSrc, 2);
        }
        if (this.strIconUrl != null) {
            os.write(this.strIconUrl, 3);
        }
        if (this.strResUrl != null) {
            os.write(this.strResUrl, 4);
        }
    }
     
    @Override
	public void readFrom(JceInputStream is)
    {
        // No tag is required. If tag 0 is missing, lID keeps its current value, which readFrom
        // passes as the fallback.
        this.lID = is.read(this.lID, 0, false);
        this.strName = is.readString(1, false);
        this.strSrc = is.readString(2, false);
        this.strIconUrl = is.readString(3, false);
        this.strResUrl = is.readString(4, false);
    }
     
    @Override
	public void display(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.lID, "lID");
        displayer.display(this.strName, "strName");
        displayer.display(this.strSrc, "strSrc");
        displayer.display(this.strIconUrl, "strIconUrl");
        displayer.display(this.strResUrl, "strResUrl");
    }

    @Override
	public void displaySimple(StringBuilder sb, int level)
    {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.lID, true);
        displayer.displaySimple(this.strName, true);
        displayer.displaySimple(this.strSrc, true);
        displayer.displaySimple(this.strIconUrl, true);
        // false on the last field stops a separator from being appended after the final value.
        displayer.displaySimple(this.strResUrl, false);
    }

	public String className() 
	{
		return "KP.SNetStory";
	}

	public String fullClassName() 
	{
		return "KP.SNetStory";
	}

	/**
	 * Returns the result of super.clone(), or null if CloneNotSupportedException is raised.
	 */
	public Object clone() 
    {
        Object cloned = null;
        try
        {
          cloned = super.clone();
        }
        catch (CloneNotSupportedException e){}
        return cloned;
    }


}
