/*
 * Reads and writes background-music rows for recording through the shared EntityManager. Besides
 * the generic calls, it can list every row sorted by _order or fetch one row by its unique key.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.RecordBgMusic;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class RecordBgMusicSql implements EntitySql{

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static RecordBgMusicSql instance = null;

	private RecordBgMusicSql() {

	}

	public static RecordBgMusicSql getInstance() {
		if (instance == null)
			instance = new RecordBgMusicSql();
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
		EntityManager.getInstance().removeAll(RecordBgMusic.class);
	}

	@Override
	public ArrayList<RecordBgMusic> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(RecordBgMusic.class);
	}
	
	public ArrayList<RecordBgMusic> findByOrder(){
		// No selection, so every row is returned, sorted ascending by the _order column.
		return (ArrayList<RecordBgMusic>) EntityManager.getInstance().query(RecordBgMusic.class, 
				null, null, null, null, null,"_order");
	}
	
	public RecordBgMusic findById(long musicId){
		// Looks the row up by the entity's unique key, with the id passed as a string; the result
		// is cast to RecordBgMusic.
		return (RecordBgMusic)EntityManager.getInstance().findByUnique(RecordBgMusic.class,String.valueOf(musicId) );
	}
	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(RecordBgMusic.class);
	}

}
