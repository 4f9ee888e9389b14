/*
 * Carries a long count and a list of SSequencePointInfo entries, encoded as JCE tags 0 and 1. Both
 * tags are optional on read, and writeTo leaves tag 1 out when the list is null. Reading the list
 * relies on the static prototype list built in the class initializer, which holds one default
 * element so the reader knows the element type.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

// Referenced classes of package KP:
//			SSequencePointInfo

public final class SSequenceLogin extends JceStruct
	implements Cloneable
{

	public SSequenceLogin()
	{
		uLoginDays = 0L;
		vPointsList = null;
	}

	public String className()
	{
		return "KP.SSequenceLogin";
	}

	public String fullClassName()
	{
		return "KP.SSequenceLogin";
	}

	/**
	 * Both arguments replace the defaults as given; the list reference is stored, not copied, so
	 * later changes the caller makes to that list show up in this object.
	 */
	public SSequenceLogin(long uLoginDays, ArrayList<SSequencePointInfo> vPointsList)
	{
		this.uLoginDays = 0L;
		this.vPointsList = null;
		this.uLoginDays = uLoginDays;
		this.vPointsList = vPointsList;
	}

	public long getULoginDays()
	{
		return uLoginDays;
	}

	public void setULoginDays(long uLoginDays)
	{
		this.uLoginDays = uLoginDays;
	}

	public ArrayList<SSequencePointInfo> getVPointsList()
	{
		return vPointsList;
	}

	public void setVPointsList(ArrayList<SSequencePointInfo> vPointsList)
	{
		this.vPointsList = vPointsList;
	}

	public boolean equals(Object o)
	{
		if(o == null)
			return false;
		else
			return JceUtil.equals(uLoginDays, ((SSequenceLogin) (o)).uLoginDays) && JceUtil.equals(vPointsList, ((SSequenceLogin) (o)).vPointsList);
	}

	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		}
		catch(Exception ex)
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
		catch(CloneNotSupportedException ex) { }
		return o;
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(uLoginDays, 0);
		// A null list is left out of the encoding instead of being written as tag 1.
		if(vPointsList != null)
			_os.write(vPointsList, 1);
	}

	public void readFrom(JceInputStream _is)
	{
		uLoginDays = _is.read(uLoginDays, 0, false);
		vPointsList = (ArrayList)_is.read(cache_vPointsList, 1, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(uLoginDays, "uLoginDays");
		_ds.display(vPointsList, "vPointsList");
	}

	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(uLoginDays, true);
		_ds.displaySimple(vPointsList, false);
	}

	public long uLoginDays;
	public ArrayList<SSequencePointInfo> vPointsList;
	static ArrayList<SSequencePointInfo> cache_vPointsList;

	/**
	 * The prototype element is a default SSequencePointInfo used as the element-type template that
	 * readFrom passes to the reader for tag 1.
	 */
	static 
	{
		cache_vPointsList = new ArrayList<SSequencePointInfo>();
		SSequencePointInfo prototype = new SSequencePointInfo();
		cache_vPointsList.add(prototype);
	}
}
