/*
 * Holds one module of an index page as a JCE struct and converts it to and from the tagged JCE
 * binary form. The module has an id, a type code, four display strings, fifteen item lists, a
 * property list and two numeric flags. writeTo puts each field under a fixed tag from 0 to 23, and
 * readFrom reads the same tags back in the same order, so the two methods must always change
 * together. readFrom uses static one-element prototype lists, shared by every instance, to learn
 * each list's element type. display and displaySimple produce text dumps of the same fields, and
 * equals compares all of them.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Extends JceStruct so the JCE streams can nest it inside other structs and lists. Implementing
 * Cloneable lets clone() call super.clone() without it throwing CloneNotSupportedException.
 */
public final class SIndexPageModule extends JceStruct implements Cloneable {

	/**
	 * Module id at tag 0. writeTo always emits it, even at the default 0, and readFrom treats it
	 * as required.
	 */
	public long uId = 0;

	/**
	 * Type code at tag 1, also always written and required on read. Nothing in this class
	 * interprets its values.
	 */
	public int eType = 0;

	/**
	 * Tags 2 to 5 hold the four strings. They start as empty strings rather than null, so a new
	 * instance writes all four; setting one to null drops that tag from the output.
	 */
	public String strTitle = "";

	public String strMoreTitle = "";

	public String strMoreLink = "";

	public String strIcon = "";

	/**
	 * Each list defaults to null, which writeTo treats as absent and skips. A freshly built module
	 * therefore carries none of tags 6 to 20 or 23 until a list is assigned. An empty list is
	 * different: it is written with its tag.
	 */
	public ArrayList<SIndexPageItemStory> vItemStorys = null;

	public ArrayList<SIndexPageItemAlbum> vItemAlbums = null;

	public ArrayList<SIndexPageItemHAlbum> vItemHAlbums = null;

	public ArrayList<SIndexPageItemCollection> vItemCollections = null;

	public ArrayList<SIndexPageItemClick> vItemClicks = null;

	public ArrayList<SIndexPageItemRadioHost> vItemRadioHosts = null;

	public ArrayList<SIndexPageItemApp> vItemApps = null;

	public ArrayList<SIndexPageItemRadioStory> vItemRadioStorys = null;

	public ArrayList<SIndexPageItemRadioAlbum> vItemRadioAlbums = null;

	public ArrayList<SIndexPageItemBabyActivity> vItemBabyActivitys = null;

	/**
	 * Properties of the module itself rather than items, at tag 16. It is encoded, decoded and
	 * displayed exactly like the item lists.
	 */
	public ArrayList<SIndexPageModuleProperty> vPropertys = null;

	public ArrayList<SIndexPageItemBabyShowStory> vItemBabyShowStory = null;

	public ArrayList<SIndexPageItemBigShotRadioHost> vItemBigHotRadioHosts = null;

	public ArrayList<SIndexPageItemMallSale> vItemMallSales = null;

	public ArrayList<SIndexPageItemActivityLink> vItemActivityLink = null;

	/**
	 * Tags 21 and 22 are written unconditionally, so a reader cannot tell zero from unset. On read
	 * they are optional and fall back to the field's current value.
	 */
	public long uTitleOpen = 0;

	public long uLineOpen = 0;

	/**
	 * Tag 23, the highest. Every method handles it after the two numeric flags, so a new field
	 * needs a tag above 23 and the same place at the end of each method.
	 */
	public ArrayList<SIndexPageItemSubject> vItemSubjects = null;

	/**
	 * Leaves every field at its declared default, which is the state that readFrom then fills in.
	 */
	public SIndexPageModule() {
	}

