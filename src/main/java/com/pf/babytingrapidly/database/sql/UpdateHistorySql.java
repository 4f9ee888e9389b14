/*
 * Provides one lazily created shared accessor for UpdateHistory rows. Insert, update, delete,
 * clear and drop requests go straight to the EntityManager singleton. It also adds two reads:
 * every row in ascending _order, and a lookup by album id together with mode type.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.UpdateHistory;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

/**
 * 更新历史的增删改查类
 */
public class UpdateHistorySql implements EntitySql{
	
	private static UpdateHistorySql historySql;
	
	/**
	 * Synchronized, so concurrent first calls create only one instance; later calls return the
	 * cached object.
	 */
	public static synchronized UpdateHistorySql getInstance(){
		if(historySql == null){
			historySql = new UpdateHistorySql();
		}
		return historySql;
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
		EntityManager.getInstance().removeAll(UpdateHistory.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(UpdateHistory.class);
	}

	@Override
	public ArrayList<UpdateHistory> findAll() {
		// Only the order-by argument is set, so all rows come back sorted by the _order column.
		return (ArrayList<UpdateHistory>) EntityManager.getInstance().query(UpdateHistory.class, null, null, null, null, null, "_order");
	}
	
	public UpdateHistory findByUnique(long albumId, int albumModeType) {
		UpdateHistory result = null;
		// Both values are bound as string arguments. When several rows match, only the first in
		// the returned list is used. A null or empty result gives null.
		ArrayList<UpdateHistory> iList = (ArrayList<UpdateHistory>) EntityManager.getInstance().findByCondition(UpdateHistory.class, "albumId=? and albumModeType=?", String.valueOf(albumId),String.valueOf(albumModeType));
		if (iList != null && iList.size() > 0) {
			result = iList.get(0);
		}
		return result;
	}
	
	
}
