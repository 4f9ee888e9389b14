/*
 * Describes a splash screen or advert keyed by splashId, with display window, duration, button,
 * media and share fields. The flag field tells the two kinds apart through isAD.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Notfield;
import com.pf.babytingrapidly.database.annotation.Unique;

import java.io.Serializable;

public class Splash extends Entity implements Serializable
{
	@Unique(isAutoIncreament = false)
	public long splashId;

	public String sharePic;

	public String splashurl = "";

	public String runBtnText = "";

	public String runBtnUrl = "";

	public long startTime = 0;

	public long endTime = 0;

	public int splashDuration = 0;

	public String splashurl2 = "";

	@Notfield
	public int index = -1;

	public String AudioUrl;
	public String videoUrl;

	public String shareText;
	public String shareUrl;

	@Notfield
	public static final int FLAG_SPLASH = 0;

	@Notfield
	public static final int FLAG_AD = 1;

	/**
	 * Defaults to a splash; only FLAG_AD makes isAD return true.
	 */
	public int flag = FLAG_SPLASH;

	public long getUnique()
	{
		return this.splashId;
	}

	public boolean isAD()
	{
		return this.flag == FLAG_AD;
	}

}