	/**
	 * Assigns each argument as given, with no null checks and no copies. The caller and this
	 * struct share the same list objects afterward. A null argument means writeTo omits that tag.
	 */
	public SIndexPageModule(long uId, int eType, String strTitle, String strMoreTitle, String strMoreLink, String strIcon, ArrayList<SIndexPageItemStory> vItemStorys, ArrayList<SIndexPageItemAlbum> vItemAlbums, ArrayList<SIndexPageItemHAlbum> vItemHAlbums, ArrayList<SIndexPageItemCollection> vItemCollections, ArrayList<SIndexPageItemClick> vItemClicks, ArrayList<SIndexPageItemRadioHost> vItemRadioHosts, ArrayList<SIndexPageItemApp> vItemApps, ArrayList<SIndexPageItemRadioStory> vItemRadioStorys, ArrayList<SIndexPageItemRadioAlbum> vItemRadioAlbums, ArrayList<SIndexPageItemBabyActivity> vItemBabyActivitys, ArrayList<SIndexPageModuleProperty> vPropertys, ArrayList<SIndexPageItemBabyShowStory> vItemBabyShowStory, ArrayList<SIndexPageItemBigShotRadioHost> vItemBigHotRadioHosts, ArrayList<SIndexPageItemMallSale> vItemMallSales, ArrayList<SIndexPageItemActivityLink> vItemActivityLink, long uTitleOpen, long uLineOpen, ArrayList<SIndexPageItemSubject> vItemSubjects) {
		this.uId = uId;
		this.eType = eType;
		this.strTitle = strTitle;
		this.strMoreTitle = strMoreTitle;
		this.strMoreLink = strMoreLink;
		this.strIcon = strIcon;
		this.vItemStorys = vItemStorys;
		this.vItemAlbums = vItemAlbums;
		this.vItemHAlbums = vItemHAlbums;
		this.vItemCollections = vItemCollections;
		this.vItemClicks = vItemClicks;
		this.vItemRadioHosts = vItemRadioHosts;
		this.vItemApps = vItemApps;
		this.vItemRadioStorys = vItemRadioStorys;
		this.vItemRadioAlbums = vItemRadioAlbums;
		this.vItemBabyActivitys = vItemBabyActivitys;
		this.vPropertys = vPropertys;
		this.vItemBabyShowStory = vItemBabyShowStory;
		this.vItemBigHotRadioHosts = vItemBigHotRadioHosts;
		this.vItemMallSales = vItemMallSales;
		this.vItemActivityLink = vItemActivityLink;
		this.uTitleOpen = uTitleOpen;
		this.uLineOpen = uLineOpen;
		this.vItemSubjects = vItemSubjects;
	}

	/**
	 * className and fullClassName both return the same package-qualified string. Keep it in step
	 * with the package declaration if the class moves.
	 */
	public String className() {
		return "KP.SIndexPageModule";
	}

	public String fullClassName() {
		return "KP.SIndexPageModule";
	}

	/**
	 * Plain accessors follow for every field. They neither copy lists nor check for null, so a
	 * list passed to a setter is the very object that writeTo later encodes.
	 */
	public long getUId() {
		return uId;
	}

	public void setUId(long uId) {
		this.uId = uId;
	}

	public int getEType() {
		return eType;
	}

