/*
 * Carries one response as a Jce struct with a long stamp and a string of info. writeTo puts the
 * stamp at tag 0 and the info at tag 1. readFrom reads those same two tags back as required, so
 * the tag numbers in both methods must stay in step for peers to decode each other. display and
 * displaySimple render the fields into a StringBuilder, and equals compares them field by field.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取课程详情响应
 */
public final class SGetTongCourseDetailRsp extends JceStruct implements Cloneable
{
    public long uStamp = 0;

    public String strInfo = "";

    public SGetTongCourseDetailRsp()
    {
    }

    public SGetTongCourseDetailRsp(long uStamp, String strInfo)
    {
        this.uStamp = uStamp;
        this.strInfo = strInfo;
    }

    public String className()
    {
        return "KP.SGetTongCourseDetailRsp";
    }

    public String fullClassName()
    {
        return "KP.SGetTongCourseDetailRsp";
    }

    public long getUStamp()
    {
        return this.uStamp;
    }

    public void setUStamp(long uStamp)
    {
        this.uStamp = uStamp;
    }

    public String getStrInfo()
    {
        return this.strInfo;
    }

    public void setStrInfo(String strInfo)
    {
        this.strInfo = strInfo;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;
        SGetTongCourseDetailRsp t = (SGetTongCourseDetailRsp) o;
        // Each field goes through JceUtil.equals, so two responses with stamp 5 and info "a"
        // compare equal.
        return (JceUtil.equals(this.uStamp, t.uStamp)) && (JceUtil.equals(this.strInfo, t.strInfo));
    }

    public int hashCode()
    {
        // Every call prints a stack trace and returns 0, so all instances share one hash value.
        try
        {
            throw new Exception("Need define key first!");
        } catch (Exception ex)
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
            o = super.clone();
        } catch (CloneNotSupportedException ignored)
        {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Tag numbers here must match the ones readFrom uses for the same fields.
        _os.write(this.uStamp, 0);
        _os.write(this.strInfo, 1);
    }

    public void readFrom(JceInputStream _is)
    {
        // The current uStamp is passed as the type hint for the long read, and the true flag marks
        // each tag as required.
        this.uStamp = _is.read(this.uStamp, 0, true);
        this.strInfo = _is.readString(1, true);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uStamp, "uStamp");
        _ds.display(this.strInfo, "strInfo");
    }

    public void displaySimple(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Only the last field passes false, so the separator falls between the two values and not
        // after strInfo.
        _ds.displaySimple(this.uStamp, true);
        _ds.displaySimple(this.strInfo, false);
    }
}
