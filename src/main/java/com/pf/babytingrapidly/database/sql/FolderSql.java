/*
 * Data access for Folder rows, plus the operations that tie stories to folders through
 * FolderStoryRelation rows. Folders are looked up by name, or by folder type, list mode and target
 * id together, and each lookup returns the first match or null. A story is added to a folder only
 * when no relation with the same story id, folder id and mode type exists, and it is removed by
 * that same triple. A folder's story count comes from a count query on the relation table.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Folder;
import com.pf.babytingrapidly.database.entity.FolderStoryRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class FolderSql implements EntitySql {
    private static FolderSql folderSql;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static FolderSql getInstance() {
        if (folderSql == null) {
            folderSql = new FolderSql();
        }
        return folderSql;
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
        EntityManager.getInstance().removeAll(Folder.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(Folder.class);
    }

    @Override
    public ArrayList<Folder> findAll() {
        return (ArrayList<Folder>) EntityManager.getInstance().findAll(Folder.class);
    }

    public void update(int iRowID, String... iChange) {
        // Updates Folder rows whose folderId equals the given value, passing the change strings
        // straight to EntityManager.update.
        EntityManager.getInstance().update(Folder.class,
                "folderId=?", new String[]{
                        String.valueOf(iRowID),
                }, iChange);
    }

    /**
     * 通过文件夹名称查找文件夹
     *
     * @param aName 文件夹名称
     */
    public Folder findFolderByName(String aName) {
        String iWhere = "folderName = ?";
        String[] iSelection = {aName};
        // All columns are selected with no grouping or ordering. If names repeat, whichever row
        // comes first is returned.
        ArrayList<Folder> iList = (ArrayList<Folder>)EntityManager.getInstance()
                .query(Folder.class, null, iWhere, iSelection, null, null, null);
        if (iList != null && iList.size() > 0) {
            return iList.get(0);
        }
        return null;
    }

    /**
     * 通过文件夹目标id查找文件夹
     *
     * @param folderType 文件夹类型
     * @param listMode   列表模式
     * @param targetId   目标id
     */
    public Folder findFolderByTargetId(int folderType, int listMode, long targetId) {
        String iWhere = "folderType = ?" + " and " +
                "modeType = ?" + " and " +
                "targetId = ?";
        // Values bind to the placeholders in order: type, then mode, then target id.
        String[] iSelection = {String.valueOf(folderType), String.valueOf(listMode), String.valueOf
                (targetId)};
        ArrayList<Folder> iList = (ArrayList<Folder>) EntityManager.getInstance()
                .query(Folder.class, null, iWhere, iSelection, null, null, null);
        if (iList != null && iList.size() > 0) {
            return iList.get(0);
        }
        return null;
    }

    /**
     * 删除收藏的故事
     *
     * @param storyId  故事id
     * @param folderId 文件夹id
     * @param modeType 展示类型
     */
    public boolean deleteStoryByStoryIdAndFolderId(long storyId, int folderId, int modeType) {
        // Mode type is part of the key, so the same story saved under another mode in this folder
        // is left in place.
        return EntityManager.getInstance().remove(FolderStoryRelation.class,
                "storyId=?" + " and " +
                        "folderId=?" + " and " +
                        "modeType=?",
                new String[]{
                        String.valueOf(storyId),
                        String.valueOf(folderId),
                        String.valueOf(modeType)
                });
    }

    /**
     * 查询文件夹中故事数量
     */
    public int findStoryCountByFolderId(int folderId) {
        // Counts one folder's relation ids in SQL. A folder holding 4 stories yields 4, and a null
        // cursor gives 0.
        String sql = "select count(relationId) from FolderStoryRelation"
                + " where FolderStoryRelation.folderId = ?";
        int size = 0;
        // Opens the database from the reader helper explicitly, unlike the other count query,
        // which calls rawQuery on the reader itself.
        SQLiteDatabase reader = EntityManager.getInstance().getReader().getReadableDatabase();
        Cursor iCur = reader.rawQuery(sql,
                new String[]{String.valueOf(folderId)});
        if (iCur != null) {
            iCur.moveToFirst();
            size = iCur.getInt(0);
            iCur.close();
        }
        return size;
    }

    /**
     * 收藏故事
     *
     * @param story    故事
     * @param folderId 文件夹Id
     */
    public boolean insertStoryToFolder(Story story, int folderId, long curTimestamp) {
        ArrayList<FolderStoryRelation> iList = (ArrayList<FolderStoryRelation>) EntityManager
                .getInstance().findByCondition(FolderStoryRelation.class,
                        "storyId = ?"
                                + " and folderId = ?"
                                + " and modeType=?",
                        String.valueOf(story.storyId), String.valueOf(folderId), String
                                .valueOf(story.modeType));
        // Inserts only when the triple is not yet stored, so a story cannot be saved twice under
        // one mode. A false result tells the caller it was already there.
        if (iList == null || iList.size() == 0) {
            FolderStoryRelation relation = new FolderStoryRelation();
            // Album fields are copied from the story so the relation row carries them, together
            // with the timestamp passed in.
            relation.storyId = story.storyId;
            relation.albumId = story.albumId;
            relation.albumOrder = story.albumOrder;
            relation.storyAlbum = story.storyAlbum;
            relation.albumModeType = story.albumModeType;
            relation.folderId = folderId;
            relation.folderStoryRelationTimestamp = curTimestamp;
            relation.modeType = story.modeType;
            EntityManager.getInstance().insert(relation);
            return true;
        }
        return false;
    }

}
