/*
 * Persists UserStory records through the EntityManager singleton. localId is the key for save,
 * lookup and deleteByLocalId, while update(long, String...) matches rows on the id column. save
 * checks for an existing row by unique key, then inserts or updates, and returns -1 for null
 * input. Reads cover all rows, rows newest ctime first, and a raw count query.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;
import android.util.Log;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

/**
 * 用户分享故事的数据库类
 */
public class UserStorySql implements EntitySql{
	
	private static UserStorySql userStorySql = null;
	
	/**
	 * Synchronized, so concurrent first callers share one instance.
	 */
	public static synchronized UserStorySql getInstance() {
		if (userStorySql == null) {
			userStorySql = new UserStorySql();
		}
		return userStorySql;
	}
	
	
	public long save(UserStory userStory) {
		if (userStory == null)
			return -1;
		// The lookup key is localId, so saving a second story with an existing localId overwrites
		// that row through update.
		if (EntityManager.getInstance().findByUnique(
				UserStory.class, String.valueOf(userStory.localId)) == null) {
			// Logs the story under the sjl tag at error level before each insert made through
			// save.
			Log.e("sjl", "插入数据111："+userStory);
			return EntityManager.getInstance().insert(userStory);
		} else {
			return EntityManager.getInstance().update(userStory);
		}
	}
	
	public ArrayList<UserStory> findAllByCtime() {
		return (ArrayList<UserStory>) EntityManager.getInstance().query(UserStory.class, null, null, null, null, null, "ctime desc");
	}
	
	/**
	 * 更新story
	 */
	public long update(long storyId, String... condition){
		// The condition values are handed to EntityManager unchanged, and their expected layout is
		// defined there. Rows are matched on id, not localId.
		return EntityManager.getInstance().update(UserStory.class, "id=?", new String[]{String.valueOf(storyId)}, condition);
	}
	
	public UserStory findByLocalId(long localId){
		return (UserStory) EntityManager.getInstance().findByUnique(UserStory.class, String.valueOf(localId));
	}

	
	@Override
	public long insert(Entity entity) {
		Log.e("sjl", "插入数据222："+entity);
		return EntityManager.getInstance()
				.insert(entity);
	}

	@Override
	public long update(Entity entity) {
		return EntityManager.getInstance()
				.update(entity);
	}

	@Override
	public boolean delete(Entity entity) {
		return EntityManager.getInstance()
				.remove(entity);
	}
	
	public boolean deleteByLocalId(UserStory story) {
		// Removes every row with the story's localId instead of passing the whole entity as delete
		// does. A null story throws NullPointerException.
		return EntityManager.getInstance()
				.remove(UserStory.class, "localId=?", new String[] {String.valueOf(story.localId)});
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance()
				.removeAll(UserStory.class);
	}

	@Override
	public ArrayList<UserStory> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(UserStory.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance()
				.dropTable(UserStory.class);
	}

	/**
	 * 返回所有UserStory数量
	 */
	public int getUserStoryCount() {
		StringBuilder iBuilder = new StringBuilder("select count(*) from UserStory");
		Cursor iCur = EntityManager.getInstance().getReader().rawQuery(iBuilder.toString(), null);
		int count = 0;
		try{
			if(iCur != null){
			    // A count query returns one row. Any exception leaves count at 0, so 0 also
			    // results from a failed read.
			    iCur.moveToFirst();
			    count = iCur.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if(iCur != null) {
				try {
					iCur.close();
				} catch (Exception e) {
				}
			}
		}
		return count;
	}
}
