/*
 * Lazily created shared accessor for BannerDiscover rows. Writes, deletes and whole-table reads go
 * straight to EntityManager, and one extra query selects the banners active at a given time.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.BannerDiscover;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class BannerDiscoverSql implements EntitySql{
	
	public BannerDiscoverSql() {
	}
	/**
	 * Filled by the first getInstance call. Instances built through the public constructor leave
	 * it untouched.
	 */
	private static BannerDiscoverSql bannerSql;
	public static BannerDiscoverSql getInstance()
	{
		if(bannerSql == null)
		{
			bannerSql = new BannerDiscoverSql();
		}
		return bannerSql;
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
		EntityManager.getInstance().removeAll(BannerDiscover.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(BannerDiscover.class);
	}

	@Override
	public ArrayList<BannerDiscover> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(BannerDiscover.class);
	}
	public ArrayList<BannerDiscover> findByTime(long currentTime)
	{
		// The same time fills both placeholders, so a row matches only when currentTime lies
		// strictly between startTime and endTime. A banner whose startTime equals currentTime is
		// not returned yet. Rows come back sorted by the order_ column.
		ArrayList<BannerDiscover> banners = (ArrayList<BannerDiscover>) EntityManager.getInstance().query(BannerDiscover.class, null, "startTime < ? and endTime >? ", new String[]{String.valueOf(currentTime),String.valueOf(currentTime)}, null, null, "order_");
		return  banners;
	}
}