	public void setEType(int eType) {
		this.eType = eType;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getStrMoreTitle() {
		return strMoreTitle;
	}

	public void setStrMoreTitle(String strMoreTitle) {
		this.strMoreTitle = strMoreTitle;
	}

	public String getStrMoreLink() {
		return strMoreLink;
	}

	public void setStrMoreLink(String strMoreLink) {
		this.strMoreLink = strMoreLink;
	}

	public String getStrIcon() {
		return strIcon;
	}

	public void setStrIcon(String strIcon) {
		this.strIcon = strIcon;
	}

	public ArrayList<SIndexPageItemStory> getVItemStorys() {
		return vItemStorys;
	}

	public void setVItemStorys(ArrayList<SIndexPageItemStory> vItemStorys) {
		this.vItemStorys = vItemStorys;
	}

	public ArrayList<SIndexPageItemAlbum> getVItemAlbums() {
		return vItemAlbums;
	}

	public void setVItemAlbums(ArrayList<SIndexPageItemAlbum> vItemAlbums) {
		this.vItemAlbums = vItemAlbums;
	}

	public ArrayList<SIndexPageItemHAlbum> getVItemHAlbums() {
		return vItemHAlbums;
	}

	public void setVItemHAlbums(ArrayList<SIndexPageItemHAlbum> vItemHAlbums) {
		this.vItemHAlbums = vItemHAlbums;
	}

	public ArrayList<SIndexPageItemCollection> getVItemCollections() {
		return vItemCollections;
	}

	public void setVItemCollections(ArrayList<SIndexPageItemCollection> vItemCollections) {
		this.vItemCollections = vItemCollections;
	}

	public ArrayList<SIndexPageItemClick> getVItemClicks() {
		return vItemClicks;
	}

	public void setVItemClicks(ArrayList<SIndexPageItemClick> vItemClicks) {
		this.vItemClicks = vItemClicks;
	}

	public ArrayList<SIndexPageItemRadioHost> getVItemRadioHosts() {
		return vItemRadioHosts;
	}

	public void setVItemRadioHosts(ArrayList<SIndexPageItemRadioHost> vItemRadioHosts) {
		this.vItemRadioHosts = vItemRadioHosts;
	}

	public ArrayList<SIndexPageItemApp> getVItemApps() {
		return vItemApps;
	}

	public void setVItemApps(ArrayList<SIndexPageItemApp> vItemApps) {
		this.vItemApps = vItemApps;
	}

	public ArrayList<SIndexPageItemRadioStory> getVItemRadioStorys() {
		return vItemRadioStorys;
	}

	public void setVItemRadioStorys(ArrayList<SIndexPageItemRadioStory> vItemRadioStorys) {
		this.vItemRadioStorys = vItemRadioStorys;
	}

	public ArrayList<SIndexPageItemRadioAlbum> getVItemRadioAlbums() {
		return vItemRadioAlbums;
	}

	public void setVItemRadioAlbums(ArrayList<SIndexPageItemRadioAlbum> vItemRadioAlbums) {
		this.vItemRadioAlbums = vItemRadioAlbums;
	}

	public ArrayList<SIndexPageItemBabyActivity> getVItemBabyActivitys() {
		return vItemBabyActivitys;
	}

	public void setVItemBabyActivitys(ArrayList<SIndexPageItemBabyActivity> vItemBabyActivitys) {
		this.vItemBabyActivitys = vItemBabyActivitys;
	}

	public ArrayList<SIndexPageModuleProperty> getVPropertys() {
		return vPropertys;
	}

	public void setVPropertys(ArrayList<SIndexPageModuleProperty> vPropertys) {
		this.vPropertys = vPropertys;
	}

	public ArrayList<SIndexPageItemBabyShowStory> getVItemBabyShowStory() {
		return vItemBabyShowStory;
	}

	public void setVItemBabyShowStory(ArrayList<SIndexPageItemBabyShowStory> vItemBabyShowStory) {
		this.vItemBabyShowStory = vItemBabyShowStory;
	}

	public ArrayList<SIndexPageItemBigShotRadioHost> getVItemBigHotRadioHosts() {
		return vItemBigHotRadioHosts;
	}

	public void setVItemBigHotRadioHosts(ArrayList<SIndexPageItemBigShotRadioHost> vItemBigHotRadioHosts) {
		this.vItemBigHotRadioHosts = vItemBigHotRadioHosts;
	}

	public ArrayList<SIndexPageItemMallSale> getVItemMallSales() {
		return vItemMallSales;
	}

	public void setVItemMallSales(ArrayList<SIndexPageItemMallSale> vItemMallSales) {
		this.vItemMallSales = vItemMallSales;
	}

	public ArrayList<SIndexPageItemActivityLink> getVItemActivityLink() {
		return vItemActivityLink;
	}

	public void setVItemActivityLink(ArrayList<SIndexPageItemActivityLink> vItemActivityLink) {
		this.vItemActivityLink = vItemActivityLink;
	}

	public long getUTitleOpen() {
		return uTitleOpen;
	}

	public void setUTitleOpen(long uTitleOpen) {
		this.uTitleOpen = uTitleOpen;
	}

	public long getULineOpen() {
		return uLineOpen;
	}

	public void setULineOpen(long uLineOpen) {
		this.uLineOpen = uLineOpen;
	}

	public ArrayList<SIndexPageItemSubject> getVItemSubjects() {
		return vItemSubjects;
	}

	public void setVItemSubjects(ArrayList<SIndexPageItemSubject> vItemSubjects) {
		this.vItemSubjects = vItemSubjects;
	}

	/**
	 * Compares all 24 fields in tag order through JceUtil.equals and stops at the first
	 * difference. A null argument gives false. Lists are compared by content through JceUtil, not
	 * by identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		SIndexPageModule t = (SIndexPageModule) o;
		return (JceUtil.equals(this.uId, t.uId))
				&& (JceUtil.equals(this.eType, t.eType))
				&& (JceUtil.equals(this.strTitle, t.strTitle))
				&& (JceUtil.equals(this.strMoreTitle, t.strMoreTitle))
				&& (JceUtil.equals(this.strMoreLink, t.strMoreLink))
				&& (JceUtil.equals(this.strIcon, t.strIcon))
				&& (JceUtil.equals(this.vItemStorys, t.vItemStorys))
				&& (JceUtil.equals(this.vItemAlbums, t.vItemAlbums))
				&& (JceUtil.equals(this.vItemHAlbums, t.vItemHAlbums))
				&& (JceUtil.equals(this.vItemCollections, t.vItemCollections))
				&& (JceUtil.equals(this.vItemClicks, t.vItemClicks))
				&& (JceUtil.equals(this.vItemRadioHosts, t.vItemRadioHosts))
				&& (JceUtil.equals(this.vItemApps, t.vItemApps))
				&& (JceUtil.equals(this.vItemRadioStorys, t.vItemRadioStorys))
				&& (JceUtil.equals(this.vItemRadioAlbums, t.vItemRadioAlbums))
				&& (JceUtil.equals(this.vItemBabyActivitys, t.vItemBabyActivitys))
				&& (JceUtil.equals(this.vPropertys, t.vPropertys))
				&& (JceUtil.equals(this.vItemBabyShowStory, t.vItemBabyShowStory))
				&& (JceUtil.equals(this.vItemBigHotRadioHosts, t.vItemBigHotRadioHosts))
				&& (JceUtil.equals(this.vItemMallSales, t.vItemMallSales))
				&& (JceUtil.equals(this.vItemActivityLink, t.vItemActivityLink))
				&& (JceUtil.equals(this.uTitleOpen, t.uTitleOpen))
				&& (JceUtil.equals(this.uLineOpen, t.uLineOpen))
				&& (JceUtil.equals(this.vItemSubjects, t.vItemSubjects));
	}

	/**
	 * Returns 0 for every instance, after creating an exception and printing its stack trace.
	 * Because all hashes collide, hashed collections fall back on equals to tell instances apart.
	 */
	@Override
	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns a shallow copy made by Object.clone.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			// Object.clone copies field values only. The strings and lists are shared with the
			// copy, so changing a list through one instance shows through the other.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		// Returns null only if super.clone throws, which the Cloneable declaration on this class
		// prevents.
		return o;
	}

