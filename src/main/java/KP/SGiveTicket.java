/*
 * Pairs an id with a list of SGive gift records for JCE serialization. The list goes out at tag 1
 * and is decoded with the help of a static template list, whose single blank SGive tells the
 * reader the element type. Both tags are required on read.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGiveTicket extends JceStruct implements Cloneable{

    public SGiveTicket() {
    }

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show up
     * in this struct.
     */
    public SGiveTicket(long uID, ArrayList<SGive> sInfo){
        this.uID = uID;
        this.sInfo = sInfo;
    }

    /**
     * ID
     */
    public long uID = 0L;

    /**
     * 赠送详情
     */
    public ArrayList<SGive> sInfo = null;

    public long getUID() {
        return uID;
    }

    public void setUID(long uID) {
        this.uID = uID;
    }

    public ArrayList<SGive> getSInfo() {
        return sInfo;
    }

    public void setSInfo(ArrayList<SGive> sInfo) {
        this.sInfo = sInfo;
    }

    public String className() {
        return "KP.SGiveTicket";
    }

    public String fullClassName() {
        return "KP.SGiveTicket";
    }


    @Override
    public boolean equals(Object o){
        if(o == null)
            return false;

        SGiveTicket t = (SGiveTicket) o;
        return
                JceUtil.equals(uID, t.uID) &&
                JceUtil.equals(sInfo, t.sInfo);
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
        _os.write(uID, 0);
        // Unlike uID, sInfo can be null and is written without a check, so set it before calling
        // writeTo.
        _os.write(sInfo, 1);

    }

    /**
     * Static and shared by every instance. Only its element type matters to the decoder, so it is
     * filled once in the static block.
     */
    static ArrayList<SGive> cache_sInfo = new ArrayList<SGive>();
    static {
        SGive value_0 = new SGive();
        cache_sInfo.add(value_0);
    }
    @Override
    public void readFrom(JceInputStream _is) {
        uID = _is.read(uID, 0, true);
        // Both tags are required here, so an encoder that leaves out the list makes decoding fail.
        sInfo = (ArrayList<SGive>) _is.read(cache_sInfo, 1, true);
    }
    @Override
    public void display(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(uID,"uID");
        _ds.display(sInfo,"sInfo");

    }
    @Override
    public void displaySimple(StringBuilder _os, int _level){
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(uID, true);
        _ds.displaySimple(sInfo, false);
    }
}
