/*
 * Records one gift of beans: the amount at tag 0 and the time at tag 1, both plain longs. It is
 * the element type of the list in SGiveTicket. Both tags are always written and both are required
 * on read.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGive extends JceStruct implements Cloneable{

    public SGive() {
    }

    public SGive(long uPeas, long uTime){
        this.uPeas = uPeas;
        this.uTime = uTime;
    }

    /**
     * 赠送豆子
     */
    public long uPeas = 0L;

    /**
     * 赠送时间
     */
    public long uTime = 0L;

    public long getUPeas() {
        return uPeas;
    }

    public void setUPeas(long uPeas) {
        this.uPeas = uPeas;
    }

    public long getUTime() {
        return uTime;
    }

    public void setUTime(long uTime) {
        this.uTime = uTime;
    }

    public String className() {
        return "KP.SGive";
    }

    public String fullClassName() {
        return "KP.SGive";
    }


    @Override
    public boolean equals(Object o){
        if(o == null)
            return false;

        // Two gifts are equal only when both longs match through JceUtil.equals.
        SGive t = (SGive) o;
        return
                JceUtil.equals(uPeas, t.uPeas) &&
                JceUtil.equals(uTime, t.uTime);
    }
    @Override
    public int hashCode(){
        try{
            throw new Exception("Need define key first!");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }
    @Override
    public Object clone(){
        Object o = null;
        try{
            o = super.clone();
        }catch(CloneNotSupportedException ex){

        }
        return o;
    }
    @Override
    public void writeTo(JceOutputStream _os) {
        // No null checks are needed because both fields are primitives. The tag order here must
        // match readFrom.
        _os.write(uPeas, 0);
        _os.write(uTime, 1);

    }
    @Override
    public void readFrom(JceInputStream _is) {
        // Both tags are required, so a record missing uTime at tag 1 fails to decode.
        uPeas = _is.read(uPeas, 0, true);
        uTime = _is.read(uTime, 1, true);
    }
    @Override
    public void display(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uPeas,"uPeas");
        _ds.display(uTime,"uTime");

    }
    @Override
    public void displaySimple(StringBuilder _os, int _level){
        // The amount is written first with a separator, then the time without one.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uPeas, true);
        _ds.displaySimple(uTime, false);
    }
}
