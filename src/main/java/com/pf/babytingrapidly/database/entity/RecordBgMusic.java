/*
 * Holds a background music track for recording and derives where its two local files live in the
 * user record background directory, both named by id; id 5 gives 5_mp3 and 5_wav.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.utils.FileUtils;

import java.io.File;

public class RecordBgMusic extends Entity
{
	/**
	 * Not auto-increment, so the id must be set before saving; it also names both files.
	 */
	@Unique(isAutoIncreament=false)
	public long id;
	public String name = "";
	public long size = 0;
	public String audiourl = "";
	public String picurl = "";

	// extend for _order
	public int _order;

	public long getUnique()
	{
		return this.id;
	}
	public String getMP3Path()
	{
		return FileUtils.getDeviceStorage().getUserRecordBgDir()
				+ File.separator + this.id + "_mp3";
	}

	public String getPCMPath()
	{
		return FileUtils.getDeviceStorage().getUserRecordBgDir()
				+ File.separator + this.id + "_wav";
	}
}
