/*
 * Holds one category record; getUnique returns categoryId, the @Unique field, and the name starts
 * empty rather than null.
 */
package com.pf.babytingrapidly.hardware.database;

import com.pf.babytingrapidly.database.annotation.Unique;
import com.pf.babytingrapidly.database.entity.Entity;

public class GHCategoryEntity extends Entity {
	
	@Unique(isAutoIncreament=false)
	public long categoryId;
	public String categoryName;
	
	public GHCategoryEntity(){
		categoryId = 0;
		categoryName = "";
	}
	

	@Override
	public long getUnique() {
		return categoryId;
	}
	

}
