/*
 * Carries a shared request header of eight long identifiers plus a ticket string, encoded in the
 * JCE tagged format under tags 0 to 8 in declaration order. Only uID at tag 0 is required when
 * reading. The other tags are optional, so a sender may omit them and the reader keeps each
 * field's current value. writeTo skips tag 8 when strTicket is null, and the optional read of that
 * tag accepts its absence. SGetWelFareCouponReq embeds this struct as its tag 0.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SGetWelFareCommonReq extends JceStruct implements Cloneable
{

    /**
     * Tag 0 and the only field that readFrom requires.
     */
    public long uID = 0L;
    public long userID = 0L;
    public long triger = 0L;
    public long usergroup = 0L;
    public long plate = 0L;
    public long chanel = 0L;
    public long district = 0L;
    public long ulc = 0L;
    public String strTicket = "";

    public SGetWelFareCommonReq()
    {
    }

    /**
     * Sets all nine fields as given. strTicket may be null, in which case writeTo leaves tag 8
     * out.
     */
    public SGetWelFareCommonReq(long uID, long userID, long triger, long usergroup, long plate, long chanel, long district, long ulc, String strTicket)
    {
        this.uID = uID;
        this.userID = userID;
        this.triger = triger;
        this.usergroup = usergroup;
        this.plate = plate;
        this.chanel = chanel;
        this.district = district;
        this.ulc = ulc;
        this.strTicket = strTicket;
    }

	public String className() {
		return "KP.SGetWelFareCommonReq";
	}

	public String fullClassName() {
		return "KP.SGetWelFareCommonReq";
	}

	public long getUID() {
		return uID;
	}

	public void setUID(long uID) {
		this.uID = uID;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public long getTriger() {
		return triger;
	}

	public void setTriger(long triger) {
		this.triger = triger;
	}

	public long getUsergroup() {
		return usergroup;
	}

	public void setUsergroup(long usergroup) {
		this.usergroup = usergroup;
	}

	public long getPlate() {
		return plate;
	}

	public void setPlate(long plate) {
		this.plate = plate;
	}

	public long getChanel() {
		return chanel;
	}

	public void setChanel(long chanel) {
		this.chanel = chanel;
	}

	public long getDistrict() {
		return district;
	}

	public void setDistrict(long district) {
		this.district = district;
	}

	public long getUlc() {
		return ulc;
	}

	public void setUlc(long ulc) {
		this.ulc = ulc;
	}

	public String getStrTicket() {
		return strTicket;
	}

	public void setStrTicket(String strTicket) {
		this.strTicket = strTicket;
	}

	public boolean equals(Object o) {
		if (o == null)
			return false;

		SGetWelFareCommonReq t = (SGetWelFareCommonReq)o;
		return (
				JceUtil.equals(this.uID, t.uID)
				&& JceUtil.equals(this.userID, t.userID)
				&& JceUtil.equals(this.triger, t.triger)
				&& JceUtil.equals(this.usergroup, t.usergroup)
				&& JceUtil.equals(this.plate, t.plate)
				&& JceUtil.equals(this.chanel, t.chanel)
				&& JceUtil.equals(this.district, t.district)
				&& JceUtil.equals(this.ulc, t.ulc)
				&& JceUtil.equals(this.strTicket, t.strTicket)
		);
	}

	public int hashCode()
	{
	    // Prints a stack trace on every call and returns 0, so all instances share a hash value.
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
	    // Tag numbers here must match those in readFrom; reordering or renumbering them breaks
	    // decoding by peers.
	    _os.write(uID, 0);
	    _os.write(userID, 1);
	    _os.write(triger, 2);
	    _os.write(usergroup, 3);
	    _os.write(plate, 4);
	    _os.write(chanel, 5);
	    _os.write(district, 6);
	    _os.write(ulc, 7);
		// A null ticket writes nothing for tag 8 rather than passing null to the stream, so
		// readers see tag 8 as absent.
		if (null != strTicket) {
			_os.write(strTicket, 8);
		}

	}

	public void readFrom(JceInputStream _is)
	{
	    // Only tag 0 is required and a missing one fails the read. Tags 1 to 7 fall back to the
	    // value already in the field, for example 0 on a freshly built instance.
	    uID = _is.read(uID, 0, true);
	    userID = _is.read(userID, 1, false);
	    triger = _is.read(triger, 2, false);
	    usergroup = _is.read(usergroup, 3, false);
	    plate = _is.read(plate, 4, false);
	    chanel = _is.read(chanel, 5, false);
	    district = _is.read(district, 6, false);
	    ulc = _is.read(ulc, 7, false);
		// Tag 8 is read as optional, so a stream written with a null ticket still decodes.
		strTicket = _is.readString(8, false);
	}

	public void display(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    _ds.display(uID, "uID");
	    _ds.display(userID, "userID");
	    _ds.display(triger, "triger");
	    _ds.display(usergroup, "usergroup");
	    _ds.display(plate, "plate");
	    _ds.display(chanel, "chanel");
	    _ds.display(district, "district");
	    _ds.display(ulc, "ulc");
	    _ds.display(strTicket, "strTicket");
	}

	public void displaySimple(StringBuilder _os, int _level) {
	    JceDisplayer _ds = new JceDisplayer(_os, _level);
	    // Every field but the last passes true, placing separators only between the nine values.
	    _ds.displaySimple(uID, true);
	    _ds.displaySimple(userID, true);
	    _ds.displaySimple(triger, true);
	    _ds.displaySimple(usergroup, true);
	    _ds.displaySimple(plate, true);
	    _ds.displaySimple(chanel, true);
	    _ds.displaySimple(district, true);
	    _ds.displaySimple(ulc, true);
	    _ds.displaySimple(strTicket, false);
	}

}