	/**
	 * Writes fields in ascending tag order, skipping null references. For example, take a new
	 * instance with uId set to 5 and vItemApps set to an empty list, everything else default: it
	 * writes tags 0, 1, 2, 3, 4, 5, 12, 21 and 22.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		// uId and eType are written unconditionally because readFrom requires them; a stream
		// lacking either fails to decode.
		_os.write(this.uId, 0);
		_os.write(this.eType, 1);
		// Null checks keep absent fields out of the stream. readFrom marks all these tags
		// optional, so omitting them decodes without error.
		if (this.strTitle != null) {
			_os.write(this.strTitle, 2);
		}
		if (this.strMoreTitle != null) {
			_os.write(this.strMoreTitle, 3);
		}
		if (this.strMoreLink != null) {
			_os.write(this.strMoreLink, 4);
		}
		if (this.strIcon != null) {
			_os.write(this.strIcon, 5);
		}
		// Each list is written with its tag and elements, whatever its size. Only null skips the
		// tag.
		if (this.vItemStorys != null) {
			_os.write(this.vItemStorys, 6);
		}
		if (this.vItemAlbums != null) {
			_os.write(this.vItemAlbums, 7);
		}
		if (this.vItemHAlbums != null) {
			_os.write(this.vItemHAlbums, 8);
		}
		if (this.vItemCollections != null) {
			_os.write(this.vItemCollections, 9);
		}
		if (this.vItemClicks != null) {
			_os.write(this.vItemClicks, 10);
		}
		if (this.vItemRadioHosts != null) {
			_os.write(this.vItemRadioHosts, 11);
		}
		if (this.vItemApps != null) {
			_os.write(this.vItemApps, 12);
		}
		if (this.vItemRadioStorys != null) {
			_os.write(this.vItemRadioStorys, 13);
		}
		if (this.vItemRadioAlbums != null) {
			_os.write(this.vItemRadioAlbums, 14);
		}
		if (this.vItemBabyActivitys != null) {
			_os.write(this.vItemBabyActivitys, 15);
		}
		if (this.vPropertys != null) {
			_os.write(this.vPropertys, 16);
		}
		if (this.vItemBabyShowStory != null) {
			_os.write(this.vItemBabyShowStory, 17);
		}
		if (this.vItemBigHotRadioHosts != null) {
			_os.write(this.vItemBigHotRadioHosts, 18);
		}
		if (this.vItemMallSales != null) {
			_os.write(this.vItemMallSales, 19);
		}
		if (this.vItemActivityLink != null) {
			_os.write(this.vItemActivityLink, 20);
		}
		// The two flags come between tag 20 and tag 23. Being primitives, they are always written.
		_os.write(this.uTitleOpen, 21);
		_os.write(this.uLineOpen, 22);
		if (this.vItemSubjects != null) {
			_os.write(this.vItemSubjects, 23);
		}
	}

	static int cache_eType = 0;
	/**
	 * Static prototype lists for readFrom, one per list field. Each holds a single default element
	 * that the reader takes as the template for that list's elements. All instances share them,
	 * and they are built once when the class initializes.
	 */
	static ArrayList<SIndexPageItemStory> cache_vItemStorys = new ArrayList();

