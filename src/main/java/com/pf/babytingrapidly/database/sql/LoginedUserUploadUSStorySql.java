/*
 * Records which USStory ids each logged-in user uploaded, as LoginedUserUploadUSStory rows holding
 * userId and usStoryId. Plain entity calls go to the EntityManager singleton, while the per-user
 * queries run raw SQL on its reader, mostly joining USStory on USStory._id = usStoryId to read
 * ctime, gameid, state or local_ctime. Each raw query closes its cursor and swallows exceptions,
 * falling back to 0, -1, {-1, -1} or null.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.LoginedUserUploadUSStory;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class LoginedUserUploadUSStorySql implements EntitySql {

	private static LoginedUserUploadUSStorySql instance;
	
	public static LoginedUserUploadUSStorySql getInstance() {
		if (instance == null)
			instance = new LoginedUserUploadUSStorySql();
		
		return instance;
	}
	
	private LoginedUserUploadUSStorySql() {
		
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
		EntityManager.getInstance().removeAll(LoginedUserUploadUSStory.class);
	}
	
	/**
	 * Removes through removeByUnique with usStoryId as the unique value, and no userId takes part
	 * in the match.
	 */
	public boolean deleteByUSStoryId(long  usStoryId){
		return EntityManager.getInstance().removeByUnique(LoginedUserUploadUSStory.class,usStoryId);
	}

	@Override
	public ArrayList<LoginedUserUploadUSStory> findAll() {
		return (ArrayList<LoginedUserUploadUSStory>) EntityManager.getInstance().findAll(LoginedUserUploadUSStory.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(LoginedUserUploadUSStory.class);
	}
	
	/**
	 * count(*) gives one row even for a user with no uploads, so the answer is then 0, and a
	 * failed query or read also yields 0.
	 */
	public int findTotalUSStory(long userid) {
		String sql = "select count(*) from LoginedUserUploadUSStory where userId = " + userid;
		Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql, null);
		int count = 0;
		try {
			if (iCur != null) {
				iCur.moveToFirst();
				count = iCur.getInt(0);
			}
		} catch (Exception ex) {
		} finally {
			if (iCur != null)
				iCur.close();
		}

		return count;
	}
	
	/**
	 * Ascending order on usStoryId puts the smallest id first, and only that row is read; if no
	 * row can be read, the exception is swallowed and -1 is returned.
	 */
	public long getMinId(long userid) {
		StringBuffer iSql = new StringBuffer();
		iSql.append("select usStoryId from LoginedUserUploadUSStory where userId = ").append(userid).append(" order by usStoryId");

		Cursor cursor = EntityManager.getInstance().getReader().rawQuery(iSql.toString(), null);

		try {
			if (cursor != null) {
				cursor.moveToFirst();
				long minId = -1;
				minId = cursor.getLong(0);				
				return minId;
			}
		} catch (Exception ex) {

		} finally {
			if (cursor != null)
				cursor.close();
		}

		return -1;
	}

	public ArrayList<USStory> findLoginedUserUploadUSStoryOrderByCtime(long userid) {
		StringBuffer iSql = new StringBuffer();
		iSql.append("select USStory.* from USStory, LoginedUserUploadUSStory where LoginedUserUploadUSStory.userId = ").append(userid).append(
				" and USStory._id = LoginedUserUploadUSStory.usStoryId order by USStory.ctime desc");

		ArrayList<USStory> usStories = (ArrayList<USStory>) EntityManager.getInstance().query(iSql.toString(), null, USStory.class);

		return usStories;
	}

	/**
	 * Walks this user's joined stories and returns {_id, gameid} for the first row whose _id
	 * equals id or whose local_ctime equals local_ctime, with gameid read as an int and then
	 * widened. For example, id 7 and local_ctime 1000 against a row (_id 3, gameid 12, local_ctime
	 * 1000) yield {3, 12}. Without a match, {-1, -1} is returned.
	 */
	public long[] isLocalCtimeOrIdMatch(long local_ctime, long id, long userid) {
		StringBuffer iSql = null;
		iSql = new StringBuffer();
		iSql.append("select USStory._id, USStory.gameid, USStory.local_ctime from USStory, LoginedUserUploadUSStory where LoginedUserUploadUSStory.userId = ").append(userid).append(
				" and USStory._id = LoginedUserUploadUSStory.usStoryId");

		Cursor iCur = EntityManager.getInstance().getReader().rawQuery(iSql.toString(), null);

		try {
			if (iCur != null && iCur.getCount() > 0) {
				iCur.moveToFirst();
				long _id = 0;
				long i_local_ctime = 0;
				long[] result = new long[2];
				do {
					_id = iCur.getLong(0);
					i_local_ctime = iCur.getLong(2);

					if (_id == id || i_local_ctime == local_ctime) {
						result[0] = iCur.getLong(0);
						result[1] = iCur.getInt(1);
						return result;
					}
				} while (iCur.moveToNext());
			}
		} catch (Exception ex) {

		} finally {
			if (iCur != null)
				iCur.close();
		}

		return new long[] { -1l, -1l };
	}

	/**
	 * Returns the user's story ids with the newest ctime first, and onlyPassed adds the filter
	 * state = 0. An empty result gives null, not an empty list.
	 */
	public ArrayList<Long> findUSStoryIDsOrderByCtime(long userid, boolean onlyPassed) {
		
		StringBuffer sb = new StringBuffer("select USStory._id from USStory, LoginedUserUploadUSStory where LoginedUserUploadUSStory.userId = ").append(userid);
		if ( onlyPassed ){
			sb.append(" and USStory._id = LoginedUserUploadUSStory.usStoryId and USStory.state = ").append(0).append(" order by USStory.ctime desc");
		}
		else{
			sb.append(" and USStory._id = LoginedUserUploadUSStory.usStoryId order by USStory.ctime desc");
		}
		Cursor cursor = EntityManager.getInstance().getReader().rawQuery(sb.toString(), null);
		ArrayList<Long> list = null;
		try {
			if (cursor != null && cursor.moveToFirst()){
				list = new ArrayList<Long>(cursor.getCount());
				do {
					if ( cursor.isBeforeFirst() ){
						cursor.moveToFirst();
					}
					
					list.add(cursor.getLong(0));
				}while ( cursor.moveToNext() );
				// Closing here and nulling the reference keeps the finally block from closing the
				// cursor a second time.
				cursor.close();
				cursor = null;
				
			}
		} catch (Exception e) {
		}finally{
			if ( cursor != null ){
				cursor.close();
			}
		}
		
		return list;
	}
	
	
	/**
	 * Tries update first and treats a positive count as the row already existing. A count of 0 or
	 * less falls through to an insert, where a negative id means failure.
	 */
	public boolean insertOrUpdate(LoginedUserUploadUSStory item) {
		boolean result = false;
		long iRow = update(item);
		if (iRow > 0) {
			result = true;
		} else {
			long iID = EntityManager.getInstance().insert(item);
			if (iID < 0) {
				result = false;
			} else {
				result = true;
			}
		}

		return result;
	}
}
