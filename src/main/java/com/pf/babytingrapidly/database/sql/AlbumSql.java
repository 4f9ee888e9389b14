/*
 * Stores and reads Album rows through EntityManager, with an album identified by the pair albumId
 * and modeType rather than by its entity key. insertOrUpdate tries an update first and inserts
 * only when nothing was updated. The finders join Album with relation tables and return albums in
 * the order the relation table defines, mapping the joined rows onto Album.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class AlbumSql implements EntitySql{
	private static AlbumSql albumSql;
	
	/**
	 * Synchronized, so concurrent first calls cannot create two instances.
	 */
	public static synchronized AlbumSql getInstance() {
		if(albumSql == null)
			albumSql = new AlbumSql();
		
		return albumSql;
	}
	
	@Override
	public long insert(Entity entity) {
		return EntityManager.getInstance().insert(entity);
	}

	@Override
	public long update(Entity entity) {
		Album iAlbum = (Album) entity;
		// Matches by the albumId/modeType pair, so the same album id stored under two modes is
		// updated separately.
		return EntityManager.getInstance().updateByWhere(entity, "albumId=? and modeType=?", new String[]{String.valueOf(iAlbum.albumId),String.valueOf(iAlbum.modeType)});
	}

	@Override
	public boolean delete(Entity entity) {
		Album iAlbum = (Album) entity;
		return EntityManager.getInstance().remove(Album.class, "albumId=? and modeType=?", new String[]{String.valueOf(iAlbum.albumId),String.valueOf(iAlbum.modeType)});
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(Album.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(Album.class);
	}

	@Override
	public ArrayList<Album> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(Album.class);
	}

	public Album findById(long id, int modeType) {
		// Returns the first match or null.
		ArrayList<Album> iList = (ArrayList<Album>) EntityManager.getInstance().findByCondition(Album.class, "albumId=? and modeType=?",  String.valueOf(id),String.valueOf(modeType));
		return (null != iList && iList.size() > 0)?iList.get(0):null;
	}
	
	public Album findById(long id) {
		// Ignores modeType, so when an album exists under several modes the first row returned
		// wins.
		ArrayList<Album> iList = (ArrayList<Album>) EntityManager.getInstance().findByCondition(Album.class, "albumId=?",  String.valueOf(id));
		return (null != iList && iList.size() > 0)?iList.get(0):null;
	}

	public ArrayList<Album> findByCategory(long categoryId) {
		StringBuffer sb = new StringBuffer();
		// Joins on both albumId and modeType and orders by the relation's sort column. The
		// category id is appended as a number, and both tables' columns are selected.
		sb.append("select Album.*,CategoryAlbumRelation.* from Album, CategoryAlbumRelation" +
				" where CategoryAlbumRelation.categoryId = ");
		sb.append(categoryId);
		sb.append(" and Album.modeType = CategoryAlbumRelation.albumModeType");
		sb.append(" and CategoryAlbumRelation.albumId = Album.albumId");
		sb.append(" order by CategoryAlbumRelation.sort;");
		ArrayList<Album> albumlist = (ArrayList)EntityManager.getInstance().query(sb.toString(), null, Album.class);
		return albumlist;
	}

	public ArrayList<Album> findByRandom(int limit) {
		StringBuffer sb = new StringBuffer();
		// Returns at most limit rows in random order.
		sb.append("select Album.*,CategoryAlbumRelation.* from Album, CategoryAlbumRelation" +
				" order by random()" +
				" limit " + limit);
		ArrayList<Album> albumlist = (ArrayList)EntityManager.getInstance().query(sb.toString(), null, Album.class);
		return albumlist;
	}
	public ArrayList<Album> findByThemeCategory(long categoryId) {
		StringBuffer sb = new StringBuffer();
		sb.append("select Album.* from Album, ThemeCategoryAlbumRelation" +
				" where ThemeCategoryAlbumRelation.categoryId = ");
		sb.append(categoryId);
		sb.append(" and ThemeCategoryAlbumRelation.modeType = Album.modeType");
		sb.append(" and ThemeCategoryAlbumRelation.albumId = Album.albumId");
		sb.append(" order by ThemeCategoryAlbumRelation.relationId;");
		ArrayList<Album> albums = (ArrayList)EntityManager.getInstance().query(sb.toString(), null, Album.class);
		return albums;
	}

	public ArrayList<Album> findByHomeId(long iHomeid) {
		// Album columns from rows with no matching album are null, so the modeType comparison in
		// WHERE fails for them and only matched albums are returned.
		final String iSql = "select Album.* from HomeItemRelation" +
				" left join Album on HomeItemRelation.dataId=Album.albumId" +
				" where HomeItemRelation.modeType=Album.modeType" +
				" and HomeItemRelation.homeId=?" +
				" order by HomeItemRelation.relationOrder";
		return (ArrayList) EntityManager.getInstance().query(iSql, new String[]{String.valueOf(iHomeid)}, Album.class);
	}
	public ArrayList<Album> findWMHomeAlbums(long homeId){
		// modeType is fixed to 1, and results follow the relation's itemOrder.
		String sql="select Album.* from WMHomeMoreRelation join Album on WMHomeMoreRelation.dataId=Album.albumId" +
				" where WMHomeMoreRelation.homeId = ? and Album.modeType=?" +
				" order by WMHomeMoreRelation.itemOrder";
		return (ArrayList) EntityManager.getInstance().query(sql, new String[]{String.valueOf(homeId),String.valueOf(1)}, Album.class);
	}
	public ArrayList<Album> findByUserId(long userId){
		StringBuffer sb=new StringBuffer();
		// Only user relations with dataType 2 and modeType 1 are returned, ordered by uOrder.
		sb.append("select Album.* from UserDataRelation left join Album on UserDataRelation.dataId=Album.albumId and UserDataRelation.modeType=Album.modeType" +
				" where UserDataRelation.uid=");
		sb.append(userId);
		sb.append(" and UserDataRelation.dataType=");
		sb.append(2);
		sb.append(" and UserDataRelation.modeType=");
		sb.append(1);
		sb.append(" order by UserDataRelation.uOrder");
		return (ArrayList) EntityManager.getInstance().query(sb.toString(), null, Album.class);
	}
	public void update(long albumId, int modeType, String...condition) {
		// The condition strings go to EntityManager.update unchanged, applied to the row with this
		// albumId and modeType.
		EntityManager.getInstance().update(Album.class, "albumId=? and modeType=?", new String[]{String.valueOf(albumId),String.valueOf(modeType)}, condition);
	}

	public boolean insertOrUpdate(Album iAlbum) {
		// An update result of zero or less is taken to mean no row exists, so the album is
		// inserted; a non-negative insert result counts as success.
		long iRow = this.update(iAlbum);
		if(iRow <= 0) {
			long iID = this.insert(iAlbum);
			return (iID >= 0);
		}
		
		return true;
	}
}