	static {
		// A default-constructed element is enough, since the element serves only as a template for
		// the list's type.
		SIndexPageItemStory storyItem = new SIndexPageItemStory();
		cache_vItemStorys.add(storyItem);
	}

	static ArrayList<SIndexPageItemAlbum> cache_vItemAlbums = new ArrayList();

	static {
		SIndexPageItemAlbum albumItem = new SIndexPageItemAlbum();
		cache_vItemAlbums.add(albumItem);
	}

	static ArrayList<SIndexPageItemHAlbum> cache_vItemHAlbums = new ArrayList();

	static {
		SIndexPageItemHAlbum hAlbumItem = new SIndexPageItemHAlbum();
		cache_vItemHAlbums.add(hAlbumItem);
	}

	static ArrayList<SIndexPageItemCollection> cache_vItemCollections = new ArrayList();

	static {
		SIndexPageItemCollection collectionItem = new SIndexPageItemCollection();
		cache_vItemCollections.add(collectionItem);
	}

	static ArrayList<SIndexPageItemClick> cache_vItemClicks = new ArrayList();

	static {
		SIndexPageItemClick clickItem = new SIndexPageItemClick();
		cache_vItemClicks.add(clickItem);
	}

	static ArrayList<SIndexPageItemRadioHost> cache_vItemRadioHosts = new ArrayList();

	static {
		SIndexPageItemRadioHost radioHostItem = new SIndexPageItemRadioHost();
		cache_vItemRadioHosts.add(radioHostItem);
	}

	static ArrayList<SIndexPageItemApp> cache_vItemApps = new ArrayList();

	static {
		SIndexPageItemApp appItem = new SIndexPageItemApp();
		cache_vItemApps.add(appItem);
	}

	static ArrayList<SIndexPageItemRadioStory> cache_vItemRadioStorys = new ArrayList();

	static {
		SIndexPageItemRadioStory radioStoryItem = new SIndexPageItemRadioStory();
		cache_vItemRadioStorys.add(radioStoryItem);
	}

	static ArrayList<SIndexPageItemRadioAlbum> cache_vItemRadioAlbums = new ArrayList();

	static {
		SIndexPageItemRadioAlbum radioAlbumItem = new SIndexPageItemRadioAlbum();
		cache_vItemRadioAlbums.add(radioAlbumItem);
	}

	static ArrayList<SIndexPageItemBabyActivity> cache_vItemBabyActivitys = new ArrayList();

	static {
		SIndexPageItemBabyActivity babyActivityItem = new SIndexPageItemBabyActivity();
		cache_vItemBabyActivitys.add(babyActivityItem);
	}

	/**
	 * vPropertys uses the same one-prototype pattern, here for module properties instead of items.
	 */
	static ArrayList<SIndexPageModuleProperty> cache_vPropertys = new ArrayList();

	static {
		SIndexPageModuleProperty moduleProperty = new SIndexPageModuleProperty();
		cache_vPropertys.add(moduleProperty);
	}

