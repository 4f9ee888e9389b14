/*
 * Reads and writes stories and their relation tables through the shared EntityManager. Most reads
 * build a SQL string that joins Story with one membership table, such as an album, home,
 * favourite, download, history or course table, and LEFT JOINs the download and favourite tables
 * so each returned Story also carries those columns. The STORY_FIELDS constant and one of the
 * per-table column lists are concatenated into each SELECT, and EntityManager.query maps the rows
 * back to Story objects. Most lookups key a story on the pair storyId and modeType. Writes go
 * through EntityManager helpers or raw statements on its writer, and the history and latest-play
 * queries drop storyType 1 and 101 rows when VideoAntiAddictionController reports its switch off.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;
import android.util.Log;

import com.pf.babytingrapidly.database.entity.AlbumStoryRelation;
import com.pf.babytingrapidly.database.entity.DownloadStoryRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.HistoryStory;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.controller.VideoAntiAddictionController;
import com.pf.babytingrapidly.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The overridden EntitySql methods act only on the Story table itself. Its synchronized methods
 * lock on the single instance from getInstance, so they wait only for one another. The
 * unsynchronized writers here, such as addPresonalClickCount and setStoryLocalType, can run
 * alongside them.
 */
public class StorySql implements EntitySql {
    private static final String TAG = "StorySql";
    /**
     * Lazily created by getInstance and then reused for the life of the process.
     */
    private static StorySql storySql;

    /**
     * Column list shared by every joined SELECT in this class. It already contains Story.albumId,
     * Story.albumOrder and Story.albumModeType, so a query that also appends a relation list with
     * the same column names returns two columns named, for example, albumId. Which of the two
     * fills the entity is decided by the column mapping inside EntityManager.query.
     */
    private final String STORY_FIELDS = "Story.storyId,Story.modeType,Story.storyType,Story.storyName,Story.storySlen,Story.deviceKey,Story.storyAnc,Story.storyLogoUrl,Story.storyLogoVersion,Story.storyPicUrl,Story.storyPicVersion,Story.storyLowRes,Story.storyLowResSize,Story.storyLowResVersion,Story.storyHighRes,Story.storyHighResVersion,Story.storyHighResSize,Story.isNew,Story.personalClickCount,Story.isEncode,Story.timestamp,Story.lrcver,Story.lrcurl,Story.ageBegin,Story.ageEnd, Story.UrlTimeStamp, Story.eTest, Story.payStatus, Story.costScores, Story.exchangeStartTime, Story.exchangeEndTime, Story.isOutOfDate, Story.hitCount, Story.hitCountDaily,Story.storyDesc, Story.commentCount, Story.supportCount, Story.uid, Story.lastSupport, Story.albumModeType, Story.albumId, Story.albumOrder, Story.videoLogo, Story.playMaxTime, Story.lastPlayTime";
    /**
     * Album columns from AlbumStoryRelation. Each query in this class appends at most one of the
     * album-bearing lists (this one, or the theme, collection, download-album, favour-album,
     * folder, history, latest-playlist or course list), so no relation table's album columns are
     * mixed with another's.
     */
    private final String ALBUM_FIELDS = "AlbumStoryRelation.albumId,AlbumStoryRelation.storyAlbum,AlbumStoryRelation.albumOrder,AlbumStoryRelation.albumModeType";
    /**
     * Unlike ALBUM_FIELDS this list has no albumModeType column, so stories read through
     * findByThemeAlbumId get that value only from STORY_FIELDS.
     */
    private final String THEME_ALBUM_FIELDS = "ThemeAlbumStoryRelation.albumId,ThemeAlbumStoryRelation.storyAlbum,ThemeAlbumStoryRelation.albumOrder";
    private final String DOWNLOAD_FIELDS = "DownloadStoryRelation.localType,DownloadStoryRelation.storyDownloadTime, DownloadStoryRelation.curSize,DownloadStoryRelation.totalSize";
    /**
     * DOWNLOAD_FIELDS plus the album columns stored on the download relation. It is used only
     * where DownloadStoryRelation is the driving table, so those album columns always come from a
     * real row rather than from a LEFT JOIN.
     */
    private final String DOWNLOAD_ALBUM_FIELDS = "DownloadStoryRelation.localType,DownloadStoryRelation.storyDownloadTime, DownloadStoryRelation.curSize,DownloadStoryRelation.totalSize, DownloadStoryRelation.albumId,DownloadStoryRelation.storyAlbum,DownloadStoryRelation.albumOrder,DownloadStoryRelation.albumModeType";
    private final String FAVOUR_FIELDS = "FavourStoryRelation.isFavour,FavourStoryRelation.favourTimestamp";
    /**
     * FAVOUR_FIELDS plus album columns. The favourite queries use this list instead of
     * FAVOUR_FIELDS, so isFavour and favourTimestamp are still selected.
     */
    private final String FAVOUR_ALBUM_FIELDS = "FavourStoryRelation.isFavour,FavourStoryRelation.favourTimestamp, FavourStoryRelation.albumId,FavourStoryRelation.storyAlbum,FavourStoryRelation.albumOrder,FavourStoryRelation.albumModeType";
    private final String COLLECTION_ALBUM_FIELDS = "CollectionStoryRelation.albumId,CollectionStoryRelation.storyAlbum,CollectionStoryRelation.albumOrder,CollectionStoryRelation.albumModeType";
    private final String FOLDER_ALBUM_FIELDS = "FolderStoryRelation.folderStoryRelationTimestamp,FolderStoryRelation.albumId,FolderStoryRelation.storyAlbum,FolderStoryRelation.albumOrder,FolderStoryRelation.albumModeType";
    /**
     * HistoryStory has no albumOrder in this list, so history reads take that value only from
     * STORY_FIELDS.
     */
    private final String HISTORY_ALBUM_FIELDS = "HistoryStory.albumId,HistoryStory.storyAlbum,HistoryStory.albumModeType";
    private final String LATESTPLAYLIST_ALBUM_FIELDS = "LatestPlaylist.albumId,LatestPlaylist.storyAlbum,LatestPlaylist.albumOrder,LatestPlaylist.albumModeType";
    private final String COURSE_ALBUM_FIELDS = "CourseStoryRelation.albumId,CourseStoryRelation.storyAlbum,CourseStoryRelation.albumOrder,CourseStoryRelation.albumModeType";

    /**
     * Lazy initialisation: the first call creates the instance and later calls return the same
     * object.
     */
    public static StorySql getInstance() {
        if( storySql == null)
        {
            storySql = new StorySql();
        }

        return storySql;
    }

    @Override
    public long insert(Entity entity) {
        return EntityManager.getInstance().insert(entity);
    }

    /**
     * A null or empty list is ignored. Each entity is inserted one at a time through
     * insert(Entity), and the row ids it returns are discarded, so a failed insert does not stop
     * the loop or show up to the caller.
     */
    public void insert(List<? extends Entity> entityList) {
        if(entityList != null && entityList.size() > 0)
        {
            for(Entity entity : entityList)
            {
                insert(entity);
            }
        }
    }

