/*
 * Carries a download-management reply: a total count, a global timestamp and the list of
 * SISResource entries, encoded under tags 0, 1 and 2. readFrom treats all three tags as required
 * and decodes the list by handing the stream cache_vRES, a one-element template list, so it builds
 * SISResource elements.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 情报下载管理响应
 */
public final class SISResponse extends JceStruct implements Cloneable
{

// 资源总数目	
	public long uTotal = 0L; 
	
// 全局数据时间戳	
	public long uStamp = 0L; 
	
// 资源具体内容	
	public ArrayList<KP.SISResource> vRES = null; 
	
	public String className() {
		return "KP.SISResponse";
	}
	public String fullClassName() {
		return "KP.SISResponse";
	}
	
// 无参构造
	public SISResponse()
	{
	}

// 有参构造	
	public SISResponse(long uTotal, long uStamp, ArrayList<KP.SISResource> vRES)
	{
		this.uTotal = uTotal;
		this.uStamp = uStamp;
		this.vRES = vRES;
	}

	public long getUTotal() {
		return uTotal;
	}
	public void setUTotal(long uTotal ) {
		this.uTotal = uTotal;
	}
	public long getUStamp() {
		return uStamp;
	}
	public void setUStamp(long uStamp ) {
		this.uStamp = uStamp;
	}
	public ArrayList<KP.SISResource> getVRES() {
		return vRES;
	}
	public void setVRES(ArrayList<KP.SISResource> vRES ) {
		this.vRES = vRES;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
		{
			return false;
		}
		SISResponse t = (SISResponse) o;
		return (
		JceUtil.equals(this.uTotal, t.uTotal) && 
		JceUtil.equals(this.uStamp, t.uStamp) && 
		JceUtil.equals(this.vRES, t.vRES) );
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
	 * The copy is shallow: clone and original share the same vRES list object, so a change to the
	 * list through one is seen through the other.
	 */
	public Object clone() {
		Object o = null;
		try
		{
			o = (SISResponse) super.clone();
		}
		catch(CloneNotSupportedException ex)
		{
		}
		return o;
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(this.uTotal, 0);
		_os.write(this.uStamp, 1);
		// vRES is written with no null check, unlike the optional strings in SISResource, and
		// readFrom likewise requires tag 2 to be present.
		_os.write(this.vRES, 2);
	}

	// 读取列表时用作元素类型的模板
	static ArrayList<KP.SISResource> cache_vRES;
	static {
		// Filled once at class load, before any readFrom call can run, so every decode of any
		// instance reuses this same static template.
		cache_vRES = new ArrayList();
		KP.SISResource templateItem = new KP.SISResource();
		cache_vRES.add(templateItem);
	}

	public void readFrom(JceInputStream _is) {
		this.uTotal = _is.read(this.uTotal, 0, true);
		this.uStamp = _is.read(this.uStamp, 1, true);
		this.vRES = (ArrayList) _is.read(cache_vRES, 2, true);
	}
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uTotal, "uTotal");
		_ds.display(this.uStamp, "uStamp");
		_ds.display(this.vRES, "vRES");
	}
	public void displaySimple(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uTotal, true);
		_ds.displaySimple(this.uStamp, true);
		_ds.displaySimple(this.vRES, false);
	}

}
