/*
 * Represents the root of a category tree: a name, a picture URL and a list of first-level
 * categories, each of which carries its own list of second-level entries. writeTo and readFrom map
 * the fields to Jce tags 0 to 2, with the two strings required and the list optional. Reading the
 * list recurses into SCategoryLevelOne.readFrom for each element. A static one-element list is
 * passed to the reader so it knows the element type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 分类结构树
 **/
public final class SCategoryBase extends JceStruct implements Cloneable {

    /**
     * 名称
     **/
    public String strName = "";

    /**
     * 图片URL
     **/
    public String picurl = "";

    /**
     * 一级分类列表
     **/
    public ArrayList<SCategoryLevelOne> levelones = null;

    public String className() {
        return "KP.SCategoryBase";
    }

    public String fullClassName() {
        return "KP.SCategoryBase";
    }

    public SCategoryBase() {
    }

    public SCategoryBase(String strName, String picurl, ArrayList<SCategoryLevelOne> levelones) {
        this.strName = strName;
        this.picurl = picurl;
        this.levelones = levelones;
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

    public ArrayList<SCategoryLevelOne> getLevelones() {
        return this.levelones;
    }

    public void setLevelones(ArrayList<SCategoryLevelOne> levelones) {
        this.levelones = levelones;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        SCategoryBase t = (SCategoryBase) o;
        // Equality compares the name, the picture URL and the whole first-level list through
        // JceUtil.equals, so two trees match only if their lists match too.
        return (JceUtil.equals(this.strName, t.strName))
                && (JceUtil.equals(this.picurl, t.picurl))
                && (JceUtil.equals(this.levelones, t.levelones));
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
        _os.write(this.strName, 0);
        _os.write(this.picurl, 1);
        // A null list is omitted, leaving tag 2 absent; readFrom reads that tag as optional, so
        // such a tree round-trips without error.
        if (null != this.levelones) {
            _os.write(this.levelones, 2);
        }
    }

    static ArrayList<SCategoryLevelOne> cache_levelones = new ArrayList<SCategoryLevelOne>();

    // 列表读取时用作元素类型的模板
    static {
        SCategoryLevelOne levelOne = new SCategoryLevelOne();
        cache_levelones.add(levelOne);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Tags are read in the same ascending order that writeTo uses; both strings are required,
        // and a stream missing either one fails to decode.
        this.strName = _is.readString(0, true);
        this.picurl = _is.readString(1, true);
        this.levelones = (ArrayList<SCategoryLevelOne>) _is.read(cache_levelones, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.strName, "strName");
        _ds.display(this.picurl, "picurl");
        _ds.display(this.levelones, "levelones");
    }


    @Override
    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The list is printed last with false, so no separator follows it.
        _ds.displaySimple(this.strName, true);
        _ds.displaySimple(this.picurl, true);
        _ds.displaySimple(this.levelones, false);
    }

}