	static ArrayList<SIndexPageItemBabyShowStory> cache_vItemBabyShowStory = new ArrayList();

	static {
		SIndexPageItemBabyShowStory babyShowStoryItem = new SIndexPageItemBabyShowStory();
		cache_vItemBabyShowStory.add(babyShowStoryItem);
	}

	static ArrayList<SIndexPageItemBigShotRadioHost> cache_vItemBigHotRadioHosts = new ArrayList();

	static {
		SIndexPageItemBigShotRadioHost bigShotRadioHostItem = new SIndexPageItemBigShotRadioHost();
		cache_vItemBigHotRadioHosts.add(bigShotRadioHostItem);
	}

	static ArrayList<SIndexPageItemMallSale> cache_vItemMallSales = new ArrayList();

	static {
		SIndexPageItemMallSale mallSaleItem = new SIndexPageItemMallSale();
		cache_vItemMallSales.add(mallSaleItem);
	}

	static ArrayList<SIndexPageItemActivityLink> cache_vItemActivityLink = new ArrayList();

	static {
		SIndexPageItemActivityLink activityLinkItem = new SIndexPageItemActivityLink();
		cache_vItemActivityLink.add(activityLinkItem);
	}

	static ArrayList<SIndexPageItemSubject> cache_vItemSubjects = new ArrayList();

	static {
		SIndexPageItemSubject subjectItem = new SIndexPageItemSubject();
		cache_vItemSubjects.add(subjectItem);
	}

