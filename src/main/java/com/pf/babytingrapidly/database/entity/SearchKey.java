/*
 * Stores one search term, and the term itself is the unique field.
 */
package com.pf.babytingrapidly.database.entity;

import com.pf.babytingrapidly.database.annotation.Unique;

public class SearchKey extends Entity
{

	@Unique(isAutoIncreament = false)
	public String SearchedKey;

}
