/*
 * Gives lazily created, shared access to the rows that link albums to stories, passing each
 * insert, update, delete and query to EntityManager.getInstance(). Lookups build a condition with
 * ? placeholders and pass the ids and mode types as strings, in the same order as the
 * placeholders.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class AlbumStoryRelationSql implements EntitySql {
	/**
	 * Instance cached on the first getInstance call; the public constructor can still create
	 * separate instances that do not use this field.
	 */
	private static AlbumStoryRelationSql albumStoryRelationSql;
	public AlbumStoryRelationSql()
	{
		
	}
	public static AlbumStoryRelationSql getInstance()
	{
		if(albumStoryRelationSql == null)
		{
			albumStoryRelationSql = new AlbumStoryRelationSql();
		}
		return albumStoryRelationSql;
	}
	
	
	@Override
	public long insert(Entity entity) {
		return EntityManager.getInstance().insert(entity);
	}

	@Override
	public long update(Entity entity) {
		return EntityManager.getInstance().update(entity);
	}
	public long insertOrUpdate(Entity entity)
	{
		return EntityManager.getInstance().insertOrUpdate(entity);
	}
	public AlbumStoryRelation findByAlbumIdAndStoryId(long iAlbumId,int albumModeType,long iStoryId,int storyModeType)
	{
		// The values bind in placeholder order: album id, story id, then storyModeType for the
		// modeType column, then albumModeType. For example, album 5 in mode 1 and story 9 in mode
		// 2 bind "5", "9", "2", "1".
		ArrayList<AlbumStoryRelation> iList = (ArrayList<AlbumStoryRelation>) EntityManager.getInstance().findByCondition(AlbumStoryRelation.class, "albumId=? and storyId=? and modeType=? and albumModeType=?",String.valueOf(iAlbumId),String.valueOf(iStoryId),String.valueOf(storyModeType),String.valueOf(albumModeType));
		// Only the first match is returned. A null or empty result gives null.
		if(iList != null && iList.size()>0)
		{
			return iList.get(0);
		}else{
			return null;
		}
	}
	public ArrayList<AlbumStoryRelation> findByStoryId(long iStoryId,int storyModeType)
	{
		// The story's mode type is compared with the modeType column. The list is returned as
		// EntityManager gives it, with no null check.
		ArrayList<AlbumStoryRelation> iList = (ArrayList<AlbumStoryRelation>) EntityManager.getInstance().findByCondition(AlbumStoryRelation.class, "storyId=? and modeType=?",String.valueOf(iStoryId),String.valueOf(storyModeType));
		return iList;
	}
	@Override
	public boolean delete(Entity entity) {
		return EntityManager.getInstance().remove(entity);
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(AlbumStoryRelation.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(AlbumStoryRelation.class);
	}

	@Override
	public ArrayList<AlbumStoryRelation> findAll() {
		return (ArrayList) EntityManager.getInstance()
				.findAll(AlbumStoryRelation.class);
	}
	public void deleteByAlbumId(long albumId,int albumModeType)
	{
		// Removes every relation of that album in that album mode, whatever story it points to.
		EntityManager.getInstance().remove(AlbumStoryRelation.class, "albumId=? and albumModeType=?", new String[]{String.valueOf(albumId),String.valueOf(albumModeType)});
	}
	
}