	/**
	 * Reads tags 0 to 23 into this instance, replacing what it held. Tags 0 and 1 are required;
	 * every other tag is optional.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		// Required reads: if tag 0 or 1 is missing, decoding fails rather than keeping the
		// passed-in value.
		this.uId = _is.read(this.uId, 0, true);
		this.eType = _is.read(this.eType, 1, true);
		// Strings are read by tag alone. Unlike the primitive reads, no prior value is passed in
		// as a fallback.
		this.strTitle = _is.readString(2, false);
		this.strMoreTitle = _is.readString(3, false);
		this.strMoreLink = _is.readString(4, false);
		this.strIcon = _is.readString(5, false);
		// The unchecked cast relies on the prototype in cache_vItemStorys having the right element
		// type. Each cache list must match the field it serves, or the cast hides a type mismatch
		// until elements are used.
		this.vItemStorys = (ArrayList<SIndexPageItemStory>) _is.read(cache_vItemStorys, 6, false);
		this.vItemAlbums = (ArrayList<SIndexPageItemAlbum>) _is.read(cache_vItemAlbums, 7, false);
		this.vItemHAlbums = (ArrayList<SIndexPageItemHAlbum>) _is.read(cache_vItemHAlbums, 8, false);
		this.vItemCollections = (ArrayList<SIndexPageItemCollection>) _is.read(cache_vItemCollections, 9, false);
		this.vItemClicks = (ArrayList<SIndexPageItemClick>) _is.read(cache_vItemClicks, 10, false);
		this.vItemRadioHosts = (ArrayList<SIndexPageItemRadioHost>) _is.read(cache_vItemRadioHosts, 11, false);
		this.vItemApps = (ArrayList<SIndexPageItemApp>) _is.read(cache_vItemApps, 12, false);
		this.vItemRadioStorys = (ArrayList<SIndexPageItemRadioStory>) _is.read(cache_vItemRadioStorys, 13, false);
		this.vItemRadioAlbums = (ArrayList<SIndexPageItemRadioAlbum>) _is.read(cache_vItemRadioAlbums, 14, false);
		this.vItemBabyActivitys = (ArrayList<SIndexPageItemBabyActivity>) _is.read(cache_vItemBabyActivitys, 15, false);
		this.vPropertys = (ArrayList<SIndexPageModuleProperty>) _is.read(cache_vPropertys, 16, false);
		this.vItemBabyShowStory = (ArrayList<SIndexPageItemBabyShowStory>) _is.read(cache_vItemBabyShowStory, 17, false);
		this.vItemBigHotRadioHosts = (ArrayList<SIndexPageItemBigShotRadioHost>) _is.read(cache_vItemBigHotRadioHosts, 18, false);
		this.vItemMallSales = (ArrayList<SIndexPageItemMallSale>) _is.read(cache_vItemMallSales, 19, false);
		this.vItemActivityLink = (ArrayList<SIndexPageItemActivityLink>) _is.read(cache_vItemActivityLink, 20, false);
		// The current values of uTitleOpen and uLineOpen are passed as defaults. On a reused
		// instance, a stream without tag 21 or 22 leaves the old value in place instead of
		// resetting it to 0.
		this.uTitleOpen = _is.read(this.uTitleOpen, 21, false);
		this.uLineOpen = _is.read(this.uLineOpen, 22, false);
		// vItemSubjects is read last, matching its position in writeTo and the highest tag, 23.
		this.vItemSubjects = (ArrayList<SIndexPageItemSubject>) _is.read(cache_vItemSubjects, 23, false);
	}

	/**
	 * Appends a labelled dump of every field, in tag order, at the given indent level, using
	 * JceDisplayer. Each field name string matches its Java field name.
	 */
	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uId, "uId");
		_ds.display(this.eType, "eType");
		_ds.display(this.strTitle, "strTitle");
		_ds.display(this.strMoreTitle, "strMoreTitle");
		_ds.display(this.strMoreLink, "strMoreLink");
		_ds.display(this.strIcon, "strIcon");
		_ds.display(this.vItemStorys, "vItemStorys");
		_ds.display(this.vItemAlbums, "vItemAlbums");
		_ds.display(this.vItemHAlbums, "vItemHAlbums");
		_ds.display(this.vItemCollections, "vItemCollections");
		_ds.display(this.vItemClicks, "vItemClicks");
		_ds.display(this.vItemRadioHosts, "vItemRadioHosts");
		_ds.display(this.vItemApps, "vItemApps");
		_ds.display(this.vItemRadioStorys, "vItemRadioStorys");
		_ds.display(this.vItemRadioAlbums, "vItemRadioAlbums");
		_ds.display(this.vItemBabyActivitys, "vItemBabyActivitys");
		_ds.display(this.vPropertys, "vPropertys");
		_ds.display(this.vItemBabyShowStory, "vItemBabyShowStory");
		_ds.display(this.vItemBigHotRadioHosts, "vItemBigHotRadioHosts");
		_ds.display(this.vItemMallSales, "vItemMallSales");
		_ds.display(this.vItemActivityLink, "vItemActivityLink");
		_ds.display(this.uTitleOpen, "uTitleOpen");
		_ds.display(this.uLineOpen, "uLineOpen");
		_ds.display(this.vItemSubjects, "vItemSubjects");
	}

	/**
	 * Appends every value in tag order without labels. The boolean is true for all fields except
	 * the last, vItemSubjects, so separators come only between values and not after the final one.
	 */
	@Override
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uId, true);
		_ds.displaySimple(this.eType, true);
		_ds.displaySimple(this.strTitle, true);
		_ds.displaySimple(this.strMoreTitle, true);
		_ds.displaySimple(this.strMoreLink, true);
		_ds.displaySimple(this.strIcon, true);
		_ds.displaySimple(this.vItemStorys, true);
		_ds.displaySimple(this.vItemAlbums, true);
		_ds.displaySimple(this.vItemHAlbums, true);
		_ds.displaySimple(this.vItemCollections, true);
		_ds.displaySimple(this.vItemClicks, true);
		_ds.displaySimple(this.vItemRadioHosts, true);
		_ds.displaySimple(this.vItemApps, true);
		_ds.displaySimple(this.vItemRadioStorys, true);
		_ds.displaySimple(this.vItemRadioAlbums, true);
		_ds.displaySimple(this.vItemBabyActivitys, true);
		_ds.displaySimple(this.vPropertys, true);
		_ds.displaySimple(this.vItemBabyShowStory, true);
		_ds.displaySimple(this.vItemBigHotRadioHosts, true);
		_ds.displaySimple(this.vItemMallSales, true);
		_ds.displaySimple(this.vItemActivityLink, true);
		_ds.displaySimple(this.uTitleOpen, true);
		_ds.displaySimple(this.uLineOpen, true);
		// false marks vItemSubjects as the final value. A new field appended after it must take
		// over false, and this call must switch to true.
		_ds.displaySimple(this.vItemSubjects, false);
	}
}
