/*
 * Reads and writes the relation rows that place USStory records into a per-game ranked list, keyed
 * by gameId and gameListType and ordered by order_. The plain EntitySql methods pass straight to
 * the shared EntityManager singleton. The finders either build joined SQL over USStory,
 * GameListTypeUSStoryRelation and UserInfo, or call EntityManager.query with bound arguments.
 * findMaxOrderByGameIdAndRankType returns the row at the current last position of a list and
 * findByUSStoryId_GameIdAndRankType returns an existing placement, while deleteByGameIdAndType
 * clears a whole list.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.GameListTypeUSStoryRelation;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.ArrayList;

public class GameListTypeUSStoryRelationSql implements EntitySql{
	
	/**
	 * Lazily created single instance; the private constructor leaves getInstance as the only way
	 * to obtain it.
	 */
	private static GameListTypeUSStoryRelationSql instance;
	private GameListTypeUSStoryRelationSql() {}
	public static GameListTypeUSStoryRelationSql getInstance() {
		if (instance == null)
			instance = new GameListTypeUSStoryRelationSql();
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
		EntityManager.getInstance().removeAll(GameListTypeUSStoryRelation.class);
	}

	@Override
	public ArrayList<GameListTypeUSStoryRelation> findAll() {
		// Casts the raw list from EntityManager.findAll to ArrayList, so this relies on findAll
		// handing back an ArrayList.
		return (ArrayList) EntityManager.getInstance().findAll(GameListTypeUSStoryRelation.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(GameListTypeUSStoryRelation.class);
	}
	
	/**
	 * Returns an open cursor over the stories of one game list joined with their authors and
	 * sorted by order_; the caller owns it and must close it, since nothing here does. The inner
	 * joins drop any relation row whose story, or whose story's user, is missing. The column order
	 * matches findUSStoryByGameIdAndRankTypeOrderByRelation_order_: indexes 0 to 20 are USStory
	 * fields, 21 to 26 are UserInfo fields and 27 is order_.
	 */
	public Cursor findCursorByGameIdAndRankTypeOrderByRelation_order_(int gameid, int type) {
		
		StringBuffer sBuffer = new StringBuffer("select USStory._id, USStory.name, USStory.seconds, USStory.gameid, ");
		sBuffer.append("USStory.praise, ");
		sBuffer.append("USStory.count, ");
		sBuffer.append("USStory.audurl, USStory.state, USStory.note, USStory.picurl, USStory.zoompicurl, ");
		sBuffer.append("USStory.ctime, ");
		sBuffer.append("USStory.stamp, USStory.intro, ");
		sBuffer.append("USStory.online, USStory.gpraise, USStory.gcount, ");
		sBuffer.append("USStory.sharecount, ");
		sBuffer.append("USStory.shareurl, USStory.userId, USStory.lastPraiseTimestamp, ");
		sBuffer.append("UserInfo.userid, UserInfo.author, UserInfo.gender, ");
		sBuffer.append("UserInfo.birthday, ");
		sBuffer.append("UserInfo.district, UserInfo.figure, ");
		sBuffer.append("GameListTypeUSStoryRelation.order_");
		sBuffer.append(" from USStory, GameListTypeUSStoryRelation, UserInfo ");
		sBuffer.append("where GameListTypeUSStoryRelation.gameId = ");
		sBuffer.append(gameid);
		sBuffer.append(" and GameListTypeUSStoryRelation.gameListType = ");
		sBuffer.append(type);
		sBuffer.append(" and USStory._id = GameListTypeUSStoryRelation.usStoryId ");
		sBuffer.append("and USStory.userId = UserInfo.userid order by GameListTypeUSStoryRelation.order_;");
		
		Cursor cursor = EntityManager.getInstance().getReader().rawQuery(sBuffer.toString(), null);
		
		return cursor;
	}
	
	/**
	 * Runs the same joined query as the cursor method and copies each row into a
	 * USStoryAndUserInfo that holds a new USStory, a new UserInfo and the row's order_. Returns
	 * null when the cursor is null or empty, otherwise a list in order_ order.
	 */
	public ArrayList<USStoryAndUserInfo> findUSStoryByGameIdAndRankTypeOrderByRelation_order_(int gameid, int type) {
		
		StringBuffer sBuffer = new StringBuffer("select USStory._id, USStory.name, USStory.seconds, ");
		sBuffer.append("USStory.gameid, USStory.praise, USStory.count, USStory.audurl, ");
		sBuffer.append("USStory.state, USStory.note, USStory.picurl, ");
		sBuffer.append("USStory.zoompicurl, USStory.ctime, USStory.stamp, ");
		sBuffer.append("USStory.intro, USStory.online, USStory.gpraise, ");
		sBuffer.append("USStory.gcount, USStory.sharecount, USStory.shareurl, ");
		sBuffer.append("USStory.userId, USStory.lastPraiseTimestamp, ");
		sBuffer.append("UserInfo.userid, UserInfo.author, UserInfo.gender, ");
		sBuffer.append("UserInfo.birthday, UserInfo.district, UserInfo.figure, ");
		sBuffer.append("GameListTypeUSStoryRelation.order_ ");
		sBuffer.append("from USStory, GameListTypeUSStoryRelation, UserInfo ");
		sBuffer.append("where GameListTypeUSStoryRelation.gameId = ");
		sBuffer.append(gameid);
		sBuffer.append(" and GameListTypeUSStoryRelation.gameListType = ");
		sBuffer.append(type);
		sBuffer.append(" and USStory._id = GameListTypeUSStoryRelation.usStoryId ");
		sBuffer.append("and USStory.userId = UserInfo.userid order by GameListTypeUSStoryRelation.order_;");
		
		Cursor cursor = EntityManager.getInstance().getReader().rawQuery(sBuffer.toString(), null);
		
		USStoryAndUserInfo usStoryAndUserInfo = null;
		USStory usStory = null;
		UserInfo userInfo = null;
		int columnIndex = 0;
		ArrayList<USStoryAndUserInfo> list = null;
		try {
			// moveToFirst is false for an empty result, which leaves list null rather than an
			// empty list.
			if (cursor != null && cursor.moveToFirst()) {
				int cursorSize = cursor.getCount();
				list = new ArrayList<USStoryAndUserInfo>(cursorSize);
				do {
					if (cursor.isBeforeFirst())
						cursor.moveToFirst();
					// columnIndex restarts at 0 for each row and advances once per read, so the
					// reads below must keep the exact order of the select list. The 21 USStory
					// columns take indexes 0 to 20, the six UserInfo columns take 21 to 26, and
					// order_ takes 27. Adding or moving a selected column means moving the
					// matching read.
					columnIndex = 0;
					usStoryAndUserInfo = new USStoryAndUserInfo();
					usStory = new USStory();
					userInfo = new UserInfo();
					
					usStory._id = cursor.getLong(columnIndex++);
					usStory.name = cursor.getString(columnIndex++);
					usStory.seconds = cursor.getInt(columnIndex++);
					usStory.gameid = cursor.getInt(columnIndex++);
					usStory.setPraise(cursor.getInt(columnIndex++));
					usStory.count = cursor.getInt(columnIndex++);
					usStory.audurl = cursor.getString(columnIndex++);
					usStory.state = cursor.getInt(columnIndex++);
					usStory.note = cursor.getString(columnIndex++);
					usStory.picurl = cursor.getString(columnIndex++);
					usStory.zoompicurl = cursor.getString(columnIndex++);
					
					usStory.ctime = cursor.getLong(columnIndex++);
					usStory.stamp = cursor.getLong(columnIndex++);
					usStory.intro = cursor.getString(columnIndex++);
					usStory.online = cursor.getLong(columnIndex++);
					usStory.gpraise = cursor.getInt(columnIndex++);
					usStory.gcount = cursor.getInt(columnIndex++);
					
					usStory.setSharecount(cursor.getInt(columnIndex++));
					usStory.shareurl = cursor.getString(columnIndex++);
					usStory.userId = cursor.getInt(columnIndex++);
					usStory.lastPraiseTimestamp = cursor.getLong(columnIndex++);
					
					
					userInfo.userid = cursor.getInt(columnIndex++);
					userInfo.author = cursor.getString(columnIndex++);
					userInfo.gender = cursor.getInt(columnIndex++);
					userInfo.birthday = cursor.getLong(columnIndex++);
					userInfo.district = cursor.getInt(columnIndex++);
					userInfo.figure = cursor.getString(columnIndex++);
					
					// order_ is the last selected column, index 27, and it is stored on the
					// wrapper rather than on the story.
					usStoryAndUserInfo._order = cursor.getInt(columnIndex++);
					
					usStoryAndUserInfo.usStory = usStory;
					usStoryAndUserInfo.userInfo = userInfo;
					list.add(usStoryAndUserInfo);
				}
				while (cursor.moveToNext());
				// Closing and nulling the cursor here keeps the finally block from closing it a
				// second time.
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
		} finally {
			// Closes the cursor when the loop was skipped or an exception stopped it. An exception
			// mid-loop is caught silently, and the rows read up to that point are still returned.
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}
		return list;
	}

	/**
	 * Uses the same filter and ordering as the joined queries but without UserInfo, so stories are
	 * kept even when their user row is missing. Returns the USStory ids in order_ order, or null
	 * when none match.
	 */
	public ArrayList<Long> findUSStoryIDsByGameIdAndRankType(int gameid, int type) {
		
		StringBuffer sBuffer = new StringBuffer("select USStory._id from USStory, GameListTypeUSStoryRelation ");
		sBuffer.append("where GameListTypeUSStoryRelation.gameId = ");
		sBuffer.append(gameid);
		sBuffer.append(" and GameListTypeUSStoryRelation.gameListType = ");
		sBuffer.append(type);
		sBuffer.append(" and USStory._id = GameListTypeUSStoryRelation.usStoryId ");
		sBuffer.append("order by GameListTypeUSStoryRelation.order_;");
		
		Cursor cursor = EntityManager.getInstance().getReader().rawQuery(sBuffer.toString(), null);
		
		long id;
		int columnIndex = 0;
		ArrayList<Long> list = null;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int cursorSize = cursor.getCount();
				list = new ArrayList<Long>(cursorSize);
				do {
					if (cursor.isBeforeFirst())
						cursor.moveToFirst();
					columnIndex = 0;
					id = cursor.getLong(columnIndex++);
					list.add(id);
				}
				while (cursor.moveToNext());
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return list;
	}
	
	/**
	 * Looks up the relation that places one story in one game list, using bound arguments. Returns
	 * the first match when several rows exist, or null when there is none.
	 */
	public GameListTypeUSStoryRelation findByUSStoryId_GameIdAndRankType(long usStoryId, int gameId, int type){
		
		ArrayList<GameListTypeUSStoryRelation> list = (ArrayList<GameListTypeUSStoryRelation>) EntityManager.getInstance().query(
				GameListTypeUSStoryRelation.class, 
				null, 
				"gameId=? and gameListType=? and usStoryId=?",
				new String[]{String.valueOf(gameId), String.valueOf(type), String.valueOf(usStoryId)},
				null,
				null,
				null);
		
		if(list != null && list.size() > 0){
			return list.get(0);
		}
		else{
			return null;
		}
	}
	
	
	/**
	 * Loads every relation of the list sorted by order_ ascending and returns the last one, which
	 * holds the largest order_; returns null for an empty list. For orders 1, 4 and 7, the row
	 * with 7 comes back.
	 */
	public GameListTypeUSStoryRelation findMaxOrderByGameIdAndRankType(long gameid, int type){
		
		ArrayList<GameListTypeUSStoryRelation> list = (ArrayList<GameListTypeUSStoryRelation>) EntityManager.getInstance().query(
				GameListTypeUSStoryRelation.class, 
				null, 
				"gameId=? and gameListType=?",
				new String[]{String.valueOf(gameid), String.valueOf(type)},
				null,
				null,
				"order_");
		
		if(list != null && list.size() > 0){
			return list.get(list.size() - 1);
		}
		
		return null;
	}
	
	/**
	 * Removes every relation row of one game list and returns the result of EntityManager.remove;
	 * the stories themselves stay in USStory.
	 */
	public boolean deleteByGameIdAndType(int gameid, int rankType){
		return EntityManager.getInstance().remove(
				GameListTypeUSStoryRelation.class, 
				"gameId=? and gameListType=?",
				new String[]{String.valueOf(gameid), String.valueOf(rankType)});
	}

}
