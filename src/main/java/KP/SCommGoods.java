/*
 * Carries a user and device context for goods requests as a JCE struct of thirteen fields mapped
 * to tags 0 through 12. writeTo emits them in ascending tag order, and readFrom reads them back by
 * tag. Tags 0 to 8 are required and tags 9 to 12 are optional, so a stream that stops after tag 8
 * still decodes. The static cache_vPropertys list gives the reader a template element for tag 12,
 * and display and displaySimple print the same fields for logs.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 商品服务公共消息头
 */
public final class SCommGoods extends JceStruct implements Cloneable {

	/**
	 * Two defaults are not zero: uAgeplanID starts at 99, and ePic takes the int value of
	 * PictureSizeTypeGoods.PictureSize_Unknow_Goods. vPropertys starts null, so writeTo leaves tag
	 * 12 out for a default instance.
	 */
	public SCommGoods()
	{
		this.uLC = 0L;
		this.uDevice = 0L;
		this.lUser = 0L;
		this.strTicket = "";
		this.uAgeplanID = 99L;
		this.ePic = PictureSizeTypeGoods.PictureSize_Unknow_Goods.value();
		this.uDistrict = 0L;
		this.uBirthday = 0L;
		this.uGender = 0L;
		this.sXinGeToken = "";
		this.uChannel = 0L;
		this.isNewUser = false;
		this.vPropertys = null;
	}
	
	/**
	 * Stores every argument as given, including the list reference for vPropertys. A null
	 * sXinGeToken or vPropertys makes writeTo skip that tag.
	 */
	public SCommGoods(long uLC, long uDevice, long lUser, String strTicket, long uAgeplanID, int ePic, long uDistrict, long uBirthday, long uGender, String sXinGeToken, long uChannel, boolean isNewUser, ArrayList<SCommPropertyGoods> vPropertys)
	{
		this.uLC = uLC;
		this.uDevice = uDevice;
		this.lUser = lUser;
		this.strTicket = strTicket;
		this.uAgeplanID = uAgeplanID;
		this.ePic = ePic;
		this.uDistrict = uDistrict;
		this.uBirthday = uBirthday;
		this.uGender = uGender;
		this.sXinGeToken = sXinGeToken;
		this.uChannel = uChannel;
		this.isNewUser = isNewUser;
		this.vPropertys = vPropertys;
	}
	
	public String className()
	{
		return "KP.SCommGoods";
	}
	
	public String fullClassName()
	{
		return "KP.SCommGoods";
	}
	
	public long getULC()
	{
		return uLC;
	}

	public void setULC(long uLC)
	{
		this.uLC = uLC;
	}

	public long uLC;

	public long getUDevice()
	{
		return uDevice;
	}

	public void setUDevice(long uDevice)
	{
		this.uDevice = uDevice;
	}

	public long uDevice;

	public long getLUser()
	{
		return lUser;
	}

	public void setLUser(long lUser)
	{
		this.lUser = lUser;
	}

	public long lUser;

	public String getStrTicket()
	{
		return strTicket;
	}

	public void setStrTicket(String strTicket)
	{
		this.strTicket = strTicket;
	}

	public String strTicket;

	public long getUAgeplanID()
	{
		return uAgeplanID;
	}

	public void setUAgeplanID(long uAgeplanID)
	{
		this.uAgeplanID = uAgeplanID;
	}

	public long uAgeplanID;

	public int getEPic()
	{
		return ePic;
	}

	public void setEPic(int ePic)
	{
		this.ePic = ePic;
	}

	/**
	 * Kept as a plain int because the int is what goes on the wire at tag 5. The setter accepts
	 * any int without checking it against PictureSizeTypeGoods.
	 */
	public int ePic;

	public long getUDistrict()
	{
		return uDistrict;
	}

	public void setUDistrict(long uDistrict)
	{
		this.uDistrict = uDistrict;
	}

	public long uDistrict;

	public long getUBirthday()
	{
		return uBirthday;
	}

	public void setUBirthday(long uBirthday)
	{
		this.uBirthday = uBirthday;
	}

	public long uBirthday;

	public long getUGender()
	{
		return uGender;
	}

	public void setUGender(long uGender)
	{
		this.uGender = uGender;
	}

	public long uGender;

	public String getSXinGeToken()
	{
		return sXinGeToken;
	}

	public void setSXinGeToken(String sXinGeToken)
	{
		this.sXinGeToken = sXinGeToken;
	}

	public String sXinGeToken;

	public long getUChannel()
	{
		return uChannel;
	}

	public void setUChannel(long uChannel)
	{
		this.uChannel = uChannel;
	}

	public long uChannel;

	public boolean getIsNewUser()
	{
		return isNewUser;
	}

	public void setIsNewUser(boolean isNewUser)
	{
		this.isNewUser = isNewUser;
	}

	public boolean isNewUser;

	public ArrayList<SCommPropertyGoods> getVPropertys()
	{
		return vPropertys;
	}

	public void setVPropertys(ArrayList<SCommPropertyGoods> vPropertys)
	{
		this.vPropertys = vPropertys;
	}

	public ArrayList<SCommPropertyGoods> vPropertys;

