/*
 * Manages the rows that link categories to albums, delegating to EntityManager through a lazily
 * created shared instance. It can remove all links of one category and list the category links of
 * an album in a given album mode.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class CategoryAlbumRelationSql implements EntitySql{
	/**
	 * Created on the first getInstance call. Instances from the public constructor do not set it.
	 */
	private static CategoryAlbumRelationSql categoryAlbumRelationSql; 
	public CategoryAlbumRelationSql() {
	}

	public static CategoryAlbumRelationSql getInstance() {
		if (categoryAlbumRelationSql == null) {
			categoryAlbumRelationSql = new CategoryAlbumRelationSql();
		}
		return categoryAlbumRelationSql;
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
		EntityManager.getInstance().removeAll(CategoryAlbumRelation.class);

	}

	@Override
	public boolean drop() {

		return EntityManager.getInstance().dropTable(CategoryAlbumRelation.class);
	}

	@Override
	public ArrayList<CategoryAlbumRelation> findAll() {

		return (ArrayList) EntityManager.getInstance()
				.findAll(CategoryAlbumRelation.class);
	}
	public void deleteByCategory(long categoryId){
		// Deletes every relation row of the category, whatever album it points to.
		EntityManager.getInstance().remove(CategoryAlbumRelation.class,"categoryId = ?",new String[]{String.valueOf(categoryId)});
	}
	public ArrayList<CategoryAlbumRelation> findByAlbumId(long albumId,int albumModeType){
		// Both the album id and albumModeType must match, so the same album id under another mode
		// is not returned. The list is passed back as EntityManager returns it.
		ArrayList<CategoryAlbumRelation> iList = (ArrayList<CategoryAlbumRelation>) EntityManager.getInstance().findByCondition(CategoryAlbumRelation.class, "albumId=? and albumModeType = ?",String.valueOf(albumId),String.valueOf(albumModeType));
		return iList;
	}
}
