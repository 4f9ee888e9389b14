/*
 * Carries a channel number, device type, user ID and ticket string that identify a user, encoded
 * as JCE tags 0 to 3. writeTo writes all four fields unconditionally and readFrom requires each
 * tag, so the sender and the receiver must agree on the full set. No static templates are needed,
 * because every field is a primitive or a string.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/*
** 用户基本信息
*/
public final class SUCommon extends JceStruct implements Cloneable
{
	// 渠道号
	public long uLC;
	
	// 设备类型
	public long uDevice;
	
	// 用户ID
	public long lUser;
	
	// 用户票据
	public String strTicket;

    /**
     * The ticket starts as an empty string, so a default instance can be written at once.
     */
    public SUCommon()
    {
    	super();
        this.uLC = 0L;
        this.uDevice = 0L;
        this.lUser = 0L;
        this.strTicket = "";
    }

    public SUCommon(long uLC, long uDevice, long lUser, String strTicket)
    {
    	super();
        this.uLC = uLC;
        this.uDevice = uDevice;
        this.lUser = lUser;
        this.strTicket = strTicket;
    }

    public String className()
    {
        return "KP.SUCommon";
    }
    public String fullClassName()
    {
        return "KP.SUCommon";
    }

    public long getULC()
    {
        return this.uLC;
    }
    public void setULC(long uLC)
    {
        this.uLC = uLC;
    }

    public long getUDevice()
    {
        return this.uDevice;
    }
    public void setUDevice(long uDevice)
    {
        this.uDevice = uDevice;
    }

    public long getLUser()
    {
        return this.lUser;
    }
    public void setLUser(long lUser)
    {
        this.lUser = lUser;
    }

    public String getStrTicket()
    {
        return this.strTicket;
    }
    public void setStrTicket(String strTicket)
    {
        this.strTicket = strTicket;
    }
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        // A non-null object of another class makes this cast throw; all four fields must match for
        // equality.
        SUCommon t = (SUCommon) o;
        return (JceUtil.equals(this.uLC, t.uLC)) && (JceUtil.equals(this.uDevice, t.uDevice)) && 
        		(JceUtil.equals(this.lUser, t.lUser)) && (JceUtil.equals(this.strTicket, t.strTicket));
    }
    
    /**
     * Returns 0 for every instance after printing a stack trace.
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
     * Returns null only when CloneNotSupportedException is thrown.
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
    	// Tag order 0 to 3 must match readFrom; strTicket is written with no null check, so
    	// callers keep it non-null.
    	_os.write(this.uLC, 0);
        _os.write(this.uDevice, 1);
        _os.write(this.lUser, 2);
        _os.write(this.strTicket, 3);
    }

    public void readFrom(JceInputStream _is)
    {
    	// The true flag marks each tag as required, so a stream lacking any of tags 0 to 3 fails
    	// to decode.
    	this.uLC = _is.read(this.uLC, 0, true);
        this.uDevice = _is.read(this.uDevice, 1, true);
        this.lUser = _is.read(this.lUser, 2, true);
        this.strTicket = _is.readString(3, true);
    }
    
    public void display(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uLC, "uLC");
        _ds.display(this.uDevice, "uDevice");
        _ds.display(this.lUser, "lUser");
        _ds.display(this.strTicket, "strTicket");
    }
    public void displaySimple(StringBuilder _os, int _level)
    {
    	JceDisplayer _ds = new JceDisplayer(_os, _level);
    	_ds.displaySimple(this.uLC, true);
        _ds.displaySimple(this.uDevice, true);
        _ds.displaySimple(this.lUser, true);
        // The false flag leaves no separator after the last field.
        _ds.displaySimple(this.strTicket, false);
    }
}
