/*
 * Lazily created shared accessor for Banner rows that delegates each operation to EntityManager.
 * It adds a time-window query that returns the banners live at a given moment, in display order.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Banner;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class BannerSql implements EntitySql{

	public BannerSql() {
	}
	/**
	 * Created once, on demand, by getInstance.
	 */
	private static BannerSql bannerSql;
	public static BannerSql getInstance()
	{
		if(bannerSql == null)
		{
			bannerSql = new BannerSql();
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
		EntityManager.getInstance().removeAll(Banner.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(Banner.class);
	}

	@Override
	public ArrayList<Banner> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(Banner.class);
	}
	
	public ArrayList<Banner> findByTime(long currentTime)
	{
		// currentTime is bound twice, so both bounds are exclusive. With startTime 100 and endTime
		// 200, times 101 to 199 match, but 100 and 200 do not. Results are ordered by order_.
		ArrayList<Banner> banners = (ArrayList<Banner>) EntityManager.getInstance().query(Banner.class, null, "startTime < ? and endTime >? ", new String[]{String.valueOf(currentTime),String.valueOf(currentTime)}, null, null, "order_");
		return  banners;
	}
}
