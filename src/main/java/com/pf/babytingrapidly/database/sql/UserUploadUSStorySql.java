/*
 * Manages UserUploadUSStory rows, which link a user id to USStory ids, through the EntityManager
 * singleton. Besides pass-through writes, it joins USStory with this link table to list a user's
 * stories, or only their ids, newest ctime first. Both reads can be limited to stories in state 0.
 * insertOrUpdate updates first and inserts only when nothing changed.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserUploadUSStory;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class UserUploadUSStorySql implements EntitySql {
	
	private static UserUploadUSStorySql instance;
	
	private UserUploadUSStorySql() {
	}
	
	public static UserUploadUSStorySql getInstance() {
		if (instance == null) {
			instance = new UserUploadUSStorySql();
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
		return EntityManager.getInstance().remove(entity);
	}
	
	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(UserUploadUSStory.class);
	}

	public boolean deleteByUserId(long userId) {
		// Removes every link row for the user; the USStory rows themselves are not touched here.
		return EntityManager.getInstance().remove(
				UserUploadUSStory.class, "UserUploadUSStory.userId = ?",
				new String[] { String.valueOf(userId) });
	}

	@Override
	public ArrayList<UserUploadUSStory> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(UserUploadUSStory.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(UserUploadUSStory.class);
	}
	
	public ArrayList<USStory> findUserUploadPassedUSStoryOrderByCtime(long userId) {
		
		StringBuffer sql = new StringBuffer();
		// This is an implicit join: link rows for the user whose usStoryId equals USStory._id,
		// kept only when USStory.state is 0. For userId 7 the text reads
		// "...UserUploadUSStory.userId = 7 and USStory._id = UserUploadUSStory.usStoryId and
		// USStory.state = 0 order by USStory.ctime desc".
		sql.append("select USStory.* from USStory, UserUploadUSStory where ");
		sql.append("UserUploadUSStory.userId = ").append(userId); 
		sql.append(" and USStory._id = UserUploadUSStory.usStoryId and USStory.state = ").append(0);
		sql.append(" order by USStory.ctime desc");
		
		return (ArrayList) EntityManager.getInstance().query(sql.toString(), null, USStory.class);
	}
	
	public ArrayList<Long> findUSStoryIDsOrderByCtime(long userId, boolean onlyPassed) {
		
		ArrayList<Long> result = null;
		
		StringBuffer sql = new StringBuffer();
		sql.append("select USStory._id from USStory, UserUploadUSStory where ");
		sql.append("UserUploadUSStory.userId = ").append(userId); 	
		
		// The two branches differ only in the state = 0 filter; both keep the join condition and
		// the newest-first order.
		if(onlyPassed){
			sql.append(" and USStory._id = UserUploadUSStory.usStoryId and USStory.state = ").append(0);
			sql.append(" order by USStory.ctime desc");
		}else{
			sql.append(" and USStory._id = UserUploadUSStory.usStoryId");
			sql.append(" order by USStory.ctime desc");	
		}
		
		Cursor cursor = EntityManager.getInstance().getReader().rawQuery(sql.toString(), null);
		try {
			// result stays null when the query yields no rows or throws, never an empty list, so
			// callers must check for null.
			if (cursor != null && cursor.moveToFirst()) {
				int count = cursor.getCount();
				// The list is presized to the cursor's row count.
				result = new ArrayList<Long>(count);
				do {
					if (cursor.isBeforeFirst()) {
						cursor.moveToFirst();
					}
					result.add(cursor.getLong(0));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}
	
	public boolean insertOrUpdate(UserUploadUSStory uploadUSStory){
		// update returns a changed-row count, and 0 or less triggers an insert. Only a negative
		// insert id yields false.
		long iRow = update(uploadUSStory);
		if(iRow <= 0){
			long iID = EntityManager.getInstance().insert(uploadUSStory);
			if(iID < 0){
				return false;
			}
		}
		return true;
	}

}
