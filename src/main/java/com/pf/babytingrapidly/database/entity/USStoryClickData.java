/*
 * Holds an increment counter for one story id, which getUnique returns as the entity key.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class USStoryClickData extends Entity {
	@Unique(isAutoIncreament = false)
	public long id;
	public int increment;
	
	@Override
	public long getUnique() {
		return id;
	}

}
