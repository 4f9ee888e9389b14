/*
 * Passes each write and read of WMHomeMoreRelation rows to the EntityManager singleton. Beyond the
 * EntitySql operations, deleteByHomeId clears every relation row for one home id. getInstance is
 * synchronized, and the private constructor leaves it as the only way to reach the shared
 * instance.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.WMHomeMoreRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class WMHomeMoreRelationSql implements EntitySql {
	
	private static WMHomeMoreRelationSql mInstance;
	
	public static synchronized WMHomeMoreRelationSql getInstance() {
		if (mInstance == null) {
			mInstance = new WMHomeMoreRelationSql();
		}
		return mInstance;
	}
	
	private WMHomeMoreRelationSql() {
	}

	@Override
	public long insert(Entity entity) {
		return EntityManager.getInstance()
			.insert(entity);
	}

	@Override
	public long update(Entity entity) {
		return EntityManager.getInstance()
			.update(entity);
	}

	@Override
	public boolean delete(Entity entity) {
		return EntityManager.getInstance()
			.remove(entity);
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance()
			.removeAll(WMHomeMoreRelation.class);
	}
	
	public void deleteByHomeId(long homeId) {
		// The removal result is discarded, so callers cannot tell whether any row matched.
		EntityManager.getInstance()
			.remove(WMHomeMoreRelation.class, "homeId = ?", new String[]{String.valueOf(homeId)});
	}

	@Override
	public ArrayList<WMHomeMoreRelation> findAll() {
		// The raw ArrayList cast means element types are not checked here, only later when
		// elements are read as WMHomeMoreRelation.
		return (ArrayList) EntityManager.getInstance().findAll(WMHomeMoreRelation.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance()
				.dropTable(WMHomeMoreRelation.class);
	}

}
