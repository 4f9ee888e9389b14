/*
 * Stores the search keywords the user has entered and serves them back as a cursor. addSearchKey
 * writes through EntityManager.replace. getSearchKeyCursor builds a raw query that can be filtered
 * by a substring and lists later rows first.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.SearchKey;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class SearchKeySql implements EntitySql {

	private static SearchKeySql mInstance = null;
	
	/**
	 * Synchronized, so concurrent first calls still share one instance.
	 */
	public static synchronized SearchKeySql getInstance() {
		if(mInstance == null)
			mInstance = new SearchKeySql();
		return mInstance;
	}
	
	@Override
	public long insert(Entity entity) {
		return EntityManager.getInstance().insert(entity);
	}

	@Override
	public long update(Entity entity) {
		return EntityManager.getInstance().update(entity);
	}

	@Override
	public boolean delete(Entity entity) {
		return EntityManager.getInstance().remove(entity);
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(SearchKey.class);
	}

	@Override
	public ArrayList<SearchKey> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(SearchKey.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(SearchKey.class);
	}
	
	/**
	 * 添加搜索关键词，防止重复，先做replace操作
	 */
	public long addSearchKey(String aKey) {
		// Null or empty keys are not stored and give 0.
		if(aKey == null || "".equals(aKey))
			return 0;
		SearchKey iKey = new SearchKey();
		iKey.SearchedKey = aKey;
		// Returns whatever EntityManager.replace reports for the new row.
		return EntityManager.getInstance().replace(iKey);
	}
	
	/**
	 * 构造搜索关键词游标
	 */
	public Cursor getSearchKeyCursor(String aLikeKey) {
		// rowid is aliased as _id because Android's CursorAdapter needs a column with that name.
		StringBuilder iBuilder = new StringBuilder("Select rowid _id, SearchedKey from SearchKey");
		String[] iArgs = null;
		
		if (aLikeKey != null && !"".equals(aLikeKey)) {
			iBuilder.append(" Where SearchedKey like ?");
			// Wraps the key in % so it matches anywhere in the stored text. The key is passed as a
			// bind argument, but any % or _ typed by the user still act as LIKE wildcards.
			iArgs = new String[] { "%" + aLikeKey + "%" };
		}
		// Sorting by rowid descending normally puts the most recently inserted keys first.
		iBuilder.append(" Order by _id desc");
		
		Cursor iCursor = EntityManager.getInstance().getReader().rawQuery(iBuilder.toString(), iArgs);
		// The cursor is handed to the caller open, so the caller must close it.
		return iCursor;
	}
}
