/*
 * Describes one behaviour record for a resource: its id, a behaviour type code, the raw behaviour
 * data and a resource type code, serialised under tags 0 to 3. Only the id is required on read.
 * The nested SIndividualRawData is skipped on write when null and is decoded on read through a
 * shared static prototype created on first use.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 个人盒子上报提供精确推荐
 */
public final class SIndRecomm extends JceStruct implements Cloneable
{

// 资源标识	
	public long lID = 0L; 
	
// 标识行为类型，见StatIndividualType	
	public int sType = StatIndividualType.Stat_Min.value();
	
// 标识行为数据，如搜索关键字，接入url	
	public KP.SIndividualRawData sData;
	
// 资源对应资源配置中Title的type	
	public int sResType = StatResType.Stat_Res_Tradition.value();
	
	public String className() {
		return "KP.SIndRecomm";
	}
	public String fullClassName() {
		return "KP.SIndRecomm";
	}
	
// 无参构造
	public SIndRecomm()
	{
		// Sets the same defaults as the field initialisers, Stat_Min for sType and
		// Stat_Res_Tradition for sResType, with no raw data.
		this.sType = StatIndividualType.Stat_Min.value();
		this.sData = null;
		this.sResType = StatResType.Stat_Res_Tradition.value();
	}

// 有参构造	
	public SIndRecomm(long lID, int sType, KP.SIndividualRawData sData, int sResType)
	{
		this.lID = lID;
		this.sType = sType;
		this.sData = sData;
		this.sResType = sResType;
	}

	public long getLID() {
		return lID;
	}
	public void setLID(long lID ) {
		this.lID = lID;
	}
	public int getSType() {
		return sType;
	}
	public void setSType(int sType ) {
		this.sType = sType;
	}
	public KP.SIndividualRawData getSData() {
		return sData;
	}
	public void setSData(KP.SIndividualRawData sData ) {
		this.sData = sData;
	}
	public int getSResType() {
		return sResType;
	}
	public void setSResType(int sResType ) {
		this.sResType = sResType;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		SIndRecomm t = (SIndRecomm) o;
		return (
		JceUtil.equals(this.lID, t.lID) && 
		JceUtil.equals(this.sType, t.sType) && 
		JceUtil.equals(this.sData, t.sData) && 
		JceUtil.equals(this.sResType, t.sResType) );
	}
	public int hashCode() {
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex){
		ex.printStackTrace();
		}
		return 0;
	}
	/**
	 * Shallow copy: the clone shares the same sData object with the original.
	 */
	public Object clone() {
		Object o = null;
		try
		{
			o = (SIndRecomm) super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return o;
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(this.lID, 0);
		_os.write(this.sType, 1);
		// sData is the only field that may be left out of the output; tags 0, 1 and 3 are always
		// written.
		if (null != this.sData) {
			_os.write(this.sData, 2);
		}
		_os.write(this.sResType, 3);
	}

	static KP.SIndividualRawData cache_sData;
	static int cache_sType;
	static int cache_sResType;

	public void readFrom(JceInputStream _is) {
		this.lID = _is.read(this.lID, 0, true);
		this.sType = _is.read(this.sType, 1, false);
		// The prototype is created lazily on the first readFrom and then kept in a static field
		// for every later read by any instance.
		if (null == cache_sData) {
			cache_sData = new KP.SIndividualRawData();
		}
		this.sData = (KP.SIndividualRawData) _is.read(cache_sData, 2, false);
		this.sResType = _is.read(this.sResType, 3, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lID, "lID");
		_ds.display(this.sType, "sType");
		_ds.display(this.sData, "sData");
		_ds.display(this.sResType, "sResType");
	}
	/**
	 * Values go out in tag order, with the flag false only for sResType, the last field.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.lID, true);
		_ds.displaySimple(this.sType, true);
		_ds.displaySimple(this.sData, true);
		_ds.displaySimple(this.sResType, false);
	}

}
