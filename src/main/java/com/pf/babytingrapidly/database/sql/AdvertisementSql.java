/*
 * Singleton access to Advertisement rows, passing every operation to EntityManager. The generic
 * EntitySql methods work on whole entities. The extra find and delete methods filter by target:
 * type 0 matches on targetType alone, while any other type must also match targetId.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Advertisement;
import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class AdvertisementSql implements EntitySql{
	private static AdvertisementSql advSql;
	/**
	 * Created on first call and reused afterwards.
	 */
	public static AdvertisementSql getInstance() {
		if(advSql == null) {
			advSql = new AdvertisementSql();
		}
		return advSql;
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

	/**
	 * deleteAll and drop act on the Advertisement table, the same table used by the find and
	 * delete methods.
	 */
	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(Advertisement.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(Advertisement.class);
	}

	@Override
	public ArrayList<Advertisement> findAll() {
		// Raw cast: the list EntityManager returns is passed back as an Advertisement list
		// unchecked.
		return (ArrayList) EntityManager.getInstance().findAll(Advertisement.class);
	}
	/**
	 * With type 0, targetId is ignored and every row of type 0 is removed. For example, delete(2,
	 * 5) removes only rows with targetType 2 and targetId 5.
	 */
	public void delete(int type,long targetId){
			if(type==0){
				EntityManager.getInstance().remove(Advertisement.class, "targetType = ?", new String[]{String.valueOf(type)});
			}else{
				EntityManager.getInstance().remove(Advertisement.class, "targetType = ? and targetId = ?", new String[]{String.valueOf(type), String.valueOf(targetId)});
			}
	}
	
	/**
	 * Results are ordered by itemOrder and follow the same type-0 rule as delete.
	 */
	public ArrayList<Advertisement> find(int type,long targetId){
		if(type==0){
			return (ArrayList<Advertisement>) EntityManager.getInstance().query(Advertisement.class, null, "targetType = ?", new String[]{String.valueOf(type)}, null, null, "itemOrder");
		}else{
			return (ArrayList<Advertisement>) EntityManager.getInstance().query(Advertisement.class, null, "targetType = ? and targetId = ?", new String[]{String.valueOf(type), String.valueOf(targetId)}, null, null, "itemOrder");
		}
	}
}
