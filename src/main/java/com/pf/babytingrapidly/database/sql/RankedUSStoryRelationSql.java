/*
 * Reads and writes the rows that place stories in a rank, each row holding a rankId, a usStoryId
 * and an order_ position. Plain insert, update, delete and findAll calls go straight to the shared
 * EntityManager, and the rankId lookups go through its query helpers. Three raw SQL joins read
 * USStory, RankedUSStoryRelation and, in two of them, UserInfo, sorted by order_. They copy cursor
 * columns by position into USStoryAndUserInfo, Long or NewestItemData results. The two URL helpers
 * add a size suffix to image addresses for the newest-item rows.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;
import android.util.Log;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.RankedUSStoryRelation;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;
import com.pf.babytingrapidly.ui.common.NewestItemData;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.ArrayList;

public class RankedUSStoryRelationSql implements EntitySql{
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static RankedUSStoryRelationSql instance = null;
	
	private RankedUSStoryRelationSql() {
	}
	
	public static RankedUSStoryRelationSql getInstance() {
		if (instance == null)
			instance = new RankedUSStoryRelationSql();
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
		EntityManager.getInstance().removeAll(RankedUSStoryRelation.class);
	}
	
	/**
	 * Removes every relation row for the rank, so one call empties the whole rank; the boolean is
	 * whatever EntityManager.remove reports.
	 */
	public boolean deleteByRankId(int rankid) {
		return EntityManager.getInstance().remove(RankedUSStoryRelation.class, "rankId=?",
				new String[]{String.valueOf(rankid)});
	}
	
	/**
	 * When several rows match, only the first one the query returns is used; no match or a null
	 * result gives null.
	 */
	public RankedUSStoryRelation findByRankIdAndUSStoryId(int rankid, long usStoryid) {
		ArrayList<RankedUSStoryRelation> result = (ArrayList<RankedUSStoryRelation>) EntityManager.getInstance().query(RankedUSStoryRelation.class,
				null, "rankId=? and usStoryId=?", new String[]{String.valueOf(rankid),String.valueOf(usStoryid)}, null, null, null);
		if (result != null && result.size() > 0) {
			return result.get(0);
		}
		return null;
	}
	
	/**
	 * 查询某个榜单中索引号最大的那个故事
	 */
	public RankedUSStoryRelation findMaxOrderByRankId(int rankid) {
		ArrayList<RankedUSStoryRelation> result = (ArrayList<RankedUSStoryRelation>) EntityManager.getInstance().query(RankedUSStoryRelation.class,
				null, "rankId=?", new String[]{String.valueOf(rankid)}, null, null, "order_");
		if (result != null && result.size() > 0) {
			return result.get(result.size() - 1);
		}
		return null;
	}

	@Override
	public ArrayList<RankedUSStoryRelation> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(RankedUSStoryRelation.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(RankedUSStoryRelation.class);
	}

	/**
	 * Builds one inner join, so a story only appears if it has a relation row for rankId and a
	 * UserInfo row whose userid matches its userId. The rankId number is written straight into the
	 * SQL text.
	 */
	public ArrayList<USStoryAndUserInfo> findUSStoryByRankIdOrderByRankedUSStoryRelation_order_(long rankId){
		StringBuffer bf = new StringBuffer("select USStory._id, USStory.name, USStory.seconds, USStory.gameid, ");
		bf.append("USStory.praise, USStory.count, USStory.audurl, USStory.state, USStory.note, ");
		bf.append("USStory.picurl, USStory.zoompicurl, USStory.ctime, USStory.stamp, ");
		bf.append("USStory.intro, USStory.online, USStory.gpraise, USStory.gcount, ");
		bf.append("USStory.sharecount, USStory.shareurl, USStory.userId, USStory.lastPraiseTimestamp, ");
		bf.append("UserInfo.userid, UserInfo.author, UserInfo.gender, UserInfo.birthday, ");
		bf.append("UserInfo.district, UserInfo.figure, ");
		bf.append("RankedUSStoryRelation.order_ from USStory, ");
		bf.append("RankedUSStoryRelation, ");
		bf.append("UserInfo where ");
		bf.append("RankedUSStoryRelation.rankId = ");
		bf.append(rankId);
		bf.append(" and ");
		bf.append("RankedUSStoryRelation.usStoryId = USStory._id ");
		bf.append("and ");
		bf.append("USStory.userId = UserInfo.userid ");
		bf.append("order by ");
		bf.append("RankedUSStoryRelation.order_;");
		
		// The SQL carries no ? placeholders, so no bind arguments are passed.
		Cursor iCursor = EntityManager.getInstance().getReader().rawQuery(bf.toString(), null);
		// Stays null when the cursor is null or has no rows, so callers get null rather than an
		// empty list in that case.
		ArrayList<USStoryAndUserInfo> iItemList = null;
		try {
			if (iCursor != null && iCursor.moveToFirst()) {
				int size = iCursor.getCount();
				iItemList = new ArrayList<USStoryAndUserInfo>(size);
				do {
					if (iCursor.isBeforeFirst())
						iCursor.moveToFirst();
					USStoryAndUserInfo iItem = new USStoryAndUserInfo();
					USStory iStory = new USStory();
					UserInfo iInfo = new UserInfo();
					// Reads must follow the select list exactly: indexes 0 to 20 are the 21
					// USStory columns, 21 to 26 the six UserInfo columns, and 27 is order_. Adding
					// or moving a selected column means shifting these reads too.
					int col = 0;
					iStory._id = iCursor.getLong(col++);
					iStory.name = iCursor.getString(col++);
					iStory.seconds = iCursor.getInt(col++);
					iStory.gameid = iCursor.getInt(col++);
					iStory.setPraise(iCursor.getInt(col++));
					iStory.count = iCursor.getInt(col++);
					iStory.audurl = iCursor.getString(col++);
					iStory.state = iCursor.getInt(col++);
					iStory.note = iCursor.getString(col++);
					iStory.picurl = iCursor.getString(col++);
					iStory.zoompicurl = iCursor.getString(col++);
					iStory.ctime = iCursor.getLong(col++);
					iStory.stamp = iCursor.getLong(col++);
					
					iStory.intro = iCursor.getString(col++);
					iStory.online = iCursor.getLong(col++);
					iStory.gpraise = iCursor.getInt(col++);
					iStory.gcount = iCursor.getInt(col++);
					iStory.setSharecount(iCursor.getInt(col++));
					iStory.shareurl = iCursor.getString(col++);
					iStory.userId = iCursor.getInt(col++);
					iStory.lastPraiseTimestamp = iCursor.getLong(col++);
					
					iInfo.userid = iCursor.getInt(col++);
					iInfo.author = iCursor.getString(col++);
					iInfo.gender = iCursor.getInt(col++);
					iInfo.birthday = iCursor.getLong(col++);
					iInfo.district = iCursor.getInt(col++);
					iInfo.figure = iCursor.getString(col++);
					// Keeps the relation's order_ in the item so callers can see the position used
					// for sorting.
					iItem._order = iCursor.getInt(col++);
					iItem.usStory = iStory;
					iItem.userInfo = iInfo;
					iItemList.add(iItem);
				} while (iCursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (iCursor != null)
				iCursor.close();
		}
		
		return iItemList;
	}

	/**
	 * Joins only USStory and the relation table, so stories with no matching UserInfo row still
	 * appear here. The other two joins drop such stories. Ids come back in order_ order, or null
	 * when nothing matches.
	 */
	public ArrayList<Long> findUSStoryIDsByRankId(long rankId){
		StringBuffer bf = new StringBuffer("select USStory._id from USStory, RankedUSStoryRelation where ");
		bf.append("RankedUSStoryRelation.rankId = ");
		bf.append(rankId);
		bf.append(" and ");
		bf.append("RankedUSStoryRelation.usStoryId = USStory._id ");
		bf.append("order by ");
		bf.append("RankedUSStoryRelation.order_;");
		
		Cursor iCursor = EntityManager.getInstance().getReader().rawQuery(bf.toString(), null);
		ArrayList<Long> iItemList = null;
		try {
			if (iCursor != null && iCursor.moveToFirst()) {
				int size = iCursor.getCount();
				iItemList = new ArrayList<Long>(size);
				do {
					if (iCursor.isBeforeFirst())
						iCursor.moveToFirst();
					iItemList.add(iCursor.getLong(0));
				} while (iCursor.moveToNext());
			}
		} catch (Exception e) {
			// Unlike the other two joins, a failure here is logged; whatever ids were read before
			// it are still returned.
			Log.e(">>>", e.getMessage());
		} finally {
			if (iCursor != null)
				iCursor.close();
		}
		return iItemList;
	}
	
	/**
	 * The column order here fixes the read order in the loop below: id, name and zoompicurl first,
	 * then author, userid, birthday and figure.
	 */
	private final String RankNewestItemField = "USStory._id, USStory.name, USStory.zoompicurl, " + 
			"UserInfo.author, UserInfo.userid, UserInfo.birthday, UserInfo.figure";
	
	/**
	 * Uses the same join and order_ sort as the full-story query, but with fewer columns. It
	 * returns null when no row matches.
	 */
	public ArrayList<NewestItemData> findRankNestestItemDataOrderByRankedUSStoryRelation_order_(long rankId) {
		StringBuffer bf = new StringBuffer("select ").append(RankNewestItemField);
		bf.append(" from USStory, ");
		bf.append("RankedUSStoryRelation, ");
		bf.append("UserInfo where ");
		bf.append("RankedUSStoryRelation.rankId = ");
		bf.append(rankId);
		bf.append(" and ");
		bf.append("RankedUSStoryRelation.usStoryId = USStory._id ");
		bf.append("and ");
		bf.append("USStory.userId = UserInfo.userid ");
		bf.append("order by ");
		bf.append("RankedUSStoryRelation.order_;");
		
		Cursor iCursor = EntityManager.getInstance().getReader().rawQuery(bf.toString(), null);
		ArrayList<NewestItemData> iItemList = null;
		try {
			if (iCursor != null && iCursor.moveToFirst()) {
				int size = iCursor.getCount();
				iItemList = new ArrayList<NewestItemData>(size);
				do {
					if (iCursor.isBeforeFirst())
						iCursor.moveToFirst();
					NewestItemData iItem = new NewestItemData();
					int col = 0;
					iItem.mID = iCursor.getLong(col++);
					iItem.mName = iCursor.getString(col++);
					// The zoom picture address gets the 210 suffix; a null or empty column becomes
					// "".
					iItem.mImageUrl = get210X210ZoomPicUrl(iCursor.getString(col++));
					iItem.mAuthor = iCursor.getString(col++);
					iItem.mUserID = iCursor.getLong(col++);
					iItem.mBirth = iCursor.getLong(col++);
					// The figure address gets the 131 suffix the same way.
					iItem.mFigureUrl = get131Figure(iCursor.getString(col++));
					iItemList.add(iItem);
				} while (iCursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (iCursor != null)
				iCursor.close();
		}
		return iItemList;
	}
	
	/**
	 * 读取210X210图片URL
	 */
	public String get210X210ZoomPicUrl(String iUrl) {
		// A null or empty address gives "" instead of a lone suffix.
		if (iUrl == null || iUrl.equals(""))
			return "";

		// The suffix is appended with no separator, e.g. "abc" becomes "abc210".
		return iUrl + "210";
	}
	
	/**
	 * 获取131X131大小的头像
	 */
	public String get131Figure(String iFigure) {
		if (iFigure == null || iFigure.equals(""))
			return "";

		// Same rule as the 210 helper, e.g. "f" becomes "f131".
		return iFigure + "131";
	}
}
