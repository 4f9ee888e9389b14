/*
 * Singleton access to AdvertisementTimeStamp rows, passing every operation to EntityManager.
 * Lookups and deletes address a row by target. When targetType is 0 only the type is compared; any
 * other type also needs a matching targetId.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.AdvertisementTimeStamp;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class AdvertisementTimeStampSql implements EntitySql{
	private static AdvertisementTimeStampSql timeStampSql;
	/**
	 * Created lazily on first call; later calls return the same object.
	 */
	public static AdvertisementTimeStampSql getInstance() {
		if(timeStampSql == null) {
			timeStampSql = new AdvertisementTimeStampSql();
		}
		return timeStampSql;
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
		EntityManager.getInstance().removeAll(AdvertisementTimeStamp.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(AdvertisementTimeStamp.class);
	}

	@Override
	public ArrayList<AdvertisementTimeStamp> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(AdvertisementTimeStamp.class);
	}

	/**
	 * Returns the first matching row, or null when the query returns null, an empty list, or a
	 * null first element. No order is given, so with several matches the row returned is whichever
	 * EntityManager lists first.
	 */
	public AdvertisementTimeStamp find(int targetType, long targetId) {
		if(targetType==0){
			ArrayList<AdvertisementTimeStamp> tm = (ArrayList<AdvertisementTimeStamp>) EntityManager.getInstance().query(AdvertisementTimeStamp.class, null, "targetType=?", new String[]{String.valueOf(targetType)}, null, null, null);
			if(tm!=null&&tm.size()>0&&tm.get(0)!=null){
				return tm.get(0);
			}
		}else {
			ArrayList<AdvertisementTimeStamp> tm = (ArrayList<AdvertisementTimeStamp>) EntityManager.getInstance().query(AdvertisementTimeStamp.class, null, "targetType=? and targetId=?", new String[]{String.valueOf(targetType),String.valueOf(targetId)}, null, null, null);
			if(tm!=null&&tm.size()>0&&tm.get(0)!=null){
				return tm.get(0);
			}
		}
		return null;
	}

	/**
	 * Mirrors find's matching rule; the result is EntityManager's boolean for the removal.
	 */
	public boolean delete(int targetType, long targetId) {
		if(targetType==0){
			return EntityManager.getInstance().remove(AdvertisementTimeStamp.class, "targetType=?", new String[]{String.valueOf(targetType)});
		}else {
			return EntityManager.getInstance().remove(AdvertisementTimeStamp.class, "targetType=? and targetId=?", new String[]{String.valueOf(targetType),String.valueOf(targetId)});
		}
	}
}
