/*
 * Bundles a device identifier with a batch of SIndRecomm records for upload, under tags 0 and 1.
 * Both tags are required when reading, and the list is decoded through a static one-element
 * template list that is created on the first readFrom.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 个人盒子主动上报搜索接入记录
 */
public final class SIndRecommReq extends JceStruct implements Cloneable
{

// 终端用户标识	
	public long uDevice = 0L; 
	
// 批量上报的数据	
	public ArrayList<KP.SIndRecomm> vData = null; 
	
	public String className() {
		return "KP.SIndRecommReq";
	}
	public String fullClassName() {
		return "KP.SIndRecommReq";
	}
	
// 无参构造
	public SIndRecommReq()
	{
	}

// 有参构造	
	public SIndRecommReq(long uDevice, ArrayList<KP.SIndRecomm> vData)
	{
		this.uDevice = uDevice;
		this.vData = vData;
	}

	public long getUDevice() {
		return uDevice;
	}
	public void setUDevice(long uDevice ) {
		this.uDevice = uDevice;
	}
	public ArrayList<KP.SIndRecomm> getVData() {
		return vData;
	}
	public void setVData(ArrayList<KP.SIndRecomm> vData ) {
		this.vData = vData;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		SIndRecommReq t = (SIndRecommReq) o;
		return (
		JceUtil.equals(this.uDevice, t.uDevice) && 
		JceUtil.equals(this.vData, t.vData) );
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
	public Object clone() {
		Object o = null;
		try
		{
			// Shallow copy, so the clone and the original share one vData list.
			o = (SIndRecommReq) super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return o;
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uDevice, 0);
		// The batch is written as a whole list at tag 1, and each SIndRecomm element is encoded by
		// its own writeTo.
		_os.write(this.vData, 1);
	}

	static ArrayList<KP.SIndRecomm> cache_vData;

	public void readFrom(JceInputStream _is) {
		this.uDevice = _is.read(this.uDevice, 0, true);
		// The template is built only once and is shared statically, so later reads skip this
		// block.
		if (null == cache_vData) {
			// 读取列表时用作元素类型的模板
			cache_vData = new ArrayList();
			KP.SIndRecomm templateItem = new KP.SIndRecomm();
			cache_vData.add(templateItem);
		}
		this.vData = (ArrayList) _is.read(cache_vData, 1, true);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uDevice, "uDevice");
		_ds.display(this.vData, "vData");
	}
	/**
	 * Prints uDevice and then the list, with the flag false for the list because it is the final
	 * field.
	 */
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uDevice, true);
		_ds.displaySimple(this.vData, false);
	}

}
