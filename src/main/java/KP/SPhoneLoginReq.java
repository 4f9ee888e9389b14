/*
 * Holds a nested SUCommon and the strings strDeviceID, strPhoneNum and strCode as a JCE structure
 * under tags 0 to 3. writeTo always writes the SUCommon at tag 0 and writes each string only when
 * it is non-null. readFrom requires tag 0 and reads the three strings as optional, so a string the
 * sender left null is simply absent from the stream. The static cache_sComm instance tells
 * readFrom which struct type to decode at tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SPhoneLoginReq extends JceStruct implements Cloneable
{

    /**
     * Null by default, while readFrom treats tag 0 as required and writeTo writes it without a
     * null check.
     */
    public SUCommon sComm = null;
    public String strDeviceID = "";
    public String strPhoneNum = "";
    public String strCode = "";

    public SPhoneLoginReq()
    {
    }

    public SPhoneLoginReq(SUCommon sComm, String strDeviceID, String strPhoneNum, String strCode)
    {
        this.sComm = sComm;
        this.strDeviceID = strDeviceID;
        this.strPhoneNum = strPhoneNum;
        this.strCode = strCode;
    }

    public String className()
    {
        return "KP.SPhoneLoginReq";
    }

    public String fullClassName()
    {
        return "KP.SPhoneLoginReq";
    }

    public SUCommon getSComm()
    {
        return sComm;
    }

    public void setSComm(SUCommon sComm)
    {
        this.sComm = sComm;
    }

    public String getStrDeviceID()
    {
        return strDeviceID;
    }

    public void setStrDeviceID(String strDeviceID)
    {
        this.strDeviceID = strDeviceID;
    }

    public String getStrPhoneNum()
    {
        return strPhoneNum;
    }

    public void setStrPhoneNum(String strPhoneNum)
    {
        this.strPhoneNum = strPhoneNum;
    }

    public String getStrCode()
    {
        return strCode;
    }

    public void setStrCode(String strCode)
    {
        this.strCode = strCode;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }
        SPhoneLoginReq t = (SPhoneLoginReq) o;
        // The nested SUCommon is compared through JceUtil.equals, so SUCommon's own equals decides
        // that part.
        return (JceUtil.equals(this.sComm, t.sComm))
                && (JceUtil.equals(this.strDeviceID, t.strDeviceID))
                && (JceUtil.equals(this.strPhoneNum, t.strPhoneNum))
                && (JceUtil.equals(this.strCode, t.strCode));

    }

    /**
     * Returns 0 for every instance after printing a stack trace.
     */
    @Override
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Shallow copy: the clone shares the same SUCommon instance, so changing its fields through
     * one object shows in the other.
     */
    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        } catch (CloneNotSupportedException ex)
        {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        // sComm is written without a null check, like its required read; tags 1 to 3 are skipped
        // for null strings.
        _os.write(this.sComm, 0);
        if (null != this.strDeviceID)
        {
            _os.write(this.strDeviceID, 1);
        }
        if (null != this.strPhoneNum)
        {
            _os.write(this.strPhoneNum, 2);
        }
        if (null != this.strCode)
        {
            _os.write(this.strCode, 3);
        }
    }
    /**
     * Shared sample instance passed to every readFrom call to name the struct type for tag 0; it
     * must not be changed.
     */
    static SUCommon cache_sComm = new SUCommon();

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Tags are read in ascending order with the same numbers writeTo uses, and only tag 0 is
        // required.
        this.sComm = (SUCommon) _is.read(cache_sComm, 0, true);
        this.strDeviceID = _is.readString(1, false);
        this.strPhoneNum = _is.readString(2, false);
        this.strCode = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sComm, "sComm");
        _ds.display(this.strDeviceID, "strDeviceID");
        _ds.display(this.strPhoneNum, "strPhoneNum");
        _ds.display(this.strCode, "strCode");

    }

    @Override
    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.sComm, true);
        _ds.displaySimple(this.strDeviceID, true);
        _ds.displaySimple(this.strPhoneNum, true);
        // Only the last field passes false, so separators appear between values but not after the
        // final one.
        _ds.displaySimple(this.strCode, false);
    }
}