    /**
     * Casts to Story, so passing any other Entity type throws ClassCastException. Rows match on
     * both storyId and modeType, so a story stored under two modeTypes is two separate rows and
     * only the one matching the entity changes. The returned count is what insertOrUpdate uses to
     * decide whether to insert; a null entity gives 0.
     */
    @Override
    public long update(Entity entity) {
        if(entity == null)
        {
            return 0;
        }

        Story iStory = (Story)entity;
        return EntityManager.getInstance().updateByWhere(iStory, "storyId=? and modeType=?", new String[]{String.valueOf(iStory.storyId), String.valueOf(iStory.modeType)});
    }

    /**
     * Removes only the Story row matching storyId and modeType. Relation rows that point at it
     * (album, download, favourite, history and others) are left in place; the queries here use
     * inner joins from those tables to Story, so such relation rows simply stop appearing in
     * results.
     */
    @Override
    public boolean delete(Entity entity) {
        if(entity == null)
        {
            return false;
        }

        Story iStory = (Story)entity;
        return EntityManager.getInstance().remove(Story.class, "storyId=? and modeType=?",
                new String[]{String.valueOf(iStory.storyId), String.valueOf(iStory.modeType)});
    }

    @Override
    public void deleteAll() {
        EntityManager.getInstance().removeAll(Story.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(Story.class);
    }

    @Override
    public ArrayList<Story> findAll() {
        return (ArrayList<Story>) EntityManager.getInstance().findAll(Story.class);
    }

    /**
     * Looks up one story together with its album, download and favourite columns. Because every
     * relation is a LEFT JOIN, a story with no relations is still returned, with those columns
     * null. A story linked to several albums yields several rows, and without an ORDER BY the one
     * picked by get(0) is whatever SQLite returns first. An unknown id gives null.
     */
    public Story findStoryById(long storyId, int modeType)
    {
        StringBuffer iStoryQuery = new StringBuffer();
        iStoryQuery.append("SELECT ");
        iStoryQuery.append(STORY_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(ALBUM_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(DOWNLOAD_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(FAVOUR_FIELDS);
        iStoryQuery.append(" FROM Story LEFT JOIN AlbumStoryRelation ON Story.storyId = AlbumStoryRelation.storyId and Story.modeType=AlbumStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iStoryQuery.append(" WHERE Story.storyId = ");
        iStoryQuery.append(storyId);
        iStoryQuery.append(" and Story.modeType=");
        iStoryQuery.append(modeType);

        // The ids are appended as numbers rather than bound, so no selection arguments are passed.
        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iStoryQuery.toString(), null, Story.class);
        if(storylist != null && storylist.size() > 0)
        {
            return storylist.get(0);
        }

        return null;
    }

    /**
     * Selects only Story's own columns, so download, favourite and relation album fields are not
     * filled. modeType is ignored: if the same storyId exists under more than one modeType,
     * whichever row SQLite returns first is the result.
     */
    public Story findStoryById(long storyId)
    {        final String db = "SELECT * FROM Story WHERE storyId=" + storyId;
             ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(db,
                                                                    null,
              Story.class);

        if( storylist != null && storylist.size() > 0 )
        {
           return storylist.get(0);
        }

        return null;
    }

    /**
     * The inner join from HomeItemRelation returns only home items whose dataId and modeType match
     * an existing Story row, in relationOrder. A limit of 0 or below appends no LIMIT clause; for
     * example a limit of 6 adds " limit 6" after the ORDER BY.
     */
    public ArrayList<Story> findStoryByHomeId(long iHomeId, int limit)
    {
		StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append(STORY_FIELDS);
        sb.append(",");
        sb.append(ALBUM_FIELDS);
        sb.append(",");
        sb.append(DOWNLOAD_FIELDS);
        sb.append(",");
        sb.append(FAVOUR_FIELDS);
        sb.append(" FROM HomeItemRelation JOIN Story ON HomeItemRelation.dataId = Story.storyId and Story.modeType=HomeItemRelation.modeType");
        sb.append(" LEFT JOIN AlbumStoryRelation ON Story.storyId = AlbumStoryRelation.storyId and Story.modeType=AlbumStoryRelation.modeType");
        sb.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId=DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        sb.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
		sb.append(" where HomeItemRelation.homeId=");
		sb.append(iHomeId);
        sb.append(" order by HomeItemRelation.relationOrder");
		if(limit > 0)
		{
			sb.append(" limit ");
			sb.append(limit);
		}

		return (ArrayList<Story>) EntityManager.getInstance().query(sb.toString(), null, Story.class);
    }

    /**
     * Same shape as findStoryByHomeId, but driven by DiscoverItemRelation. The id passed in is
     * matched against that table's homeId column, and a limit of 0 or below again means no LIMIT
     * clause.
     */
    public ArrayList<Story> findStoryByDiscoverId(long iHomeId, int limit)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append(STORY_FIELDS);
        sb.append(",");
        sb.append(ALBUM_FIELDS);
        sb.append(",");
        sb.append(DOWNLOAD_FIELDS);
        sb.append(",");
        sb.append(FAVOUR_FIELDS);
        sb.append(" FROM DiscoverItemRelation JOIN Story ON DiscoverItemRelation.dataId = Story.storyId and Story.modeType=DiscoverItemRelation.modeType");
        sb.append(" LEFT JOIN AlbumStoryRelation ON Story.storyId = AlbumStoryRelation.storyId and Story.modeType=AlbumStoryRelation.modeType");
        sb.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId=DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        sb.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        sb.append(" where DiscoverItemRelation.homeId=");
        sb.append(iHomeId);
        sb.append(" order by DiscoverItemRelation.relationOrder");
        if(limit > 0)
        {
            sb.append(" limit ");
            sb.append(limit);
        }

        return (ArrayList<Story>) EntityManager.getInstance().query(sb.toString(), null, Story.class);
    }

    /**
     * Joins on HomeItemRelation.subId rather than dataId. The join has no modeType condition, so
     * the modeType argument is applied to Story in the WHERE clause instead; without it every
     * modeType sharing that storyId would be returned. A limit of 0 or below means no LIMIT
     * clause.
     */
    public ArrayList<Story> findStoryByHomeRelationSubId(long iHomeId, int modeType, int limit)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ");
        sb.append(STORY_FIELDS);
        sb.append(",");
        sb.append(ALBUM_FIELDS);
        sb.append(",");
        sb.append(DOWNLOAD_FIELDS);
        sb.append(",");
        sb.append(FAVOUR_FIELDS);
        sb.append(" FROM HomeItemRelation JOIN Story ON HomeItemRelation.subId = Story.storyId");
        sb.append(" LEFT JOIN AlbumStoryRelation ON Story.storyId = AlbumStoryRelation.storyId and Story.modeType=AlbumStoryRelation.modeType");
        sb.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        sb.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        sb.append(" where HomeItemRelation.homeId=");
        sb.append(iHomeId);
        sb.append(" and Story.modeType=");
        sb.append(modeType);
        sb.append(" order by HomeItemRelation.relationOrder");
        if(limit > 0)
        {
            sb.append(" limit ");
            sb.append(limit);
        }

        return (ArrayList<Story>) EntityManager.getInstance().query(sb.toString(), null, Story.class);
    }

    /**
     * Returns the highest albumOrder stored for the album in the given albumModeType, or 0 when
     * the album has no relation rows. For example, orders 1, 2 and 5 give 5, so a caller appending
     * a story can use 5 + 1 for the next slot. Unlike most queries here, the ids are bound as
     * parameters.
     */
    public int getLastSort(long albumId, int albumModeType) {
        String sql = "select * from AlbumStoryRelation where albumId=? and albumModeType=? order by albumOrder desc limit 1";
        ArrayList<AlbumStoryRelation> list = (ArrayList<AlbumStoryRelation>) EntityManager.getInstance().query(sql,
                new String[]{String.valueOf(albumId), String.valueOf(albumModeType)}, AlbumStoryRelation.class);
        if (list != null && list.size() > 0) {
            return list.get(0).albumOrder;
        }
        return 0;
    }

	/**
	 * Returns the album's stories in albumOrder, joined on storyId and modeType. Relation rows
	 * whose story is missing from the Story table are left out by the inner join. The result is
	 * whatever EntityManager.query returns, passed on unchanged.
	 */
	public ArrayList<Story> findStoryListByAlbum(long albumId, int albumModeType)
	{
		StringBuffer iStoryQuery = new StringBuffer();
		iStoryQuery.append("SELECT ");
		iStoryQuery.append(STORY_FIELDS);
		iStoryQuery.append(",");
		iStoryQuery.append(ALBUM_FIELDS);
		iStoryQuery.append(",");
		iStoryQuery.append(DOWNLOAD_FIELDS);
		iStoryQuery.append(",");
		iStoryQuery.append(FAVOUR_FIELDS);
		iStoryQuery.append(" FROM AlbumStoryRelation JOIN Story ON Story.storyId = AlbumStoryRelation.storyId and Story.modeType=AlbumStoryRelation.modeType");
		iStoryQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
		iStoryQuery.append(" WHERE AlbumStoryRelation.albumId = ");
		iStoryQuery.append(albumId);
        iStoryQuery.append(" AND AlbumStoryRelation.albumModeType=");
        iStoryQuery.append(albumModeType);
		iStoryQuery.append(" ORDER BY AlbumStoryRelation.albumOrder");

		ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iStoryQuery.toString(), null, Story.class);
		return storylist;
	}

    /**
     * Builds exactly the same SQL as findStoryListByAlbum, so the two methods return the same rows
     * for the same arguments.
     */
    public ArrayList<Story> findByAlbumId(long albumId, int albumModeType)
    {
        // AlbumStoryRelation
        StringBuffer iStoryQuery = new StringBuffer();
        iStoryQuery.append("SELECT ");
        iStoryQuery.append(STORY_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(ALBUM_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(DOWNLOAD_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(FAVOUR_FIELDS);
        iStoryQuery.append(" FROM AlbumStoryRelation JOIN Story ON Story.storyId = AlbumStoryRelation.storyId and Story.modeType=AlbumStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iStoryQuery.append(" WHERE AlbumStoryRelation.albumId = ");
        iStoryQuery.append(albumId);
        iStoryQuery.append(" AND AlbumStoryRelation.albumModeType=");
        iStoryQuery.append(albumModeType);
        iStoryQuery.append(" ORDER BY AlbumStoryRelation.albumOrder");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iStoryQuery.toString(), null, Story.class);
        return storylist;
    }

    /**
     * The argument is matched against ThemeAlbumStoryRelation.themeAlbumId, while the selected
     * albumId column is a different column of that table. Rows come back in relationId order.
     */
    public ArrayList<Story> findByThemeAlbumId(long albumId)
    {
        // ThemeAlbumStoryRelation
        StringBuffer iStoryQuery = new StringBuffer();
        iStoryQuery.append("SELECT ");
        iStoryQuery.append(STORY_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(THEME_ALBUM_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(DOWNLOAD_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(FAVOUR_FIELDS);
        iStoryQuery.append(" FROM ThemeAlbumStoryRelation JOIN Story ON Story.storyId = ThemeAlbumStoryRelation.storyId and Story.modeType=ThemeAlbumStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iStoryQuery.append(" WHERE ThemeAlbumStoryRelation.themeAlbumId = ");
        iStoryQuery.append(albumId);
        iStoryQuery.append(" ORDER BY ThemeAlbumStoryRelation.relationId");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iStoryQuery.toString(), null, Story.class);
        return storylist;
    }

    /**
     * The join compares Story.modeType with CollectionStoryRelation.storyModeType, not with a
     * column named modeType as the other relation joins do. Results are in relationId order.
     */
    public ArrayList<Story> findByCollectionId(long collectionId)
    {
        // CollectionStoryRelation
        StringBuffer iStoryQuery = new StringBuffer();
        iStoryQuery.append("SELECT ");
        iStoryQuery.append(STORY_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(COLLECTION_ALBUM_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(DOWNLOAD_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(FAVOUR_FIELDS);
        iStoryQuery.append(" FROM CollectionStoryRelation JOIN Story ON Story.storyId = CollectionStoryRelation.storyId and Story.modeType=CollectionStoryRelation.storyModeType");
        iStoryQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iStoryQuery.append(" WHERE CollectionStoryRelation.collectionId = ");
        iStoryQuery.append(collectionId);
        iStoryQuery.append(" ORDER BY CollectionStoryRelation.relationId");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iStoryQuery.toString(), null, Story.class);
        return storylist;
    }

	/**
	 * Returns favourites with isFavour equal to 1 whose storyType is 0 or 100, newest
	 * favourTimestamp first. FavourStoryRelation drives the query, so only stories with a
	 * favourite row appear; download columns are LEFT JOINed and stay null for stories that were
	 * never downloaded.
	 */
	public ArrayList<Story> findFavouriteAudioStory()
	{
		StringBuffer iFavoriteAlbumsQuery = new StringBuffer();
		iFavoriteAlbumsQuery.append("SELECT ");
		iFavoriteAlbumsQuery.append(STORY_FIELDS);
		iFavoriteAlbumsQuery.append(",");
		iFavoriteAlbumsQuery.append(FAVOUR_ALBUM_FIELDS);
        iFavoriteAlbumsQuery.append(",");
        iFavoriteAlbumsQuery.append(DOWNLOAD_FIELDS);
		iFavoriteAlbumsQuery.append(" FROM FavourStoryRelation");
        iFavoriteAlbumsQuery.append(" JOIN Story ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iFavoriteAlbumsQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iFavoriteAlbumsQuery.append(" WHERE FavourStoryRelation.isFavour = ");
        iFavoriteAlbumsQuery.append(1);
        iFavoriteAlbumsQuery.append(" and (Story.storyType = ");
        iFavoriteAlbumsQuery.append(0);
        iFavoriteAlbumsQuery.append(" or Story.storyType = ");
        iFavoriteAlbumsQuery.append(100);
        iFavoriteAlbumsQuery.append(")");
		iFavoriteAlbumsQuery.append(" ORDER BY FavourStoryRelation.favourTimestamp desc");
		
		ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iFavoriteAlbumsQuery.toString(), null, Story.class);
		return storylist;
	}
	
	/**
	 * Same query as findFavouriteAudioStory except for the storyType filter, which here is 1 or
	 * 101.
	 */
	public ArrayList<Story> findFavouriteVideoStory()
	{
		StringBuffer iFavoriteAlbumsQuery = new StringBuffer();
		iFavoriteAlbumsQuery.append("SELECT ");
		iFavoriteAlbumsQuery.append(STORY_FIELDS);
		iFavoriteAlbumsQuery.append(",");
		iFavoriteAlbumsQuery.append(FAVOUR_ALBUM_FIELDS);
        iFavoriteAlbumsQuery.append(",");
        iFavoriteAlbumsQuery.append(DOWNLOAD_FIELDS);
		iFavoriteAlbumsQuery.append(" FROM FavourStoryRelation");
        iFavoriteAlbumsQuery.append(" JOIN Story ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iFavoriteAlbumsQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
		iFavoriteAlbumsQuery.append(" WHERE FavourStoryRelation.isFavour = ");
		iFavoriteAlbumsQuery.append(1);
		iFavoriteAlbumsQuery.append(" and (Story.storyType = ");
		iFavoriteAlbumsQuery.append(1);
		iFavoriteAlbumsQuery.append(" or Story.storyType = ");
		iFavoriteAlbumsQuery.append(101);
		iFavoriteAlbumsQuery.append(")");
		iFavoriteAlbumsQuery.append(" ORDER BY FavourStoryRelation.favourTimestamp desc");
		
		ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iFavoriteAlbumsQuery.toString(), null, Story.class);
		return storylist;
	}
	
	/**
	 * Same query as findFavouriteAudioStory except for the storyType filter, which here is 3 or
	 * 103.
	 */
	public ArrayList<Story> findFavouriteBookStory()
	{
		StringBuffer iFavoriteAlbumsQuery = new StringBuffer();
		iFavoriteAlbumsQuery.append("SELECT ");
		iFavoriteAlbumsQuery.append(STORY_FIELDS);
		iFavoriteAlbumsQuery.append(",");
		iFavoriteAlbumsQuery.append(FAVOUR_ALBUM_FIELDS);
        iFavoriteAlbumsQuery.append(",");
        iFavoriteAlbumsQuery.append(DOWNLOAD_FIELDS);
		iFavoriteAlbumsQuery.append(" FROM FavourStoryRelation");
        iFavoriteAlbumsQuery.append(" JOIN Story ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iFavoriteAlbumsQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
		iFavoriteAlbumsQuery.append(" WHERE FavourStoryRelation.isFavour = ");
		iFavoriteAlbumsQuery.append(1);
        iFavoriteAlbumsQuery.append(" and (Story.storyType = ");
        iFavoriteAlbumsQuery.append(3);
        iFavoriteAlbumsQuery.append(" or Story.storyType = ");
        iFavoriteAlbumsQuery.append(103);
        iFavoriteAlbumsQuery.append(")");
		iFavoriteAlbumsQuery.append(" ORDER BY FavourStoryRelation.favourTimestamp desc");
		
		ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iFavoriteAlbumsQuery.toString(), null, Story.class);
		return storylist;
	}

    /**
     * Returns the category's stories in the order their CategoryAndRecommandStoryRelation rows are
     * stored, using SQLite's implicit rowid. The album columns come from that relation table.
     */
    public ArrayList<Story> findCatogroyRecommandStory(long aCategoryID) {
        StringBuffer iRecommandQuery = new StringBuffer("SELECT ");
        iRecommandQuery.append(STORY_FIELDS);
        iRecommandQuery.append(",");
        // The trailing comma in this literal separates it from DOWNLOAD_FIELDS, so no separate ","
        // append follows.
        iRecommandQuery.append("CategoryAndRecommandStoryRelation.albumId,CategoryAndRecommandStoryRelation.storyAlbum,CategoryAndRecommandStoryRelation.albumOrder,CategoryAndRecommandStoryRelation.albumModeType,");
        iRecommandQuery.append(DOWNLOAD_FIELDS);
        iRecommandQuery.append(",");
        iRecommandQuery.append(FAVOUR_FIELDS);
        iRecommandQuery.append(" FROM CategoryAndRecommandStoryRelation");
        iRecommandQuery.append(" JOIN Story ON Story.storyId = CategoryAndRecommandStoryRelation.storyId and CategoryAndRecommandStoryRelation.modeType = Story.modeType");
        iRecommandQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iRecommandQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iRecommandQuery.append(" WHERE CategoryAndRecommandStoryRelation.categoryId = ");
        iRecommandQuery.append(aCategoryID);
        iRecommandQuery.append(" ORDER BY CategoryAndRecommandStoryRelation.rowid");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iRecommandQuery.toString(), null, Story.class);
        return storylist;
    }

    /**
     * Increments the counter inside SQL, so the value is read and written in one statement with no
     * read-then-write in Java. A null story is ignored. The passed object's own personalClickCount
     * field is not changed, so callers holding it see the old value until they reload.
     */
    public void addPresonalClickCount(Story aStory)
    {
        if( aStory != null )
        {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("UPDATE Story SET personalClickCount = personalClickCount+1 WHERE storyId = ?");
            sqlBuffer.append(" and modeType=?");

            EntityManager.getInstance().getWriter().execSQL(sqlBuffer.toString(), new String[]{String.valueOf(aStory.storyId),
                                                                                               String.valueOf(aStory.modeType)});
        }
    }

    /**
     * A localType of 0 removes the download relation, while 1 or 2 creates or updates it. Any
     * other value does nothing. story must not be null, since its fields are read first in every
     * branch.
     */
    public void setStoryLocalType(Story story, int localType) {
        if(localType == 0)
        {
            // Reported before the relation row is removed, so the report is sent even if the
            // removal affects no rows.
            KPReport.onMediaAction(story.storyId, 3, story.modeType);
            //delete download relation
            EntityManager.getInstance().remove(DownloadStoryRelation.class, "storyId=? and modeType=?",
                    new String[]{String.valueOf(story.storyId), String.valueOf(story.modeType)});

            //clear personalClickCount
            StorySql.getInstance().update(story.storyId, story.modeType, "personalClickCount", "0", "deviceKey",
                    story.deviceKey = FileUtils.getDeviceStorage().getDeviceName());
        }
        else if(localType == 1
                || localType == 2)
        {
            // Only localType 2 refreshes deviceKey here. The assignment inside the call also
            // stores the device name on the passed Story object, so the in-memory object and the
            // row stay in step.
            if(localType == 2)
            {
                //set deviceName
                StorySql.getInstance().update(story.storyId,
                        story.modeType,
                        "deviceKey",
                        story.deviceKey = FileUtils.getDeviceStorage().getDeviceName());
            }

            // An existing relation keeps all of its stored fields, including sizes, album data and
            // storyDownloadTime, and only localType changes. For example, moving a story from 2 to
            // 1 leaves its original storyDownloadTime, so the download lists keep their order.
            ArrayList<DownloadStoryRelation> list = (ArrayList<DownloadStoryRelation>) EntityManager.getInstance().findByCondition(DownloadStoryRelation.class,
                    "storyId=? and modeType=?",
                    String.valueOf(story.storyId),
                    String.valueOf(story.modeType));

            DownloadStoryRelation relation = null;
            if (list != null && list.size() > 0) {
                relation = list.get(0);
                relation.localType = localType;
                EntityManager.getInstance().update(relation);
            } else {
                // No relation exists yet, so one is built from the story's current fields.
                // storyDownloadTime is set to now, and the download queries sort by that value.
                relation = new DownloadStoryRelation();
                relation.storyId = story.storyId;
                relation.albumId = story.albumId;
                relation.storyAlbum = story.storyAlbum;
                relation.albumOrder = story.albumOrder;
                relation.storyType = story.storyType;
                relation.curSize = story.curSize;
                relation.totalSize = story.totalSize;
                relation.localType = localType;
                relation.storyDownloadTime = System.currentTimeMillis();
                relation.modeType = story.modeType;
                relation.albumModeType = story.albumModeType;
                EntityManager.getInstance().insert(relation);
            }
        }
    }

    /**
     * Updates only an existing relation row. If the story has no DownloadStoryRelation, for
     * example before setStoryLocalType has created one, the sizes are silently dropped and nothing
     * is inserted.
     */
    public void setStoryDownloadSize(long storyId, int modeType, long curSize, long totalSize) {
        ArrayList<DownloadStoryRelation> list = (ArrayList<DownloadStoryRelation>) EntityManager.getInstance().findByCondition(DownloadStoryRelation.class,
                "storyId=? and modeType=?",
                String.valueOf(storyId),
                String.valueOf(modeType));

        if (list != null && list.size() > 0) {
            DownloadStoryRelation relation = list.get(0);
            relation.curSize = curSize;
            relation.totalSize = totalSize;
            EntityManager.getInstance().update(relation);
        }
    }

    /**
     * Passes localType 1 to findDownloadStoryList. With no type arguments the array is empty, so
     * that method adds no storyType filter.
     */
    public ArrayList<Story> findDownloadedStoryList(int... resourceType)
    {
        return findDownloadStoryList(1, resourceType);
    }

    /**
     * Lists relations with localType 2 and no storyType filter. It sorts by storyDownloadTime
     * ascending, so the oldest entry comes first, while findDownloadStoryList sorts newest first.
     */
    public ArrayList<Story> findDownloadingStoryList()
    {
        StringBuffer iDownloadAlbumsQuery = new StringBuffer();
        iDownloadAlbumsQuery.append("SELECT ");
        iDownloadAlbumsQuery.append(STORY_FIELDS);
        iDownloadAlbumsQuery.append(",");
        iDownloadAlbumsQuery.append(DOWNLOAD_ALBUM_FIELDS);
        iDownloadAlbumsQuery.append(",");
        iDownloadAlbumsQuery.append(FAVOUR_FIELDS);
        iDownloadAlbumsQuery.append(" FROM DownloadStoryRelation JOIN Story ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iDownloadAlbumsQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iDownloadAlbumsQuery.append(" WHERE DownloadStoryRelation.localType = ");
        iDownloadAlbumsQuery.append(2);
        iDownloadAlbumsQuery.append(" ORDER BY DownloadStoryRelation.storyDownloadTime asc");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iDownloadAlbumsQuery.toString(), null, Story.class);
        return storylist;
    }

    /**
     * resourceType values are ORed into one group, e.g. (1, 101) gives "and (Story.storyType = 1
     * or Story.storyType = 101)". A null or empty array (a call with no varargs) skips the type
     * filter.
     */
    public ArrayList<Story> findDownloadStoryList(int localType, int... resourceType)
    {
        StringBuffer iDownloadAlbumsQuery = new StringBuffer();
        iDownloadAlbumsQuery.append("SELECT ");
        iDownloadAlbumsQuery.append(STORY_FIELDS);
        iDownloadAlbumsQuery.append(",");
        iDownloadAlbumsQuery.append(DOWNLOAD_ALBUM_FIELDS);
        iDownloadAlbumsQuery.append(",");
        iDownloadAlbumsQuery.append(FAVOUR_FIELDS);
        iDownloadAlbumsQuery.append(" FROM DownloadStoryRelation JOIN Story ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iDownloadAlbumsQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iDownloadAlbumsQuery.append(" WHERE DownloadStoryRelation.localType = ");
        iDownloadAlbumsQuery.append(localType);

        if(resourceType != null && resourceType.length > 0)
        {
            iDownloadAlbumsQuery.append(" and (");
            int length = resourceType.length;
            for(int i = 0; i < length; i++)
            {
                int iType = resourceType[i];
                iDownloadAlbumsQuery.append("Story.storyType = ");
                iDownloadAlbumsQuery.append(iType);
                if( i < length-1 )
                {
                    iDownloadAlbumsQuery.append(" or ");
                }
            }

            iDownloadAlbumsQuery.append(")");
        }

        // Newest storyDownloadTime first; an existing relation keeps its original time when
        // setStoryLocalType changes its localType.
        iDownloadAlbumsQuery.append(" ORDER BY DownloadStoryRelation.storyDownloadTime desc");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iDownloadAlbumsQuery.toString(), null, Story.class);
        return storylist;
    }

    /**
     * Counts every relation with localType above 0, so rows with 1 and 2 are both included.
     * count(*) always returns exactly one row, so moveToFirst lands on it, and the cursor is
     * closed before the value is returned.
     */
    public int getLocalStoryCount()
    {
        String sql = "select count(*) from DownloadStoryRelation where localType > 0";
        Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql, null);
        if( iCur != null )
        {
            iCur.moveToFirst();
            int count = iCur.getInt(0);
            iCur.close();
            return count;
        }
        return 0;
    }

    /**
     * Each type becomes an OR term wrapped in parentheses ahead of the localType test. For
     * example, (1, 101) builds "where (storyType = 1 or storyType = 101)  and localType > 0".
     * Under Java's overload rules a call with no arguments resolves to the parameterless
     * getLocalStoryCount above rather than to this method.
     */
    public int getLocalStoryCount(int... resourceType)
    {
        StringBuilder sql = new StringBuilder("select count(*) from DownloadStoryRelation where ");
        if(resourceType != null)
        {
            sql.append("(");
            int length = resourceType.length;
            for(int i = 0; i < length; i++)
            {
                int iType = resourceType[i];
                sql.append("storyType = ");
                sql.append(iType);
                if( i < length-1 )
                {
                    sql.append(" or ");
                }
            }

            sql.append(")  and ");
        }

        // The storyType filter is on DownloadStoryRelation's own storyType column, so no join with
        // Story is needed for the count.
        sql.append("localType > 0");
        Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql.toString(), null);
        if( iCur != null )
        {
            iCur.moveToFirst();
            int count = iCur.getInt(0);
            iCur.close();
            return count;
        }
        return 0;
    }

    /**
     * Counts only localType 1, the value findDownloadedStoryList passes. The single count row is
     * read and the cursor is closed before returning.
     */
    public int getDownloadedStoryCount()
    {
        String sql = "select count(*) from DownloadStoryRelation where DownloadStoryRelation.localType = 1";
        Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql, null);
        if( iCur != null )
        {
            iCur.moveToFirst();
            int count = iCur.getInt(0);
            iCur.close();
            return count;
        }
        return 0;
    }

    /**
     * Counts only localType 2, the value findDownloadingStoryList filters on, so the two counts
     * together cover the same rows as getLocalStoryCount().
     */
    public int getDownloadingStoryCount()
    {
        String sql = "select count(*) from DownloadStoryRelation where DownloadStoryRelation.localType = 2";
        Cursor iCur = EntityManager.getInstance().getReader().rawQuery(sql, null);
        if( iCur != null )
        {
            iCur.moveToFirst();
            int count = iCur.getInt(0);
            iCur.close();
            return count;
        }
        return 0;
    }

    // folder
    public ArrayList<Story> findStoryByFolderId(int folderId)
    {
        // Returns the folder's stories with their folder album columns, newest
        // folderStoryRelationTimestamp first. FolderStoryRelation drives the join, so favourite
        // and download columns are null for stories without those rows.
        StringBuffer iDownloadAlbumsQuery = new StringBuffer();
        iDownloadAlbumsQuery.append("SELECT ");
        iDownloadAlbumsQuery.append(STORY_FIELDS);
        iDownloadAlbumsQuery.append(",");
        iDownloadAlbumsQuery.append(FOLDER_ALBUM_FIELDS);
        iDownloadAlbumsQuery.append(",");
        iDownloadAlbumsQuery.append(FAVOUR_FIELDS);
        iDownloadAlbumsQuery.append(",");
        iDownloadAlbumsQuery.append(DOWNLOAD_FIELDS);
        iDownloadAlbumsQuery.append(" FROM FolderStoryRelation JOIN Story ON Story.storyId = FolderStoryRelation.storyId and Story.modeType=FolderStoryRelation.modeType");
        iDownloadAlbumsQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iDownloadAlbumsQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iDownloadAlbumsQuery.append(" WHERE FolderStoryRelation.folderId = ");
        iDownloadAlbumsQuery.append(folderId);
        iDownloadAlbumsQuery.append(" ORDER BY FolderStoryRelation.folderStoryRelationTimestamp desc");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iDownloadAlbumsQuery.toString(), null, Story.class);
        return storylist;
    }

    // history
    public int getHistoryStoryCount()
    {
        // Counts every HistoryStory row, including entries whose Story row no longer exists and
        // video types that findHistoryStory drops when the switch is off. The count can therefore
        // exceed the number of stories those queries return.
        Cursor iCur = EntityManager.getInstance().getReader().rawQuery("select count(*) from HistoryStory", null);
        if( iCur != null )
        {
            iCur.moveToFirst();
            int count = iCur.getInt(0);
            iCur.close();
            return count;
        }
        return 0;
    }

    /**
     * Returns history, newest timestamp first, filtered by the given storyTypes. For example,
     * types (0, 100) with the video switch off build "where (Story.storyType = 0 or
     * Story.storyType = 100) and Story.storyType <> 1 and Story.storyType <> 101". With no
     * arguments there is no type filter. Because findHistoryStory(int limit) also exists, a single
     * int argument resolves to that overload, not to this one.
     */
    public ArrayList<Story> findHistoryStory(int... resourceType)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("select ");
        sb.append(STORY_FIELDS);
        sb.append(",");
        sb.append(HISTORY_ALBUM_FIELDS);
        sb.append(",");
        sb.append(FAVOUR_FIELDS);
        sb.append(",");
        sb.append(DOWNLOAD_FIELDS);
        sb.append(" FROM HistoryStory JOIN Story ON Story.storyId = HistoryStory.storyId and Story.modeType=HistoryStory.modeType");
        sb.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        sb.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        // This flag picks the keyword for the video clause below: " and" when a WHERE has already
        // been opened, or " where" when it has not. Without it an empty type list would produce a
        // stray "and" after the FROM clause.
        boolean hasTypeFilter = resourceType != null && resourceType.length > 0;
        if(hasTypeFilter)
        {
            sb.append(" where (");
            int length = resourceType.length;
            for(int i = 0; i < length; i++)
            {
                int iType = resourceType[i];
                sb.append("Story.storyType = ");
                sb.append(iType);
                if( i < length-1 )
                {
                    sb.append(" or ");
                }
            }

            sb.append(")");
        }

        // The switch is read on every call, so a change takes effect on the next query without
        // rebuilding anything here.
        if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            sb.append(hasTypeFilter ? " and Story.storyType <> " : " where Story.storyType <> ");
            sb.append(1);
            sb.append(" and Story.storyType <> ");
            sb.append(101);
        }

        sb.append(" order by HistoryStory.timestamp desc");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(sb.toString(), null, Story.class);
        return storylist;
    }

    /**
     * Returns the most recent history entries, newest first, with the same video rule as the
     * varargs overload. The limit is always appended; in SQLite LIMIT 0 returns no rows and a
     * negative limit means no upper bound.
     */
    public ArrayList<Story> findHistoryStory(int limit)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("select ");
        sb.append(STORY_FIELDS);
        sb.append(",");
        sb.append(HISTORY_ALBUM_FIELDS);
        sb.append(",");
        sb.append(FAVOUR_FIELDS);
        sb.append(",");
        sb.append(DOWNLOAD_FIELDS);
        sb.append(" FROM HistoryStory JOIN Story ON Story.storyId = HistoryStory.storyId and Story.modeType=HistoryStory.modeType");
        sb.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        sb.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");

        if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            sb.append(" WHERE Story.storyType <> ");
            sb.append(1);
            sb.append(" and Story.storyType <> ");
            sb.append(101);
        }

        sb.append(" order by HistoryStory.timestamp desc");

        // LIMIT comes after ORDER BY, so the newest rows are the ones kept.
        sb.append(" LIMIT " + limit);

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(sb.toString(), null, Story.class);
        return storylist;
    }

