/*
 * Holds one downloadable resource entry (id, byte size, MD5, download and icon URLs, title,
 * description, timestamp and type code) and moves it through JCE streams. writeTo emits the fields
 * under tags 0 to 8, and readFrom reads them back under the same tags, so a tag change on either
 * side must be made on the other as well. equals compares all nine fields, clone gives a shallow
 * copy, and display and displaySimple print the fields in the same tag order.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 下载管理 信息资源
 */
public final class SISResource extends JceStruct implements Cloneable
{

// 资源唯一标识	
	public long lID = 0L; 
	
// 文件大小，单位字节	
	public long uSize = 0L; 
	
// 文件MD5，前端校验文件正确性	
	public String sMD5 = "";
	
// 情报下载url	
	public String sUrl = ""; 
	
// 资源图片url	
	public String sIconUrl = ""; 
	
// 资源名称	
	public String sTitile = ""; 
	
// 资源描述	
	public String sDesc = ""; 
	
// 资源数据时间戳	
	public long uStamp = 0L; 
	
// 资源类型STypeClass_Pack，STypeClass_Video	
	public int eType = 0; 
	
	public String className() {
		return "KP.SISResource";
	}
	public String fullClassName() {
		return "KP.SISResource";
	}
	
// 无参构造
	public SISResource()
	{
	}

// 有参构造	
	public SISResource(long lID, long uSize, String sMD5, String sUrl, String sIconUrl, String sTitile, String sDesc, long uStamp, int eType)
	{
		this.lID = lID;
		this.uSize = uSize;
		this.sMD5 = sMD5;
		this.sUrl = sUrl;
		this.sIconUrl = sIconUrl;
		this.sTitile = sTitile;
		this.sDesc = sDesc;
		this.uStamp = uStamp;
		this.eType = eType;
	}

	public long getLID() {
		return lID;
	}
	public void setLID(long lID ) {
		this.lID = lID;
	}
	public long getUSize() {
		return uSize;
	}
	public void setUSize(long uSize ) {
		this.uSize = uSize;
	}
	public String getSMD5() {
		return sMD5;
	}
	public void setSMD5(String sMD5 ) {
		this.sMD5 = sMD5;
	}
	public String getSUrl() {
		return sUrl;
	}
	public void setSUrl(String sUrl ) {
		this.sUrl = sUrl;
	}
	public String getSIconUrl() {
		return sIconUrl;
	}
	public void setSIconUrl(String sIconUrl ) {
		this.sIconUrl = sIconUrl;
	}
	public String getSTitile() {
		return sTitile;
	}
	public void setSTitile(String sTitile ) {
		this.sTitile = sTitile;
	}
	public String getSDesc() {
		return sDesc;
	}
	public void setSDesc(String sDesc ) {
		this.sDesc = sDesc;
	}
	public long getUStamp() {
		return uStamp;
	}
	public void setUStamp(long uStamp ) {
		this.uStamp = uStamp;
	}
	public int getEType() {
		return eType;
	}
	public void setEType(int eType ) {
		this.eType = eType;
	}

	/**
	 * Returns false for null; otherwise it casts the argument and compares all nine fields
	 * pairwise with JceUtil.equals, stopping at the first mismatch.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		SISResource t = (SISResource) o;
		return (
		JceUtil.equals(this.lID, t.lID) && 
		JceUtil.equals(this.uSize, t.uSize) && 
		JceUtil.equals(this.sMD5, t.sMD5) && 
		JceUtil.equals(this.sUrl, t.sUrl) && 
		JceUtil.equals(this.sIconUrl, t.sIconUrl) && 
		JceUtil.equals(this.sTitile, t.sTitile) && 
		JceUtil.equals(this.sDesc, t.sDesc) && 
		JceUtil.equals(this.uStamp, t.uStamp) && 
		JceUtil.equals(this.eType, t.eType) );
	}
	/**
	 * Prints the stack trace of an exception it throws and catches itself, then returns 0 for
	 * every instance, whatever the field values.
	 */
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
	 * Object.clone copies fields shallowly, so the copy shares the String references with the
	 * original; because the class implements Cloneable the catch is not expected to run, and o
	 * would stay null only if it did.
	 */
	public Object clone() {
		Object o = null;
		try
		{
			o = (SISResource) super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return o;
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(this.lID, 0);
		_os.write(this.uSize, 1);
		// String fields are written only when non-null, so a null string is simply absent from the
		// output, while the numeric fields at tags 0, 1, 7 and 8 are always written.
		if (null != this.sMD5) {
			_os.write(this.sMD5, 2);
		}
		if (null != this.sUrl) {
			_os.write(this.sUrl, 3);
		}
		if (null != this.sIconUrl) {
			_os.write(this.sIconUrl, 4);
		}
		if (null != this.sTitile) {
			_os.write(this.sTitile, 5);
		}
		if (null != this.sDesc) {
			_os.write(this.sDesc, 6);
		}
		_os.write(this.uStamp, 7);
		_os.write(this.eType, 8);
	}

	static int cache_eType = 0;

	public void readFrom(JceInputStream _is) {
		// Only tag 0 is required; for each optional numeric tag the current field value is passed
		// in as the fallback, so reading into a fresh instance keeps the 0 defaults for any tag
		// the stream lacks.
		this.lID = _is.read(this.lID, 0, true);
		this.uSize = _is.read(this.uSize, 1, false);
		this.sMD5 = _is.readString(2, false);
		this.sUrl = _is.readString(3, false);
		this.sIconUrl = _is.readString(4, false);
		this.sTitile = _is.readString(5, false);
		this.sDesc = _is.readString(6, false);
		this.uStamp = _is.read(this.uStamp, 7, false);
		this.eType = _is.read(this.eType, 8, false);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.lID, "lID");
		_ds.display(this.uSize, "uSize");
		_ds.display(this.sMD5, "sMD5");
		_ds.display(this.sUrl, "sUrl");
		_ds.display(this.sIconUrl, "sIconUrl");
		_ds.display(this.sTitile, "sTitile");
		_ds.display(this.sDesc, "sDesc");
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.eType, "eType");
	}
	/**
	 * Writes the values without names in tag order; the flag is true for every field except eType,
	 * the last one.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.lID, true);
		_ds.displaySimple(this.uSize, true);
		_ds.displaySimple(this.sMD5, true);
		_ds.displaySimple(this.sUrl, true);
		_ds.displaySimple(this.sIconUrl, true);
		_ds.displaySimple(this.sTitile, true);
		_ds.displaySimple(this.sDesc, true);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.eType, false);
	}

}
