/*
 * Accessor for Category rows, with helpers that read CategoryAlbumRelation and write
 * CategoryAndRecommandStoryRelation. Categories can be read by unique id, all at once, or sorted
 * by categoryOrder through raw SQL. To replace a category's recommended stories, call
 * clearRecommandStorys before addCategoryRecommandStoryList, because adding alone only appends
 * rows.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Category;
import com.pf.babytingrapidly.database.entity.CategoryAlbumRelation;
import com.pf.babytingrapidly.database.entity.CategoryAndRecommandStoryRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class CategorySql implements EntitySql {
	private static CategorySql categorySql;

	public CategorySql() {
	}

	public static CategorySql getInstance() {
		if (categorySql == null) {
			categorySql = new CategorySql();
		}
		return categorySql;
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
		EntityManager.getInstance().removeAll(Category.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(Category.class);
	}
	public Category findById(long id)
	{
		return (Category) EntityManager.getInstance().findByUnique(Category.class, String.valueOf(id));
	}
	@Override
	public ArrayList<Category> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(
				Category.class);
	}
	public ArrayList<Category> findAllCategory(){
		// Raw SQL with explicit ordering by categoryOrder. findAll gives no order.
		String sql = "select Category.* from Category order by Category.categoryOrder;";
		ArrayList<Category> list = (ArrayList) EntityManager.getInstance().query(sql, null, Category.class);
		return list;
	}
	public int findAlbumCount(long categoryId){
		// Reads at most one relation row. albumCount is stored on each relation row, so the first
		// row answers for the category, and a category with no rows returns 0.
		String sql = "select * from CategoryAlbumRelation where categoryId = ? limit 1";
		ArrayList<CategoryAlbumRelation> list = (ArrayList) EntityManager.getInstance().query(sql, new String[]{String.valueOf(categoryId)}, CategoryAlbumRelation.class);
		if(list != null && list.size() > 0){
			return list.get(0).albumCount;
		}else{
			return 0 ;
		}
	}
	/**
	 * Returns false only for a null list. An empty list inserts nothing and returns true.
	 */
	public boolean addCategoryRecommandStoryList(long aCategoryId,ArrayList<Story> aStoryList)
	{
		if(aStoryList == null)
		{
			return false;
		}
		long iCategoryId= aCategoryId;
		// One relation object is reused for every story. Each pass overwrites all seven fields
		// before the insert, so no value carries over from the previous story.
		CategoryAndRecommandStoryRelation iRealtion = new CategoryAndRecommandStoryRelation();
		for(Story iStory : aStoryList)
		{
			iRealtion.categoryId = iCategoryId;
			iRealtion.storyId = iStory.storyId;
			iRealtion.modeType = iStory.modeType;
			iRealtion.albumId = iStory.albumId;
			iRealtion.storyAlbum = iStory.storyAlbum;
			iRealtion.albumOrder = iStory.albumOrder;
			iRealtion.albumModeType = iStory.albumModeType;
			// The insert result is not checked, so the method returns true even if a row fails to
			// insert.
			EntityManager.getInstance().insert(iRealtion);
		}
		return true;
	}
	public void clearRecommandStorys(long aCategoryId)
	{
		
		// Removes every recommended-story row of the category. With id 42, the statement ends in
		// "where categoryId = 42".
		EntityManager.getInstance().getWriter().execSQL("delete from CategoryAndRecommandStoryRelation where categoryId = "+aCategoryId);
	}

}
