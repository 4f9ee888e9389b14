/*
 * Lazily created shared accessor for BannerGoods rows that hands every operation to EntityManager.
 * It adds a query for the goods banners whose time window contains a given moment.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.BannerGoods;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class BannerGoodsSql implements EntitySql{
	
	public BannerGoodsSql() {
	}
	/**
	 * Set on the first getInstance call and returned on every later call.
	 */
	private static BannerGoodsSql bannerSql;
	public static BannerGoodsSql getInstance()
	{
		if(bannerSql == null)
		{
			bannerSql = new BannerGoodsSql();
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
		EntityManager.getInstance().removeAll(BannerGoods.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(BannerGoods.class);
	}

	@Override
	public ArrayList<BannerGoods> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(BannerGoods.class);
	}
	public ArrayList<BannerGoods> findByTime(long currentTime)
	{
		// Both placeholders take currentTime, which keeps only rows with startTime < currentTime <
		// endTime. Rows that start or end exactly at that time are excluded. The result is sorted
		// by order_.
		ArrayList<BannerGoods> banners = (ArrayList<BannerGoods>) EntityManager.getInstance().query(BannerGoods.class, null, "startTime < ? and endTime >? ", new String[]{String.valueOf(currentTime),String.valueOf(currentTime)}, null, null, "order_");
		return  banners;
	}
}
