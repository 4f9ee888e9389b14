/*
 * Manages the rows that place a story, together with its album, into a collection, delegating each
 * operation to EntityManager through a lazily created shared instance. Single-row lookups match
 * the collection, album and story ids along with the album and story mode types.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.CollectionStoryRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class CollectionRelationSql implements EntitySql{
	/**
	 * Set on the first getInstance call. The public constructor does not use it.
	 */
	private static CollectionRelationSql collectionRelationSql;
	public CollectionRelationSql()
	{
		
	}
	public static CollectionRelationSql getInstance()
	{
		if(collectionRelationSql == null)
		{
			collectionRelationSql = new CollectionRelationSql();
		}
		return collectionRelationSql;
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
		
		EntityManager.getInstance().removeAll(CollectionStoryRelation.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(CollectionStoryRelation.class);
	}

	@Override
	public ArrayList<CollectionStoryRelation> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(CollectionStoryRelation.class);
	}
	public void deleteByCollectionId(long collectionId)
	{
		// Removes every story relation of that collection.
		EntityManager.getInstance().remove(CollectionStoryRelation.class, "collectionId=?", new String[]{String.valueOf(collectionId)});
	}
	public CollectionStoryRelation find(long iCollectionId,long iAlbumId,int albumModeType,long iStoryId,int storyModeType)
	{
		// Five placeholders bind in order: collection, album, album mode, story, story mode. For
		// collection 3, album 7 in mode 1 and story 12 in mode 0, the values are "3", "7", "1",
		// "12", "0".
		ArrayList<CollectionStoryRelation> iList = (ArrayList<CollectionStoryRelation>) EntityManager.getInstance().findByCondition(CollectionStoryRelation.class, "collectionId=? and albumId=? and albumModeType = ? and storyId=? and storyModeType = ?",String.valueOf(iCollectionId),String.valueOf(iAlbumId),String.valueOf(albumModeType),String.valueOf(iStoryId),String.valueOf(storyModeType));
		// The first match is returned, and null when the result is null or empty.
		if(iList != null && iList.size()>0)
		{
			return iList.get(0);
		}else{
			return null;
		}
	}
	public ArrayList<CollectionStoryRelation> findByStoryId(long iStoryId,int storyModeType)
	{
		// Lists every collection relation of the story in that story mode, matched on the
		// storyModeType column. The list is returned unchecked.
		ArrayList<CollectionStoryRelation> iList = (ArrayList<CollectionStoryRelation>) EntityManager.getInstance().findByCondition(CollectionStoryRelation.class, "storyId=? and storyModeType = ?",String.valueOf(iStoryId),String.valueOf(storyModeType));
		return iList;
	}
}
