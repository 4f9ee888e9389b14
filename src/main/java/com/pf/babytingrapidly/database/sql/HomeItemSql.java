/*
 * Loads the home page layout: every HomeItem sorted by itemOrder, each one filled with sub items
 * chosen by its type. Sub items come from HomeBlock or HomeApp joined through HomeItemRelation, or
 * are the HomeItemRelation rows themselves. Every branch that loads sub items orders them by
 * relationOrder and passes the item's count along with the query.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.HomeApp;
import com.pf.babytingrapidly.database.entity.HomeBlock;
import com.pf.babytingrapidly.database.entity.HomeItem;
import com.pf.babytingrapidly.database.entity.HomeItemRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

/**
 * 首页专辑展示布局本地化
 */
public class HomeItemSql implements EntitySql {
	private static HomeItemSql mInstance = null;

	public static synchronized HomeItemSql getInstance() {
		if (null == mInstance) {
			mInstance = new HomeItemSql();
		}

		return mInstance;
	}

	protected HomeItemSql() {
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
		EntityManager.getInstance().removeAll(HomeItem.class);
	}

	@Override
	public ArrayList<HomeItem> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(HomeItem.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(HomeItem.class);
	}

	/**
	 * 
	 * 功能描述：查询出所有的HomeItem的子Item
	 *
	 */
	public ArrayList<HomeItem> findHomeItems() {
		// Items come back sorted by itemOrder; a null result skips the loop and is returned as
		// null.
		ArrayList<HomeItem> iList = (ArrayList<HomeItem>) EntityManager.getInstance().query(HomeItem.class, null,
				null, null, null, null, "itemOrder");
		ArrayList iSubItems;
		String iSql;

		if (null != iList) {
			for (HomeItem iItem : iList) {
				// the item type decides which table holds its sub items
				switch (iItem.type) {
				case 5:
				case 13:
				case 14:
				case 25:
				case 42:
					// The where clause on HomeItemRelation.homeId keeps only blocks that have a
					// relation row for this item, and limit takes iItem.count. For a count of 3,
					// at most the first three blocks by relationOrder are returned.
					iSql = "select HomeBlock.* from HomeBlock left join HomeItemRelation on HomeBlock.id = HomeItemRelation.dataId where HomeItemRelation.homeId=? order by HomeItemRelation.relationOrder limit ?";

					iSubItems = (ArrayList) EntityManager.getInstance().query(
							iSql,
							new String[] { String.valueOf(iItem.id), String.valueOf(iItem.count) },
							HomeBlock.class);

					iItem.mSubItems = iSubItems;
					break;
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 6:
				case 7:
				case 9:
				case 10:
				case 11:
				case 12:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 23:
				case 24:
				case 26:
				case 27:
				case 29:
					// These types use the HomeItemRelation rows themselves as sub items, filtered
					// by homeId and sorted by relationOrder, with iItem.count passed as the last
					// query argument.
					iItem.mSubItems = EntityManager.getInstance().query(HomeItemRelation.class, null,
							"homeId=?", new String[] { String.valueOf(iItem.id) }, null,
							null, "relationOrder", String.valueOf(iItem.count));
					break;
				case 8:
				case 15:
					// Uses the same join as the HomeBlock case but over HomeApp, again capped at
					// iItem.count rows by the limit.
					iSql = "select HomeApp.* from HomeApp left join HomeItemRelation on HomeApp.id = HomeItemRelation.dataId where HomeItemRelation.homeId=? order by HomeItemRelation.relationOrder limit ?";
					iSubItems = (ArrayList) EntityManager.getInstance().query(
							iSql,
							new String[] { String.valueOf(iItem.id), String.valueOf(iItem.count) },
							HomeApp.class);

					iItem.mSubItems = iSubItems;
					break;
				// Any other type leaves mSubItems as it was loaded.
				default:
					break;
				}
			}
		}
		return iList;
	}
}
