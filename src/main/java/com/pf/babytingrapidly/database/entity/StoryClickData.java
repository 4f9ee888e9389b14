package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

/**
 * story click data
 * 
 */
public class StoryClickData extends Entity
{
	/**
	 * @fields id
	 */
	@Unique(isAutoIncreament=true)
	public long id;
	/**
	 * @fields storyId
	 */
	public long storyId;
	/**
	 * @fields time
	 */
	public long time;
	/**
	 * @fields clickCount
	 */
	public int clickCount;
	
	/**
	 * Auto-increased id, so one story can have many click rows.
	 */
	@Override
	public long getUnique() 
	{
		return this.id;
	}
	
}