    /**
     * Returns one categoryId per joined row, most recent history first. Both joins are LEFT JOINs,
     * so a history entry with no album relation or no category still produces a row with a NULL
     * id. A story in two albums, or an album in two categories, produces several rows, and LIMIT
     * counts those joined rows rather than history entries, so the list can hold repeats.
     */
    public ArrayList<Integer> findHistoryStoryCategory(int limit)
    {
        ArrayList<Integer> result = new ArrayList<Integer>();

        StringBuffer sb = new StringBuffer();
        sb.append("select");
        sb.append(" CategoryAlbumRelation.categoryId");
        sb.append(" FROM HistoryStory LEFT JOIN AlbumStoryRelation");
        sb.append(" ON AlbumStoryRelation.storyId = HistoryStory.storyId");
        sb.append(" and AlbumStoryRelation.modeType = HistoryStory.modeType");
        sb.append(" LEFT JOIN CategoryAlbumRelation");
        sb.append(" ON CategoryAlbumRelation.albumId = AlbumStoryRelation.albumId");
        sb.append(" and CategoryAlbumRelation.albumModeType = AlbumStoryRelation.albumModeType");
        sb.append(" order by HistoryStory.timestamp desc");

        sb.append(" LIMIT " + limit);

        // moveToFirst returns false on an empty result, which skips the loop and returns an empty
        // list. The cursor is closed in both cases.
        Cursor cursor = EntityManager.getInstance().queryForCursor(sb.toString(), null);
        if(cursor != null)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    result.add(cursor.getInt(0));
                }while (cursor.moveToNext());
            }

            cursor.close();
        }

        return result;
    }

    /**
     * Removes only the history entry for this storyId and modeType; the Story row itself is kept.
     */
    public void deleteHistoryStory(long storyId, int modeType)
    {
        EntityManager.getInstance().remove(HistoryStory.class, "storyId=? and modeType=?", new String[]{String.valueOf(storyId), String.valueOf(modeType)});
    }

    /**
     * Keeps at most one history row per storyId and modeType. A repeat play updates the album
     * fields and moves timestamp to now, which brings the story to the top of the
     * timestamp-descending history queries instead of adding a duplicate.
     */
    public void insertHistoryStory(Story story)
    {
        ArrayList<HistoryStory> HistoryStories = (ArrayList<HistoryStory>) EntityManager.getInstance().findByCondition(HistoryStory.class,
                "storyId=? and modeType=?",
                String.valueOf(story.storyId),
                String.valueOf(story.modeType));

        // The update path refreshes albumId, storyAlbum, albumModeType and timestamp but leaves
        // storyType as first recorded. Values are passed as alternating column name and value
        // strings.
        if (HistoryStories != null && HistoryStories.size() > 0) {
            EntityManager.getInstance().update(HistoryStory.class, "storyId=? and modeType=?",
                    new String[]{String.valueOf(story.storyId), String.valueOf(story.modeType)},
                    "albumId", String.valueOf(story.albumId),
                    "storyAlbum", story.storyAlbum,
                    "albumModeType", String.valueOf(story.albumModeType),
                    "timestamp", String.valueOf(System.currentTimeMillis()));
        } else {
            // The first play of this story creates the row with every field taken from the story
            // and timestamp set to now.
            HistoryStory history = new HistoryStory();
            history.storyId = story.storyId;
            history.storyType = story.storyType;
            history.albumId = story.albumId;
            history.storyAlbum = story.storyAlbum;
            history.timestamp = System.currentTimeMillis();
            history.modeType = story.modeType;
            history.albumModeType = story.albumModeType;

            EntityManager.getInstance().insert(history);
        }
    }

    /**
     * Returns the stored playlist in LatestPlaylist.albumOrder order. When the video switch is
     * off, storyType 1 and 101 entries are left out.
     */
    public ArrayList<Story> findLatestPlayStorylist()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("select ");
        sb.append(STORY_FIELDS);
        sb.append(",");
        sb.append(LATESTPLAYLIST_ALBUM_FIELDS);
        sb.append(",");
        sb.append(FAVOUR_FIELDS);
        sb.append(",");
        sb.append(DOWNLOAD_FIELDS);
        sb.append(" FROM LatestPlaylist JOIN Story ON Story.storyId = LatestPlaylist.storyId and Story.modeType=LatestPlaylist.modeType");
        sb.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        sb.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");

        if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            sb.append(" WHERE Story.storyType <> ");
            sb.append(1);
            sb.append(" and Story.storyType <> ");
            sb.append(101);
        }
        sb.append(" order by LatestPlaylist.albumOrder");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(sb.toString(), null, Story.class);
        return storylist;
    }

    /**
     * Returns the playlist entry whose storyCurrentPlay is above 0, or null if none matches,
     * including when the video rule filters it out. With no ORDER BY, if several rows qualify, the
     * first row SQLite returns is used.
     */
    public Story findlLatestPlayStory()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("select ");
        sb.append(STORY_FIELDS);
        sb.append(",");
        sb.append(LATESTPLAYLIST_ALBUM_FIELDS);
        sb.append(",");
        sb.append(FAVOUR_FIELDS);
        sb.append(",");
        sb.append(DOWNLOAD_FIELDS);
        sb.append(" FROM LatestPlaylist JOIN Story ON Story.storyId = LatestPlaylist.storyId and Story.modeType=LatestPlaylist.modeType");
        sb.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        sb.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        sb.append(" where LatestPlaylist.storyCurrentPlay > 0");

        if (!VideoAntiAddictionController.getInstance().isVideoSwitchOn()) {
            sb.append(" and Story.storyType <> ");
            sb.append(1);
            sb.append(" and Story.storyType <> ");
            sb.append(101);
        }

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(sb.toString(), null, Story.class);
        if(storylist != null && storylist.size() > 0)
        {
            return storylist.get(0);
        }

        return null;
    }

    /**
     * Returns the course's stories in CourseStoryRelation.id order, with the course relation's
     * album columns.
     */
    public ArrayList<Story> findCourseStory(long courseID)
    {
        StringBuffer iCourseQuery = new StringBuffer();
        iCourseQuery.append("SELECT ");
        iCourseQuery.append(STORY_FIELDS);
        iCourseQuery.append(",");
        iCourseQuery.append(COURSE_ALBUM_FIELDS);
        iCourseQuery.append(",");
        iCourseQuery.append(DOWNLOAD_FIELDS);
        iCourseQuery.append(",");
        iCourseQuery.append(FAVOUR_FIELDS);
        iCourseQuery.append(" FROM CourseStoryRelation JOIN Story ON Story.storyId = CourseStoryRelation.storyId and CourseStoryRelation.modeType = Story.modeType");
        iCourseQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iCourseQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iCourseQuery.append(" WHERE CourseStoryRelation.courseID = ");
        iCourseQuery.append(courseID);
        iCourseQuery.append(" ORDER BY CourseStoryRelation.id");

        ArrayList<Story> storylist = (ArrayList<Story>) EntityManager.getInstance().query(iCourseQuery.toString(), null, Story.class);
        return storylist;
    }

    /**
     * Sets columns on the story matched by storyId and modeType. The callers in this class pass
     * alternating column names and string values, for example ("personalClickCount", "0",
     * "deviceKey", name).
     */
    public synchronized void update(long storyId, int modeType, String... aWhereKeyAndValue)
    {
        EntityManager.getInstance().update(Story.class, "storyId=? and modeType=?",
                new String[]{String.valueOf(storyId), String.valueOf(modeType)},
                                        aWhereKeyAndValue);
    }

    /**
     * Marks as out of date the stories in the album (relation modeType 0) whose payStatus is 2.
     * The outer UPDATE matches on Story.storyId alone, so a Story row with that storyId under any
     * modeType and payStatus 2 is marked. The bind order follows the three placeholders:
     * payStatus, albumId, then modeType.
     */
    public synchronized void setExchangedStoryInvalidate(long albumId)
    {
        String sql = "UPDATE Story SET isOutOfDate = 1 " +
                "WHERE Story.payStatus = ? AND Story.storyId IN " +
                "(SELECT AlbumStoryRelation.storyId FROM AlbumStoryRelation WHERE AlbumStoryRelation.albumId = ? and AlbumStoryRelation.modeType=?)";

        EntityManager.getInstance().getWriter().execSQL(sql, new String[]{String.valueOf(2), String.valueOf(albumId), String.valueOf(0)});
    }

    /**
     * Batch form of setExchangedStoryInvalidate. The album ids are written into the SQL text
     * joined by commas, so albums 7 and 9 become "7,9". Only payStatus and modeType are bound, in
     * that order, to match the placeholder order in the text. A null list does nothing.
     */
    public synchronized void setExchangedStoryInvalidateBatch(ArrayList<Long> albumIDs)
    {
        if(albumIDs != null)
        {
            StringBuffer sb = new StringBuffer("UPDATE Story SET isOutOfDate = 1 " +
                    "WHERE Story.payStatus = ? AND Story.storyId IN " +
                    "(SELECT AlbumStoryRelation.storyId FROM AlbumStoryRelation WHERE AlbumStoryRelation.modeType=? and AlbumStoryRelation.albumId in (");

            int size = albumIDs.size();
            for(int i = 0; i < size; i++)
            {
                sb.append(albumIDs.get(i));
                if(i < size-1)
                    sb.append(",");
            }

            sb.append(")");
            EntityManager.getInstance().getWriter().execSQL(sb.toString(), new String[]{String.valueOf(2), String.valueOf(0)});
        }
    }

    /**
     * Sets payStatus to iPayStatus for the album's stories (relation modeType 0) whose payStatus
     * is not already 1, so stories already at 1 keep it. The four binds follow the placeholders in
     * order: new status, 1, albumId, 0.
     */
    public synchronized void setStoryPaySuccess(long albumId, int iPayStatus)
    {
        String sql = "UPDATE Story SET payStatus = ? " +
                "WHERE Story.payStatus <> ? AND Story.storyId IN " +
                "(SELECT AlbumStoryRelation.storyId FROM AlbumStoryRelation WHERE AlbumStoryRelation.albumId = ? and AlbumStoryRelation.modeType=?)";

        EntityManager.getInstance().getWriter().execSQL(sql, new String[]{String.valueOf(iPayStatus), String.valueOf(1), String.valueOf(albumId), String.valueOf(0)});
    }

    /**
     * Batch form of setStoryPaySuccess. The ids are written into the IN list joined by commas, and
     * the three binds are the new status, the excluded status 1 and modeType 0. A null list does
     * nothing.
     */
    public synchronized void setStoryPaySuccessBatch(int iPayStatus, ArrayList<Long> albumIDs)
    {
        if(albumIDs != null)
        {
            StringBuffer sb = new StringBuffer("UPDATE Story SET payStatus = ? " +
                    "WHERE Story.payStatus <> ? AND Story.storyId IN " +
                    "(SELECT AlbumStoryRelation.storyId FROM AlbumStoryRelation WHERE AlbumStoryRelation.modeType=? and AlbumStoryRelation.albumId IN (");
            int size = albumIDs.size();
            for(int i = 0; i < size; i++)
            {
                sb.append(albumIDs.get(i));
                if(i < size-1)
                    sb.append(",");
            }

            sb.append(")");
            EntityManager.getInstance().getWriter().execSQL(sb.toString(), new String[]{String.valueOf(iPayStatus), String.valueOf(1), String.valueOf(0)});
        }
    }

    public ArrayList<Story> findWMHomeMoreStories(long homeId)
    {
        // The join to Story uses dataId only, and the WHERE clause keeps modeType 1. GROUP BY
        // Story.storyId reduces stories reached through several relation or album rows to one row
        // each; SQLite then takes the other columns from one of the grouped rows. Ordering is by
        // itemOrder.
        String storyQuery = "SELECT " + STORY_FIELDS + "," + ALBUM_FIELDS + "," + DOWNLOAD_FIELDS + "," + FAVOUR_FIELDS +
                " FROM WMHomeMoreRelation JOIN Story ON WMHomeMoreRelation.dataId = Story.storyId" +
				" LEFT JOIN AlbumStoryRelation ON Story.storyId = AlbumStoryRelation.storyId and Story.modeType=AlbumStoryRelation.modeType" +
				" LEFT JOIN DownloadStoryRelation ON Story.storyId=DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType" +
				" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType" +
                " where WMHomeMoreRelation.homeId="+homeId+
                " and Story.modeType=1"
                + " group by Story.storyId order by WMHomeMoreRelation.itemOrder";

        return (ArrayList<Story>) EntityManager.getInstance().query(storyQuery, null, Story.class);
    }

    /**
     * Same as findWMHomeMoreStories but driven by WMHomeItemRelation: one row per storyId,
     * modeType 1 only, in itemOrder.
     */
    public ArrayList<Story> findWMHomeStories(long homeId)
    {
        String sql = "SELECT " + STORY_FIELDS + "," + ALBUM_FIELDS + "," + DOWNLOAD_FIELDS + "," + FAVOUR_FIELDS +
                " FROM WMHomeItemRelation JOIN Story ON WMHomeItemRelation.dataId = Story.storyId" +
                " LEFT JOIN AlbumStoryRelation ON Story.storyId = AlbumStoryRelation.storyId and Story.modeType=AlbumStoryRelation.modeType" +
                " LEFT JOIN DownloadStoryRelation ON Story.storyId=DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType" +
                " LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType" +
                " where WMHomeItemRelation.homeId="+homeId+
                " and Story.modeType=1"
                + " group by Story.storyId order by WMHomeItemRelation.itemOrder";

        return (ArrayList<Story>) EntityManager.getInstance().query(sql, null, Story.class);
    }

    /**
     * Returns the user's relations with dataType 1 and modeType 1, highest storyId first.
     */
    public ArrayList<Story> findByUserId(long iUserId)
    {
        // UserDataRelation
        StringBuffer iStoryQuery = new StringBuffer();
        iStoryQuery.append("select ");
        iStoryQuery.append(STORY_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(ALBUM_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(DOWNLOAD_FIELDS);
        iStoryQuery.append(",");
        iStoryQuery.append(FAVOUR_FIELDS);
        iStoryQuery.append(" FROM UserDataRelation JOIN Story on UserDataRelation.dataId=Story.storyId and UserDataRelation.modeType=Story.modeType");
        // The album join is keyed on UserDataRelation's dataId and modeType, which the inner join
        // above has already made equal to Story's, so it matches the same album rows as a
        // Story-keyed join would.
        iStoryQuery.append(" LEFT JOIN AlbumStoryRelation ON UserDataRelation.dataId = AlbumStoryRelation.storyId and UserDataRelation.modeType=AlbumStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN DownloadStoryRelation ON Story.storyId = DownloadStoryRelation.storyId and Story.modeType=DownloadStoryRelation.modeType");
        iStoryQuery.append(" LEFT JOIN FavourStoryRelation ON Story.storyId = FavourStoryRelation.storyId and Story.modeType=FavourStoryRelation.modeType");
        iStoryQuery.append(" where UserDataRelation.uid=");
        iStoryQuery.append(iUserId);
        iStoryQuery.append(" and UserDataRelation.dataType=");
        iStoryQuery.append(1);
        iStoryQuery.append(" and UserDataRelation.modeType=");
        iStoryQuery.append(1);
        iStoryQuery.append(" order by Story.storyId desc");

        return (ArrayList<Story>)EntityManager.getInstance().query(iStoryQuery.toString(), null, Story.class);
    }

    /**
     * Tries an update first and inserts only when no row was updated, so an existing story is
     * never duplicated. It returns false only when the insert reports a negative id. For example,
     * a new story gives update 0, then insert returns its row id, say 12, and the result is true.
     */
    public boolean insertOrUpdate(Story iStory)
    {
        long iRow = update(iStory);
        if (iRow > 0)
        {
            return true;
        }
        else
        {
            long iID = insert(iStory);
            if(iID < 0)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    /**
     * Stops at the first story that fails and returns false. Stories before it stay written, since
     * nothing here wraps the loop in a transaction. An empty list returns true.
     */
    public boolean insertOrUpdate(List<Story> storyList) {
        for (Story story : storyList) {
            if (!insertOrUpdate(story)) {
                Log.e(TAG, "错误！执行 insertOrUpdate 失败！" + "story.id=" + story.getId());
                return false;
            }
        }
        return true;
    }
}
