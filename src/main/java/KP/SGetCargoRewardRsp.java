/*
 * Response describing the outcome of a cargo reward request: a flag, an error code, a cargo id and
 * name, and a list of SKeyValue pairs under JCE tags 0 to 4. Every field is optional when reading,
 * so a message carrying only some tags still decodes, and missing primitives keep their current
 * values. writeTo always emits the three primitives but drops the name and the list when they are
 * null. A static one-element SKeyValue list, filled in the static block, is the element template
 * for tag 4.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SGetCargoRewardRsp extends JceStruct implements Cloneable {
    static ArrayList<SKeyValue> cache_vecCargo = new ArrayList<>();

    public boolean isGetReward = false;
    public int errCode = 0;
    public int cargoid = 0;
    /**
     * Starts as an empty string rather than null, so a fresh object writes tag 3 unless a caller
     * sets the name to null.
     */
    public String cargoName = "";
    public ArrayList<SKeyValue> vecCargo = null;

    public String className() {
        return "KP.SGetCargoRewardRsp";
    }

    public String fullClassName() {
        return "KP.SGetCargoRewardRsp";
    }

    public SGetCargoRewardRsp() {
    }

    public SGetCargoRewardRsp(boolean isGetReward, int errCode, int cargoid, String cargoName, ArrayList<SKeyValue> vecCargo) {
        this.isGetReward = isGetReward;
        this.errCode = errCode;
        this.cargoid = cargoid;
        this.cargoName = cargoName;
        this.vecCargo = vecCargo;
    }

    public boolean getIsGetReward() {
        return this.isGetReward;
    }

    public void setIsGetReward(boolean isGetReward) {
        this.isGetReward = isGetReward;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getCargoid() {
        return this.cargoid;
    }

    public void setCargoid(int cargoid) {
        this.cargoid = cargoid;
    }

    public String getCargoName() {
        return this.cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public ArrayList<SKeyValue> getVecCargo() {
        return this.vecCargo;
    }

    public void setVecCargo(ArrayList<SKeyValue> vecCargo) {
        this.vecCargo = vecCargo;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SGetCargoRewardRsp t = (SGetCargoRewardRsp) o;
        return JceUtil.equals(this.isGetReward, t.isGetReward) && JceUtil.equals(this.errCode, t.errCode) && JceUtil.equals(this.cargoid, t.cargoid) && JceUtil.equals(this.cargoName, t.cargoName) && JceUtil.equals(this.vecCargo, t.vecCargo);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.isGetReward, 0);
        _os.write(this.errCode, 1);
        _os.write(this.cargoid, 2);
        // A null name is skipped instead of written, and readFrom reads tag 3 as optional, so the
        // absence is accepted on the other side.
        if (this.cargoName != null) {
            _os.write(this.cargoName, 3);
        }
        // A null list is likewise left out, so tag 4 appears only when vecCargo is set.
        if (this.vecCargo != null) {
            _os.write(this.vecCargo, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Each primitive passes its current value as the fallback, so on a fresh object a missing
        // tag 0, 1 or 2 leaves false, 0 or 0 in place.
        this.isGetReward = _is.read(this.isGetReward, 0, false);
        this.errCode = _is.read(this.errCode, 1, false);
        this.cargoid = _is.read(this.cargoid, 2, false);
        this.cargoName = _is.readString(3, false);
        // Reads tag 4 against the shared prototype, where the single default SKeyValue only
        // conveys the element type.
        this.vecCargo = (ArrayList) _is.read(cache_vecCargo, 4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.isGetReward, "isGetReward");
        _ds.display(this.errCode, "errCode");
        _ds.display(this.cargoid, "cargoid");
        _ds.display(this.cargoName, "cargoName");
        _ds.display(this.vecCargo, "vecCargo");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Every field but the last passes true to get a separator, giving one delimited line of
        // five values.
        _ds.displaySimple(this.isGetReward, true);
        _ds.displaySimple(this.errCode, true);
        _ds.displaySimple(this.cargoid, true);
        _ds.displaySimple(this.cargoName, true);
        _ds.displaySimple(this.vecCargo, false);
    }

    static {
        // Runs after cache_vecCargo is initialized at its declaration, so the add always has a
        // list to go into before any readFrom.
        cache_vecCargo.add(new SKeyValue());
    }
}
