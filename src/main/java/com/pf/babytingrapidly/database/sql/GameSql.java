/*
 * Data access for Game rows. The EntitySql methods forward to EntityManager, and the finders
 * select, count, list or fetch games; the running-game checks compare begin and end against
 * network time in seconds.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;
import com.pf.babytingrapidly.utils.NetworkTimeUtil;

import java.util.ArrayList;

public class GameSql implements EntitySql{
	
	private static GameSql instance;
	
	private GameSql() {}
	
	public static GameSql getInstance(){
		if(instance == null)
			instance = new GameSql();
		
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
		return EntityManager.getInstance().remove(entity);
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(Game.class);
	}

	@Override
	public ArrayList<Game> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(Game.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(Game.class);
	}
	
	/**
	 * 查询出正在进行中的游戏
	 */
	public ArrayList<Game> findGameing(){
		// Dividing network time in milliseconds by 1000 gives seconds, so begin and end are
		// compared as seconds. Both bounds are strict: with curTime 1000, a game whose begin is
		// 1000 does not count as running yet.
		long curTime = NetworkTimeUtil.currentNetTimeMillis()/1000;
		return (ArrayList<Game>) EntityManager.getInstance().query(
				Game.class, 
				null, 
				"Game.begin < ? and Game.end > ? and Game.isGameOver = 0",
				new String[]{String.valueOf(curTime), String.valueOf(curTime)},
				null, null, "order_");
	}
	
	public int findGamingCount(){
		int count = 0;
		long curTime = NetworkTimeUtil.currentNetTimeMillis()/1000;
		// Applies the same three conditions as findGameing but counts in SQL, so the two agree on
		// which games are running.
		String sql = "select count(*) from Game where Game.isGameOver = 0 and Game.begin < " + curTime + " and Game.end > " + curTime;
		
		Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql, null); 
		
		try{
			if (iCur != null) {
				iCur.moveToFirst();
				// count stays 0 when the cursor is null or when reading it throws.
				count = iCur.getInt(0);
			}
		}
		catch(Exception e){
			
		}
		finally{
			if(iCur != null)
				iCur.close();
		}
		
		return count;
	}

	public ArrayList<Game> findAllByOrder() {
		return (ArrayList<Game>) EntityManager.getInstance().query(
				Game.class, 
				null, null, null, null, null,"order_");
	}

	public Game findById(int gamedId) {
		// Fetches the game through its unique column, passing the id as text.
		return (Game) EntityManager.getInstance().findByUnique(Game.class, String.valueOf(gamedId));
	}
	
}
