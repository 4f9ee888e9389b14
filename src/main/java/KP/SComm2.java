/*
 * Holds nine scalar and string fields as a JCE struct, binding them to tags 0 to 8 and converting
 * them to and from the JCE binary form. writeTo emits the tags in order but leaves out strToken
 * and jumUrl when they are null, and readFrom reads the same tags with none of them required. The
 * struct carries no list, so it keeps no element template.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SComm2 extends JceStruct implements Cloneable{

    public SComm2() {
    }

    /**
     * Parameters follow tag order 0 to 8 and are assigned directly.
     */
    public SComm2(long uLC, long uDevice, long lUser, String strToken, int taskid, int taskGroup, int taskuid, int urlType, String jumUrl){
        this.uLC = uLC;
        this.uDevice = uDevice;
        this.lUser = lUser;
        this.strToken = strToken;
        this.taskid = taskid;
        this.taskGroup = taskGroup;
        this.taskuid = taskuid;
        this.urlType = urlType;
        this.jumUrl = jumUrl;
    }

    public String className() {
        return "KP.SComm2";
    }

    public String fullClassName() {
        return "KP.SComm2";
    }

    /**
     * LC
     */
    public long uLC = 0;

    /**
     * DeviceID
     */
    public long uDevice = 0;

    /**
     * 用户id
     */
    public long lUser = 0;

    /**
     * token
     */
    public String strToken = "";

    /**
     * 任务id
     */
    public int taskid = 0;

    /**
     * 任务组id
     */
    public int taskGroup = 0;

    /**
     * 用户在任务组中的id
     */
    public int taskuid = 0;

    /**
     * 回传的url类型
     */
    public int urlType = 0;

    /**
     * 回传的url
     */
    public String jumUrl = "";

    public long getULC() {
        return uLC;
    }

    public void setULC(long uLC) {
        this.uLC = uLC;
    }

    public long getUDevice() {
        return uDevice;
    }

    public void setUDevice(long uDevice) {
        this.uDevice = uDevice;
    }

    public long getLUser() {
        return lUser;
    }

    public void setLUser(long lUser) {
        this.lUser = lUser;
    }

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }

    public int getTaskid() {
        return taskid;
    }

    public void setTaskid(int taskid) {
        this.taskid = taskid;
    }

    public int getTaskGroup() {
        return taskGroup;
    }

    public void setTaskGroup(int taskGroup) {
        this.taskGroup = taskGroup;
    }

    public int getTaskuid() {
        return taskuid;
    }

    public void setTaskuid(int taskuid) {
        this.taskuid = taskuid;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getJumUrl() {
        return jumUrl;
    }

    public void setJumUrl(String jumUrl) {
        this.jumUrl = jumUrl;
    }

    /**
     * Compares all nine fields in tag order with JceUtil.equals; a null argument yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        SComm2 t = (SComm2) o;
        return (JceUtil.equals(this.uLC, t.uLC))
                && (JceUtil.equals(this.uDevice, t.uDevice))
                && (JceUtil.equals(this.lUser, t.lUser))
                && (JceUtil.equals(this.strToken, t.strToken))
                && (JceUtil.equals(this.taskid, t.taskid))
                && (JceUtil.equals(this.taskGroup, t.taskGroup))
                && (JceUtil.equals(this.taskuid, t.taskuid))
                && (JceUtil.equals(this.urlType, t.urlType))
                && (JceUtil.equals(this.jumUrl, t.jumUrl));
    }

    /**
     * Returns 0 for every instance, after printing the stack trace of an exception thrown and
     * caught inside the method.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone makes a shallow copy. Every field here is a primitive or a String, so the copy
     * shares no mutable state. Returns null if super.clone throws.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Tags 0 to 8 are written in ascending order, and the numbers must stay fixed for readFrom and
     * for peers to decode them.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(uLC, 0);
        _os.write(uDevice, 1);
        _os.write(lUser, 2);
        // A null strToken omits tag 3. Because readFrom reads every tag as optional, the message
        // still decodes.
        if (null != strToken) {
            _os.write(strToken, 3);
        }
        _os.write(taskid, 4);
        _os.write(taskGroup, 5);
        _os.write(taskuid, 6);
        _os.write(urlType, 7);
        // jumUrl follows the same rule on tag 8, the last tag written.
        if (null != jumUrl) {
            _os.write(jumUrl, 8);
        }
    }

    static int cache_taskid;

    /**
     * Every tag is optional, so even an empty input decodes without error. Primitive reads pass
     * the current field value as the fallback. For example, a stream holding only tag 4 with value
     * 7, read into a new SComm2, sets taskid to 7 and leaves uLC, uDevice, lUser, taskGroup,
     * taskuid and urlType at 0.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        uLC = _is.read(uLC, 0, false);
        uDevice = _is.read(uDevice, 1, false);
        lUser = _is.read(lUser, 2, false);
        strToken = _is.readString(3, false);
        taskid = _is.read(taskid, 4, false);
        taskGroup = _is.read(taskGroup, 5, false);
        taskuid = _is.read(taskuid, 6, false);
        urlType = _is.read(urlType, 7, false);
        jumUrl = _is.readString(8, false);
    }

    /**
     * Appends each field's name and value at the given indent level, in tag order.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uLC, "uLC");
        _ds.display(uDevice, "uDevice");
        _ds.display(lUser, "lUser");
        _ds.display(strToken, "strToken");
        _ds.display(taskid, "taskid");
        _ds.display(taskGroup, "taskGroup");
        _ds.display(taskuid, "taskuid");
        _ds.display(urlType, "urlType");
        _ds.display(jumUrl, "jumUrl");
    }

    /**
     * Appends values without names. The separator flag is true for all fields except the last,
     * jumUrl.
     */
    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uLC, true);
        _ds.displaySimple(uDevice, true);
        _ds.displaySimple(lUser, true);
        _ds.displaySimple(strToken, true);
        _ds.displaySimple(taskid, true);
        _ds.displaySimple(taskGroup, true);
        _ds.displaySimple(taskuid, true);
        _ds.displaySimple(urlType, true);
        _ds.displaySimple(jumUrl, false);
    }
}
