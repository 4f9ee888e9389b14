/*
 * Stores and queries UserPictureAlbum rows through the EntityManager singleton. List reads sort by
 * _order descending, and findLegalUserPic and findILLegalUserPic split rows on state 0 versus
 * state 1. getPhotoListSize counts the state-0 rows. The cover is a row with isCorver 1 and state
 * other than 1. doInsertOrUpdate tries an update and falls back to an insert.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class UserPictureAlbumSql implements EntitySql {
	
	private static UserPictureAlbumSql instance;
	
	/**
	 * A private constructor leaves getInstance as the only way to obtain the shared object.
	 */
	private UserPictureAlbumSql() {
	}
	
	public static UserPictureAlbumSql getInstance() {
		if (instance == null) {
			instance = new UserPictureAlbumSql();
		}
		return instance;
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
		// Deletes by the entity's unique value rather than by the whole entity; getUnique is cast
		// to int before it is passed on.
		return EntityManager.getInstance().removeByUnique(entity.getClass(), (int)entity.getUnique());
	}
	
	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(UserPictureAlbum.class);
	}


	@Override
	public ArrayList<UserPictureAlbum> findAll() {
		return (ArrayList<UserPictureAlbum>) EntityManager.getInstance().query(UserPictureAlbum.class, null, null, null, null, null, "_order desc");
	}

	public ArrayList<UserPictureAlbum> findLegalUserPic(){
		return (ArrayList<UserPictureAlbum>) EntityManager.getInstance().query(UserPictureAlbum.class, null, "state = ?", new String[]{String.valueOf(0)}, null, null, "_order desc");
	}
	
	public ArrayList<UserPictureAlbum> findILLegalUserPic(){
		return (ArrayList<UserPictureAlbum>) EntityManager.getInstance().query(UserPictureAlbum.class, null, "state = ?", new String[]{String.valueOf(1)}, null, null, "_order desc");
	}
	
	public int getPhotoListSize() {
		// Counts only state-0 rows, the same filter as findLegalUserPic, so the figure matches
		// that list's size.
		String sql2 = "Select count(*) from UserPictureAlbum where state = 0";
		Cursor cursor = null;
		int iResult = 0;
		try {
			cursor = EntityManager.getInstance().getReader().rawQuery(sql2, null);
			if (null != cursor) {
				// A fresh cursor sits before the first row. A count query returns one row, so
				// moving onto it lets getInt(0) read the count.
				if (cursor.isBeforeFirst()) {
					cursor.moveToFirst();
				}
				iResult = cursor.getInt(0);
			}

		} finally {
			if (null != cursor)
				cursor.close();
		}
		return iResult;
	}
	
	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(UserPictureAlbum.class);
	}
	
	public UserPictureAlbum findCover() {
		// Rows with state 1 are excluded and any other state passes. With several matches the
		// first returned is used; no match gives null.
		ArrayList<UserPictureAlbum> list = (ArrayList<UserPictureAlbum>) EntityManager.getInstance().query(UserPictureAlbum.class, null, "isCorver = ? and state != 1", new String[]{String.valueOf(1)}, null, null, null);
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		return null;
	}
	
	public boolean doInsertOrUpdate(Entity entity){
		
		// An update result of 0 or less is taken to mean there is no existing row, which triggers
		// an insert. Only a negative insert id reports failure.
		long iRow = EntityManager.getInstance().update(entity);
		if(iRow <= 0){
			long iID = EntityManager.getInstance().insert(entity);
			if(iID < 0){
				return false;
			}
		}
		return true;
	}
	
}
