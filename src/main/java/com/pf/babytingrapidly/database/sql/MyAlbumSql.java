/*
 * Persists MyAlbum rows through the EntityManager singleton, but matches update and delete on the
 * albumId column instead of handing over the entity alone, so albums are identified by albumId.
 * insetOrUpdate builds on that update and adds a row only when none with the same albumId changed.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.MyAlbum;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;
import java.util.List;

public class MyAlbumSql implements EntitySql {

	private static MyAlbumSql instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized MyAlbumSql getInstance() {
		if (instance == null) {
			instance = new MyAlbumSql();
		}
		return instance;
	}

	@Override
	public long insert(Entity entity) {
		return EntityManager.getInstance().insert(entity);
	}

	@Override
	public long update(Entity entity) {
		MyAlbum iAlbum = (MyAlbum) entity;
		return EntityManager.getInstance().updateByWhere(entity, "albumId=?", new String[] { String.valueOf(iAlbum.albumId) });
	}

	@Override
	public boolean delete(Entity entity) {
		MyAlbum iAlbum = (MyAlbum) entity;
		return EntityManager.getInstance().remove(MyAlbum.class, "albumId=?", new String[] { String.valueOf(iAlbum.albumId) });
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(MyAlbum.class);
	}

	@Override
	public List<? extends Entity> findAll() {
		return ( ArrayList<MyAlbum>) EntityManager.getInstance().findAll(MyAlbum.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(MyAlbum.class);
	}

	/**
	 * Deletes every row whose isTimeFree column is 0 and leaves the others in place.
	 */
	public void deleteNotTimeFree() {
		EntityManager.getInstance().remove(MyAlbum.class, "isTimeFree=?", new String[] { "0" });
	}

	/**
	 * Returns the first row with this albumId, or null when the query gives null or an empty list.
	 */
	public MyAlbum findById(long albumId) {
		ArrayList<MyAlbum> iList = (ArrayList<MyAlbum>) EntityManager.getInstance().findByCondition(MyAlbum.class, "albumId=?", String.valueOf(albumId));
		MyAlbum iAlbum = null;
		if (iList != null && iList.size() > 0) {
			iAlbum = iList.get(0);
		}
		return iAlbum;
	}
	
	
	/**
	 * A positive update count means success; otherwise the album is inserted, and a negative
	 * insert id means failure.
	 */
	public boolean insetOrUpdate(MyAlbum myAlbum) {
		boolean result = false;
		long iRow = update(myAlbum);
		if (iRow > 0) {
			result = true;
		} else {
			long iID = insert(myAlbum);
			if (iID < 0) {
				result = false;
			} else {
				result = true;
			}
		}

		return result;
	}

}
