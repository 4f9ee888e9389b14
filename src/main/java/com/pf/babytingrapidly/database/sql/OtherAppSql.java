/*
 * Reads and writes OtherApp rows through the EntityManager singleton. It also adds a time-window
 * query that lists only the entries active at a given moment, ordered by orderId.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.OtherApp;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class OtherAppSql implements EntitySql {

	private static OtherAppSql otherAppSql;
	/**
	 * Created lazily on the first call and reused after that.
	 */
	public static OtherAppSql getInstance(){
	    if(otherAppSql == null ){
	        otherAppSql = new OtherAppSql();
	    }
	    return otherAppSql;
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
		EntityManager.getInstance().removeAll(OtherApp.class);
	}

	@Override
	public ArrayList<OtherApp> findAll() {
		return (ArrayList<OtherApp>) EntityManager.getInstance().findAll(OtherApp.class);
	}
	
	public ArrayList<OtherApp> findAllByTime(long currentTime) {
        // Both bounds are strict: with currentTime 100, a row with startTime 50 and endTime 200 is
        // returned, but a row with startTime 100 or endTime 100 is not. The same value fills both
        // placeholders, and the rows come back sorted by orderId.
        return (ArrayList<OtherApp>) EntityManager.getInstance()
               .query(OtherApp.class, null, "startTime < ? and endTime >? ",
                       new String[]{
                    		   String.valueOf(currentTime),
                    		   String.valueOf(currentTime),
                                   }, null, null, "orderId");
    }

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(OtherApp.class);
	}

}
