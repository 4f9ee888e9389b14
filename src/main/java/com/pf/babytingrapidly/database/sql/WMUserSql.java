/*
 * Data-access singleton for WMUser rows that forwards each insert, update, delete, drop and lookup
 * to the shared EntityManager and casts the untyped results back to WMUser or ArrayList<WMUser>.
 * Besides the entity-based calls, it can update a row by its id with caller-supplied column
 * values. It can also read the users linked to one home through the WMHomeMoreRelation table.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class WMUserSql implements EntitySql {
	private static WMUserSql mInstance;
	
	/**
	 * The class-level lock makes concurrent first callers share one instance.
	 */
	public static synchronized WMUserSql getInstance(){
		if (mInstance == null) {
			mInstance = new WMUserSql();
		}
		return mInstance;
	}
	
	private WMUserSql(){
		
	}
	
	public long insert(Entity entity) {
		return EntityManager.getInstance().insert(entity);
	}

	public long update(Entity entity) {
		return EntityManager.getInstance().update(entity);
	}

	public boolean delete(Entity entity) {
		return EntityManager.getInstance().remove(entity);
	}

	public void deleteAll(){
		EntityManager.getInstance().removeAll(WMUser.class);
	}

	public long update(long id,String... condition){
		// The id becomes the string bound to "id=?", so 42 is bound as "42"; condition is passed
		// through unchanged.
		return EntityManager.getInstance().update(WMUser.class, "id=?", new String[]{id+""}, condition);
	}
	
	public ArrayList<WMUser> findAll() {
		return (ArrayList<WMUser>) EntityManager.getInstance().findAll(WMUser.class);
	}

	public WMUser findByUnique(long id){
		return (WMUser) EntityManager.getInstance().findByUnique(WMUser.class, id+"");
	}
	public boolean drop(){
		return EntityManager.getInstance().dropTable(WMUser.class);
	}

	public ArrayList<WMUser> findHomeUsers(long homeId){
		// The join keeps only users whose id appears as dataId for this homeId, in ascending
		// itemOrder. homeId 5 is bound as "5".
		String sql = "select WMUser.* from WMHomeMoreRelation join WMUser on WMHomeMoreRelation.dataId=WMUser.id where WMHomeMoreRelation.homeId = ? order by WMHomeMoreRelation.itemOrder";
		return (ArrayList<WMUser>) EntityManager.getInstance().query(sql, new String[]{String.valueOf(homeId)}, WMUser.class);
	}
}
