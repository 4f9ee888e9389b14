/*
 * Reads and writes recommended-story rows through the shared EntityManager. Besides the generic
 * insert, update, delete, findAll and drop calls, it looks up and removes rows by their gameId
 * column.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.RecommendStory;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class RecommendStorySql implements EntitySql {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static RecommendStorySql recommendStorySql = null;
	
	public static RecommendStorySql getInstance(){
		if(recommendStorySql == null){
			recommendStorySql = new RecommendStorySql();
		}
		return recommendStorySql;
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
		EntityManager.getInstance().removeAll(RecommendStory.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(RecommendStory.class);
	}

	@Override
	public ArrayList<RecommendStory> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(RecommendStory.class);
	}

	/**
	 * 通过GameId找到对应的推荐故事
	 */
	public ArrayList<RecommendStory> findByGameId(int aGameId){
		// Passes the game id as the single bind value for the gameId condition and casts the
		// result to a list.
		return (ArrayList<RecommendStory>) EntityManager.getInstance().findByCondition(RecommendStory.class, "gameId = ?", String.valueOf(aGameId));
	}
	
	/**
	 * 删除该GameId对应的记录
	 */
	public void deleteByGameId(int aGameId){
		// Removes every row with this game id; the result of the removal is not passed back.
		EntityManager.getInstance().remove(RecommendStory.class, "gameId=?", new String[]{String.valueOf(aGameId)});
	}
}