	/**
	 * Compares all thirteen fields through JceUtil.equals in tag order and stops at the first
	 * field that differs.
	 */
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		SCommGoods t = (SCommGoods) o;
		return (
			JceUtil.equals(this.uLC, t.uLC)
		&& JceUtil.equals(this.uDevice, t.uDevice)
		&& JceUtil.equals(this.lUser, t.lUser)
		&& JceUtil.equals(this.strTicket, t.strTicket)
		&& JceUtil.equals(this.uAgeplanID, t.uAgeplanID)
		&& JceUtil.equals(this.ePic, t.ePic)
		&& JceUtil.equals(this.uDistrict, t.uDistrict)
		&& JceUtil.equals(this.uBirthday, t.uBirthday)
		&& JceUtil.equals(this.uGender, t.uGender)
		&& JceUtil.equals(this.sXinGeToken, t.sXinGeToken)
		&& JceUtil.equals(this.uChannel, t.uChannel)
		&& JceUtil.equals(this.isNewUser, t.isNewUser)
		&& JceUtil.equals(this.vPropertys, t.vPropertys)
		);
	}

	public int hashCode()
	{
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

	/**
	 * sXinGeToken and vPropertys are written only when they are non-null, so their tags are simply
	 * absent from the output. readFrom reads both tags as optional, which keeps that output
	 * decodable.
	 */
	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.uLC, 0);
		_os.write(this.uDevice, 1);
		_os.write(this.lUser, 2);
		_os.write(this.strTicket, 3);
		_os.write(this.uAgeplanID, 4);
		_os.write(this.ePic, 5);
		_os.write(this.uDistrict, 6);
		_os.write(this.uBirthday, 7);
		_os.write(this.uGender, 8);
		if(this.sXinGeToken != null)
		{
			_os.write(this.sXinGeToken, 9);
		}
		_os.write(this.uChannel, 10);
		_os.write(this.isNewUser, 11);
		if(this.vPropertys != null)
		{
			_os.write(this.vPropertys, 12);
		}
	}

	static int cache_ePic;

	/**
	 * Template list passed to the reader for tag 12. Its single default SCommPropertyGoods tells
	 * the JCE reader which element type to build. It is shared by all instances and is only read
	 * in this class.
	 */
	static ArrayList<SCommPropertyGoods> cache_vPropertys;
	/**
	 * Runs once when the class loads, so the template exists before any call to readFrom.
	 */
	static
	{
		cache_vPropertys = new ArrayList<SCommPropertyGoods>();
		SCommPropertyGoods defaultProperty = new SCommPropertyGoods();		
		cache_vPropertys.add(defaultProperty);
	}

	/**
	 * If any of tags 0 to 8 is missing, the reader fails. For the optional tags 9 to 12, a missing
	 * string or list comes back as null, and a missing uChannel or isNewUser keeps the value
	 * passed in. For example, a fresh instance decoded without tag 10 keeps uChannel at 0.
	 */
	public void readFrom(JceInputStream _is)
	{
		this.uLC = _is.read(this.uLC, 0, true);
		this.uDevice = _is.read(this.uDevice, 1, true);
		this.lUser = _is.read(this.lUser, 2, true);
		this.strTicket = _is.readString(3, true);
		this.uAgeplanID = _is.read(this.uAgeplanID, 4, true);
		this.ePic = _is.read(this.ePic, 5, true);
		this.uDistrict = _is.read(this.uDistrict, 6, true);
		this.uBirthday = _is.read(this.uBirthday, 7, true);
		this.uGender = _is.read(this.uGender, 8, true);
		this.sXinGeToken = _is.readString(9, false);
		this.uChannel = _is.read(this.uChannel, 10, false);
		this.isNewUser = _is.read(this.isNewUser, 11, false);
		// The reader returns an Object built with cache_vPropertys as its element template, so the
		// result is cast back to the list type.
		this.vPropertys = (ArrayList<SCommPropertyGoods>) _is.read(cache_vPropertys, 12, false);
	}

	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.uLC, "uLC");
		_ds.display(this.uDevice, "uDevice");
		_ds.display(this.lUser, "lUser");
		_ds.display(this.strTicket, "strTicket");
		_ds.display(this.uAgeplanID, "uAgeplanID");
		_ds.display(this.ePic, "ePic");
		_ds.display(this.uDistrict, "uDistrict");
		_ds.display(this.uBirthday, "uBirthday");
		_ds.display(this.uGender, "uGender");
		_ds.display(this.sXinGeToken, "sXinGeToken");
		_ds.display(this.uChannel, "uChannel");
		_ds.display(this.isNewUser, "isNewUser");
		_ds.display(this.vPropertys, "vPropertys");
	}
	
	/**
	 * Every field except the last passes true to append a separator, so the thirteen values appear
	 * on one line in tag order.
	 */
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.displaySimple(this.uLC, true);
		_ds.displaySimple(this.uDevice, true);
		_ds.displaySimple(this.lUser, true);
		_ds.displaySimple(this.strTicket, true);
		_ds.displaySimple(this.uAgeplanID, true);
		_ds.displaySimple(this.ePic, true);
		_ds.displaySimple(this.uDistrict, true);
		_ds.displaySimple(this.uBirthday, true);
		_ds.displaySimple(this.uGender, true);
		_ds.displaySimple(this.sXinGeToken, true);
		_ds.displaySimple(this.uChannel, true);
		_ds.displaySimple(this.isNewUser, true);
		_ds.displaySimple(this.vPropertys, false);
	}
}
