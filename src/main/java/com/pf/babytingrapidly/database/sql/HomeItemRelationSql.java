/*
 * Stores and reads HomeItemRelation rows, each linking a home section (homeId) to a data item
 * (dataId) with a position held in relationOrder. Basic EntitySql calls forward to EntityManager.
 * The finders filter by homeId, by dataId and optionally by modeType, and getMaxRelationOrder
 * reads the highest position already used in a section.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class HomeItemRelationSql implements EntitySql {
	private static HomeItemRelationSql mInstance;

	/**
	 * The constructor is protected rather than private, so subclasses can be created; getInstance
	 * is synchronized around the lazy creation.
	 */
	protected HomeItemRelationSql() {
	}

	public static synchronized HomeItemRelationSql getInstance() {
		if (null == mInstance) {
			mInstance = new HomeItemRelationSql();
		}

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
		EntityManager.getInstance().removeAll(HomeItemRelation.class);
	}

	@Override
	public ArrayList<HomeItemRelation> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(HomeItemRelation.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(HomeItemRelation.class);
	}

	/**
	 * 根据首页栏目ID取当前的子元素最大序号
	 * 
	 * @param iHomeId
	 *            所属首页栏目ID
	 * @return 当前最大序号值
	 */
	public int getMaxRelationOrder(long iHomeId) {
		int maxOrder = 0;
		String iSql = "select max(relationOrder) from HomeItemRelation where homeId=?";

		// homeId is passed as a bound argument. max() without grouping returns exactly one row
		// even when nothing matches, so moveToFirst has a row to land on.
		Cursor iCursor = EntityManager.getInstance().queryForCursor(iSql, new String[] { String.valueOf(iHomeId) });
		if (null != iCursor) {
			iCursor.moveToFirst();
			// maxOrder stays 0 when queryForCursor returns null.
			maxOrder = iCursor.getInt(0);
			iCursor.close();
		}

		return maxOrder;
	}

	/**
	 * 按homeId和dataId查找，按relationOrder降序排列后取第一个元素
	 */
	public HomeItemRelation find(long iHomeId, long iDataId) {
		// Sorting by relationOrder descending means that when several rows share homeId and
		// dataId, the one with the highest position is returned; returns null when none match.
		ArrayList<HomeItemRelation> iRelations = (ArrayList<HomeItemRelation>) EntityManager.getInstance().query(
				HomeItemRelation.class, null, "homeId=? and dataId=?",
				new String[] { String.valueOf(iHomeId), String.valueOf(iDataId) }, null, null, "relationOrder desc");

		if (null != iRelations && iRelations.size() > 0) {
			return iRelations.get(0);
		}
		return null;
	}

	/**
	 * 按homeId、dataId和modeType查找，按relationOrder降序排列后取第一个元素
	 */
	public HomeItemRelation find(long iHomeId, long iDataId, int modeType) {
		// Works like the two-argument find but also requires a matching modeType.
		ArrayList<HomeItemRelation> iRelations = (ArrayList<HomeItemRelation>) EntityManager.getInstance().query(
				HomeItemRelation.class, null, "homeId=? and dataId=? and modeType=?",
				new String[] { String.valueOf(iHomeId), String.valueOf(iDataId), String.valueOf(modeType) }, null,
				null, "relationOrder desc");

		if (null != iRelations && iRelations.size() > 0) {
			return iRelations.get(0);
		}
		return null;
	}

	public ArrayList<HomeItemRelation> findHomeItemByHomeId(long iHomeId) {
		// Returns the section's relations in ascending relationOrder, exactly as
		// EntityManager.query gives them.
		ArrayList<HomeItemRelation> iRelations = (ArrayList<HomeItemRelation>) EntityManager.getInstance().query(
				HomeItemRelation.class, null, "homeId=?", new String[] { String.valueOf(iHomeId) }, null, null,
				"relationOrder");

		return iRelations;
	}
}
