/*
 * Reads and writes SResource rows through the shared EntityManager. Rows are split by mType into
 * two views: server rows, with mIsServer 1, and downloaded rows, with mDownloadType 2. Listing
 * downloaded rows also checks each unpacked resource and clears the directories of those that
 * fail. setNotServer and removeUnDownloaded use raw SQL to reset the server flag or drop rows that
 * are not downloaded for one type. getNewSize counts rows flagged with mIsNew.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;
import android.util.Log;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.SResource;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class SResourceSql implements EntitySql {

	private static SResourceSql mInstance = null;

	private SResourceSql() {

	}

	public static SResourceSql getInstance() {
		if (mInstance == null)
			mInstance = new SResourceSql();
		return mInstance;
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

	/**
	 * 按ID查找资源
	 */
	public SResource findByID(long iID) {
		return (SResource) EntityManager.getInstance().findByUnique(
				SResource.class, String.valueOf(iID));
	}

	/**
	 * 获取某类服务器资源的列表，按_order排序
	 */
	public ArrayList<SResource> findServerByResType(int iResType) {
		// Keeps rows of the type with mIsServer set to 1, sorted ascending by _order.
		ArrayList<SResource> iResult = (ArrayList<SResource>) EntityManager
				.getInstance().query(
						SResource.class,
						null,
						"mType = ? and mIsServer = ?",
						new String[] { String.valueOf(iResType),
								String.valueOf(1) }, null, null, "_order");
		return iResult;
	}

	/**
	 * 获取某类已下载资源类型的列表，解压无效的资源会被清理
	 */
	public ArrayList<SResource> findDownloadedByResType(int iResType) {
		// Keeps rows of the type with mDownloadType 2, most recent mDownloadTime first.
		ArrayList<SResource> iList = (ArrayList<SResource>) EntityManager
				.getInstance().query(
						SResource.class,
						null,
						"mType = ? and mDownloadType = ?",
						new String[] { String.valueOf(iResType),
								String.valueOf(2) }, null, null,
						"mDownloadTime desc");
		// Stays null only when the query itself returns null; otherwise a new filtered list is
		// built, which may be empty.
		ArrayList<SResource> tList = null;
		if (iList != null) {
			tList = new ArrayList<SResource>();
			// A row that fails isResourceUnZipValidate has its source directory cleared and is
			// left out of the result. Its database row is not deleted here. The row with mID 155
			// is kept even when the check fails.
			for (SResource iSResource : iList) {
				if (iSResource.isResourceUnZipValidate())
					tList.add(iSResource);
				else if(iSResource.mID == 155L) {
					tList.add(iSResource);
				} else {
					Log.d("resdebug", "findDownloadedByResType" + iSResource.mID);
					iSResource.clearSrcDirectory();
				}
			}
		}
		return tList;
	}

	@Override
	public void deleteAll() {
		EntityManager.getInstance().removeAll(SResource.class);
	}

	@Override
	public ArrayList<SResource> findAll() {
		return (ArrayList) EntityManager.getInstance().findAll(
				SResource.class);
	}

	@Override
	public boolean drop() {
		return EntityManager.getInstance().dropTable(SResource.class);
	}

	/**
	 * 修改指定ID的记录，更新字段
	 * 
	 * @param condition
	 *            待更新字段
	 */
	public long update(long iID, String... condition) {
		// Matches the row by mID, passes the condition strings through to EntityManager.update
		// unchanged, and returns its result.
		return EntityManager.getInstance().update(SResource.class, "mID = ?",
				new String[] { String.valueOf(iID) }, condition);
	}

	/**
	 * 获取标记为新的资源的个数
	 */
	public int getNewSize() {
		int iSize = 0;

		// Counts the rows whose mIsNew column is 1.
		String sql = "select count(*) from SResource where mIsNew = 1";
		Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql,
				null);
		if (iCur != null) {
			// A count(*) query always yields exactly one row, so reading column 0 after
			// moveToFirst is enough.
			iCur.moveToFirst();
			iSize = iCur.getInt(0);
			iCur.close();
		}
		return iSize;
	}

	public void setNotServer(int iResType) {
		// Sets mIsServer to 0 on every row of the type, so findServerByResType returns nothing for
		// that type until rows are flagged 1 again.
		String sql = "UPDATE SResource SET mIsServer = 0 where mType = " + iResType;
		EntityManager.getInstance().getWriter().execSQL(sql);
	}

	public void removeUnDownloaded(int iResType) {
		// Deletes every row of the type whose mDownloadType is anything but 2, which are exactly
		// the rows findDownloadedByResType would not select.
		StringBuffer iSB = new StringBuffer(
				"delete from SResource where mDownloadType <> ");
		iSB.append(2);
		iSB.append(" and mType = ");
		iSB.append(iResType);
		EntityManager.getInstance().getWriter().execSQL(iSB.toString());
	}
}
