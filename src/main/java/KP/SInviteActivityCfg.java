/*
 * Configuration entry for an activity: an int id, two strings, and a pair of long values named as
 * start and end times, carried as a JCE struct. writeTo and readFrom use tags 1 to 5 in field
 * order, with no field on tag 0, and the reader treats all five as optional. equals compares every
 * field, and the display methods print them labelled or compactly in the same order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SInviteActivityCfg extends JceStruct implements Cloneable {

    public int activityId = 0;

    public String describe = "";

    public String picUrl = "";

    /**
     * Stored as a raw long; no unit or range is checked anywhere in this class, and nothing
     * enforces startTime before endTime.
     */
    public long startTime = 0;

    public long endTime = 0;

    public SInviteActivityCfg() {
    }

    public SInviteActivityCfg(int activityId, String describe, String picUrl, long startTime, long endTime) {
        this.activityId = activityId;
        this.describe = describe;
        this.picUrl = picUrl;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String className() {
        return "KP.SInviteActivityCfg";
    }

    public String fullClassName() {
        return "KP.SInviteActivityCfg";
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SInviteActivityCfg t = (SInviteActivityCfg) o;
        // All five fields must match; the comparison stops at the first difference.
        return (JceUtil.equals(this.activityId, t.activityId))
                && (JceUtil.equals(this.describe, t.describe))
                && (JceUtil.equals(this.picUrl, t.picUrl))
                && (JceUtil.equals(this.startTime, t.startTime))
                && (JceUtil.equals(this.endTime, t.endTime));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Numbering begins at 1, so a peer that reads this struct must look for activityId under
        // tag 1, not 0.
        _os.write(activityId, 1);
        // describe and picUrl are skipped when null, leaving their tags absent; the numeric fields
        // are always written.
        if (null != describe) {
            _os.write(describe, 2);
        }
        if (null != picUrl) {
            _os.write(picUrl, 3);
        }
        _os.write(startTime, 4);
        _os.write(endTime, 5);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is optional, so even an empty struct decodes. Each numeric read passes the
        // current field as the value to keep when its tag is missing; a new object with no tag 4,
        // for example, keeps startTime at 0.
        activityId = _is.read(activityId, 1, false);
        describe = _is.readString(2, false);
        picUrl = _is.readString(3, false);
        startTime = _is.read(startTime, 4, false);
        endTime = _is.read(endTime, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(activityId, "activityId");
        _ds.display(describe, "describe");
        _ds.display(picUrl, "picUrl");
        _ds.display(startTime, "startTime");
        _ds.display(endTime, "endTime");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(activityId, true);
        _ds.displaySimple(describe, true);
        _ds.displaySimple(picUrl, true);
        _ds.displaySimple(startTime, true);
        // Separators follow the first four values; endTime, the last, has none.
        _ds.displaySimple(endTime, false);
    }

}
