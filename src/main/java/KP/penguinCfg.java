/*
 * Describes one module's configuration as a JCE struct: an integer id, a name and an on/off
 * status. writeTo puts the three fields at tags 0, 1 and 2, and readFrom reads the same tags back,
 * each marked required, so the two methods must change together when a field is added or
 * renumbered. display and displaySimple render the same three fields for logging.
 */
package KP;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class penguinCfg extends JceStruct implements Cloneable
{
	public int moduleid = 0;

	public String modulename = "";

	/**
	 * Defaults to true, so a newly built config is open until set otherwise.
	 */
	public boolean openstatus = true;

	public String className()
	{
		return "KP.penguinCfg";
	}

	public String fullClassName()
	{
		return "KP.penguinCfg";
	}

	public penguinCfg()
	{
	}

	public penguinCfg(int moduleid, String modulename, boolean openstatus)
	{
		this.moduleid = moduleid;
		this.modulename = modulename;
		this.openstatus = openstatus;
	}

	public int getModuleid()
	{
		return moduleid;
	}

	public void setModuleid(int moduleid)
	{
		this.moduleid = moduleid;
	}

	public String getModulename()
	{
		return modulename;
	}

	public void setModulename(String modulename)
	{
		this.modulename = modulename;
	}

	public boolean getOpenstatus()
	{
		return openstatus;
	}

	public void setOpenstatus(boolean openstatus)
	{
		this.openstatus = openstatus;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
			return false;

		penguinCfg t = (penguinCfg) o;
		// Returns true only when all three fields match; a null argument returns false before the
		// cast.
		return (JceUtil.equals(this.moduleid, t.moduleid)
				&& JceUtil.equals(this.modulename, t.modulename) && JceUtil
					.equals(this.openstatus, t.openstatus));
	}

	@Override
	public int hashCode()
	{
		try
		{
			throw new Exception("Need define key first!");
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		} catch (CloneNotSupportedException e)
		{
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// Tags 0 to 2 are fixed wire positions; renumbering any of them breaks decoding of data
		// written earlier.
		_os.write(moduleid, 0);
		_os.write(modulename, 1);
		_os.write(openstatus, 2);
	}

	@Override
	public void readFrom(JceInputStream _is)
	{
		// The current field values serve as type templates for read, and true makes each tag
		// required, so input missing any of the three fields is not accepted.
		this.moduleid = _is.read(moduleid, 0, true);
		this.modulename = _is.readString(1, true);
		this.openstatus = _is.read(openstatus, 2, true);
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(moduleid, "moduleid");
		_ds.display(modulename, "modulename");
		_ds.display(openstatus, "openstatus");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		// True after the first two values and false after the last places separators only between
		// values.
		_ds.displaySimple(this.moduleid, true);
		_ds.displaySimple(this.modulename, true);
		_ds.displaySimple(this.openstatus, false);
	}

}
