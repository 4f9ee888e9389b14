/*
 * Holds uCoin, two lists of Long ids and two Long-keyed maps of SPresent as one JCE structure.
 * writeTo encodes them under tags 0 to 4, and readFrom decodes them from the same tags. Tags 0 and
 * 1 are always written and read as required, while tags 2 to 4 are optional and written only when
 * their field is non-null. The static cache_ collections declared after writeTo are sample values
 * that tell readFrom which key and element types to decode. display and displaySimple render the
 * same five fields in tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SPayRsp extends JceStruct implements Cloneable {

    public long uCoin = 0L;
    /**
     * Null by default, although readFrom treats tag 1 as required and writeTo writes it without a
     * null check.
     */
    public ArrayList<Long> invalids = null;
    public Map<Long, SPresent> presents = null;
    public Map<Long, SPresent> tickets = null;
    public ArrayList<Long> invalidCoupons = null;

    public SPayRsp() {
    }

    public SPayRsp(long uCoin, ArrayList<Long> invalids, Map<Long, SPresent> presents, Map<Long, SPresent> tickets, ArrayList<Long> invalidCoupons) {
        this.uCoin = uCoin;
        this.invalids = invalids;
        this.presents = presents;
        this.tickets = tickets;
        this.invalidCoupons = invalidCoupons;
    }

    public String className() {
        return "KP.SPayRsp";
    }

    public String fullClassName() {
        return "KP.SPayRsp";
    }

    public long getUCoin() {
        return this.uCoin;
    }

    public void setUCoin(long uCoin) {
        this.uCoin = uCoin;
    }

    public ArrayList<Long> getInvalids() {
        return this.invalids;
    }

    public void setInvalids(ArrayList<Long> invalids) {
        this.invalids = invalids;
    }

    public Map<Long, SPresent> getPresents() {
        return this.presents;
    }

    public void setPresents(Map<Long, SPresent> presents) {
        this.presents = presents;
    }

    public Map<Long, SPresent> getTickets() {
        return this.tickets;
    }

    public void setTickets(Map<Long, SPresent> tickets) {
        this.tickets = tickets;
    }

    public ArrayList<Long> getInvalidCoupons() {
        return this.invalidCoupons;
    }

    public void setInvalidCoupons(ArrayList<Long> invalidCoupons) {
        this.invalidCoupons = invalidCoupons;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        SPayRsp t = (SPayRsp) o;
        return (JceUtil.equals(this.uCoin, t.uCoin))
                && (JceUtil.equals(this.invalids, t.invalids))
                && (JceUtil.equals(this.presents, t.presents))
                && (JceUtil.equals(this.tickets, t.tickets))
                && (JceUtil.equals(this.invalidCoupons, t.invalidCoupons));
    }

    /**
     * Prints the stack trace of a locally thrown exception on every call and returns 0, so every
     * instance, equal or not, has the same hash code.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Object.clone copies field values only, so the clone shares the same list and map instances
     * with this object; o is null only if cloning is refused, which implementing Cloneable
     * prevents.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            ;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tag numbers here must match readFrom exactly. invalids is written unconditionally, like
        // its required read, while tags 2 to 4 are skipped for null fields and so are absent from
        // the stream.
        _os.write(this.uCoin, 0);
        _os.write(this.invalids, 1);
        if (null != this.presents) {
            _os.write(this.presents, 2);
        }
        if (null != this.tickets) {
            _os.write(this.tickets, 3);
        }
        if (null != this.invalidCoupons) {
            _os.write(this.invalidCoupons, 4);
        }
    }
    /**
     * One-element sample list passed to every readFrom call so the decoder knows the list holds
     * Long values; it is shared and must not be changed.
     */
    static ArrayList<Long> cache_invalids = new ArrayList<Long>();

    static {
        cache_invalids.add(Long.valueOf((long) 0));
    }
    static Map<Long, SPresent> cache_presents;

    static {
        // One entry with a Long key and an empty SPresent gives the decoder the key and value
        // types for tag 2; cache_tickets below does the same for tag 3.
        cache_presents = new HashMap<Long, SPresent>();
        Long key = Long.valueOf((long) 0);
        SPresent present = new SPresent();
        cache_presents.put(key, present);
    }
    static Map<Long, SPresent> cache_tickets;

    static {
        cache_tickets = new HashMap<Long, SPresent>();
        Long key = Long.valueOf((long) 0);
        SPresent present = new SPresent();
        cache_tickets.put(key, present);
    }
    static ArrayList<Long> cache_invalidCoupons;

    static {
        cache_invalidCoupons = new ArrayList<Long>();
        cache_invalidCoupons.add(Long.valueOf((long) 0));
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags are read in ascending order, and only tags 0 and 1 are required. The casts are
        // unchecked and rely on the sample collections above having the right types.
        this.uCoin = _is.read(this.uCoin, 0, true);
        this.invalids = (ArrayList<Long>) _is.read(cache_invalids, 1, true);
        this.presents = (Map<Long, SPresent>) _is.read(cache_presents, 2, false);
        this.tickets = (Map<Long, SPresent>) _is.read(cache_tickets, 3, false);
        this.invalidCoupons = (ArrayList<Long>) _is.read(cache_invalidCoupons, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.uCoin, "uCoin");
        _ds.display(this.invalids, "invalids");
        _ds.display(this.presents, "presents");
        _ds.display(this.tickets, "tickets");
        _ds.display(this.invalidCoupons, "invalidCoupons");
    }

    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // true after each field but the last puts a separator between values; the final field
        // passes false.
        _ds.displaySimple(this.uCoin, true);
        _ds.displaySimple(this.invalids, true);
        _ds.displaySimple(this.presents, true);
        _ds.displaySimple(this.tickets, true);
        _ds.displaySimple(this.invalidCoupons, false);
    }
}
