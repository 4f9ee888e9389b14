/*
 * Describes one first-level category (a show-type code, a name, a logo URL, a list of
 * SCategoryChild entries and a numeric id) and sits between SCategoryBase and SCategoryChild in
 * the category tree. writeTo and readFrom map the fields to Jce tags 0 to 4 in declaration order.
 * Tags 0 to 2 are required on read, and the child list is optional on both sides. The id is always
 * written but read as optional, so streams without tag 4 still decode. Reading the list calls
 * SCategoryChild.readFrom for each element.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 一级分类信息
 **/
public final class SCategoryLevelOne extends JceStruct implements Cloneable {

    /**
     * 展示类型
     **/
    public int showtype = 0;

    /**
     * 一级分类名称
     **/
    public String strName = "";

    /**
     * logo图片URL
     **/
    public String picurl = "";

    /**
     * 二级分类列表
     **/
    public ArrayList<SCategoryChild> vecCategorys = null;

    /**
     * ID
     **/
    public  long id = 0L;

    public String className() {
        return "KP.SCategoryLevelOne";
    }

    public String fullClassName() {
        return "KP.SCategoryLevelOne";
    }

    public SCategoryLevelOne() {
    }

    public SCategoryLevelOne(int showtype, String strName, String picurl, ArrayList<SCategoryChild> vecCategorys, long id) {
        this.showtype = showtype;
        this.strName = strName;
        this.picurl = picurl;
        this.vecCategorys = vecCategorys;
        this.id = id;
    }

    public int getShowtype() {
        return this.showtype;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public String getStrName() {
        return this.strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getPicurl() {
        return this.picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public ArrayList<SCategoryChild> getVecCategorys() {
        return this.vecCategorys;
    }

    public void setVecCategorys(ArrayList<SCategoryChild> vecCategorys) {
        this.vecCategorys = vecCategorys;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SCategoryLevelOne t = (SCategoryLevelOne) o;
        // All five fields are compared in order through JceUtil.equals; the child lists must match
        // as whole lists for two entries to be equal.
        return (JceUtil.equals(this.showtype, t.showtype))
                && (JceUtil.equals(this.strName, t.strName))
                && (JceUtil.equals(this.picurl, t.picurl))
                && (JceUtil.equals(this.vecCategorys, t.vecCategorys))
                && (JceUtil.equals(this.id, t.id));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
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
        _os.write(this.showtype, 0);
        _os.write(this.strName, 1);
        _os.write(this.picurl, 2);
        // A null child list is skipped, so tag 3 may be missing; the id still follows at tag 4,
        // which works because the reader locates fields by tag rather than by position.
        if (null != this.vecCategorys) {
            _os.write(this.vecCategorys, 3);
        }
        _os.write(this.id, 4);
    }

    static int cache_showtype = 0;

    static ArrayList<SCategoryChild> cache_vecCategorys = new ArrayList<SCategoryChild>();

    // 列表读取时用作元素类型的模板
    static {
        SCategoryChild child = new SCategoryChild();
        cache_vecCategorys.add(child);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.showtype = _is.read(this.showtype, 0, true);
        this.strName = _is.readString(1, true);
        this.picurl = _is.readString(2, true);
        // Tag 3 is optional here, matching the null check in writeTo.
        this.vecCategorys = (ArrayList<SCategoryChild>) _is.read(cache_vecCategorys, 3, false);
        // The id is read as optional with its current value as the default: for example, a fresh
        // instance decoding a stream without tag 4 keeps id at 0L.
        this.id = _is.read(this.id, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.showtype, "showtype");
        _ds.display(this.strName, "strName");
        _ds.display(this.picurl, "picurl");
        _ds.display(this.vecCategorys, "vecCategorys");
        _ds.display(this.id, "id");
    }


    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The child list passes true, unlike the list in SCategoryBase, because the id still
        // follows it; only the last field, id, passes false.
        _ds.displaySimple(this.showtype, true);
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.picurl, true);
        _ds.displaySimple(this.vecCategorys, true);
        _ds.displaySimple(this.id, false);
    }

}
