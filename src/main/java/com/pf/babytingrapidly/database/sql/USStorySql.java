/*
 * Reads and writes USStory rows and joins them with their author's UserInfo row. Simple CRUD and
 * findById forward to the shared EntityManager. The update…Count methods load a story by id, raise
 * one or two counters, write the whole entity back and return the result. insertOrUpdate tries a
 * column update by _id and falls back to insert. findUSStoryAndUserInfoByUSStoryID builds a raw
 * join query from the field lists held here and reads the cursor by position, so those lists and
 * the read order must stay in step.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;

import java.util.ArrayList;

public class USStorySql implements EntitySql {

    private static USStorySql instance;

    /**
     * Column list for the join query; its 24 entries must keep the exact order in which
     * findUSStoryAndUserInfoByUSStoryID reads indexes 0 to 23.
     */
    private final String USStoryField = ("USStory._id, USStory.name, USStory.seconds"
            + ", USStory.gameid, USStory.praise"
            + ", USStory.count, USStory.commentCount"
            + ", USStory.audurl, USStory.state, USStory.note, USStory.picurl, USStory.zoompicurl"
            + ", USStory.ctime, USStory.stamp"
            + ", USStory.local_ctime, USStory.intro"
            + ", USStory.online, USStory.gpraise"
            + ", USStory.gcount, USStory.sharecount, USStory.shareurl, USStory.userId, USStory.lastPraiseTimestamp,USStory.ispraised");

    /**
     * Seven UserInfo columns, read right after the story columns at indexes 24 to 30.
     */
    private final String UserInfoField = ("UserInfo.userid, UserInfo.author"
            + ", UserInfo.gender"
            + ", UserInfo.birthday, UserInfo.district"
            + ", UserInfo.figure, UserInfo.photos");

    /**
     * Combined select list; adding or moving a column here shifts every later cursor index.
     */
    private final String USStoryAndUserInfoField = (USStoryField + ", " +  UserInfoField);

    private USStorySql() {

    }

    public static USStorySql getInstance() {
        if (instance == null) {
            instance = new USStorySql();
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
        EntityManager.getInstance().removeAll(USStory.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<USStory> findAll() {
        return (ArrayList<USStory>) EntityManager.getInstance().findAll(
                USStory.class);
    }

    public USStory findById(long id) {

        return (USStory) EntityManager.getInstance().findByUnique(
                USStory.class, String.valueOf(id));

    }

    /**
     * Adds one to count, and also to gcount when isGameTheme is set and gameState is anything but
     * 2. Returns the new count, or 0 if no story has this id.
     */
    public int updateUSStoryClickCount(long id, boolean isGameTheme, int gameState) {

        USStory usStory = findById(id);

        if (usStory != null) {
            usStory.count++;

            if (isGameTheme && gameState != 2)
                usStory.gcount++;

            update(usStory);
            return usStory.count;
        }

        return 0;
    }

    /**
     * Follows the same pattern for praise and gpraise, returning the new praise count or 0 when
     * the story is missing.
     */
    public int updateUSStoryPraiseCount(long id, boolean isGameTheme, int gameState) {

        USStory usStory = findById(id);

        if (usStory != null) {
            usStory.setPraise(usStory.getPraise() + 1);

            if (isGameTheme && gameState != 2)
                usStory.gpraise++;

            update(usStory);
            return usStory.getPraise();
        }

        return 0;
    }

    /**
     * Adds one to the share count and saves it; returns the updated story, or null when no story
     * has this id.
     */
    public USStory updateUSStoryShareCount(long id) {

        USStory usStory = findById(id);

        if (usStory != null) {
            usStory.setSharecount(usStory.getSharecount() + 1);
            update(usStory);
        }
        return usStory;
    }

    public boolean drop() {

        return EntityManager.getInstance().dropTable(USStory.class);
    }

    /**
     * Updates only the named columns of the row whose _id is id, passing columnOrValues straight
     * to EntityManager and returning its result.
     */
    public long update(long id, String... columnOrValues) {
        return EntityManager.getInstance().update(USStory.class,
                "_id=?",
                new String[]{String.valueOf(id)}, columnOrValues);
    }

    /**
     * The varargs are passed as the column and value arguments of update. When the update touches
     * no row (a result of 0 or below), the whole story is inserted. False is returned only when
     * that insert gives a negative id.
     */
    public boolean insertOrUpdate(USStory usStory, String... condition) {

        long iRow = update(usStory._id, condition);

        if (iRow <= 0) {
            long iID = insert(usStory);
            if (iID < 0)
                return false;
        }

        return true;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public USStoryAndUserInfo findUSStoryAndUserInfoByUSStoryID(long iUSStoryId) {
        Cursor cursor = null;
        StringBuffer sBuffer = new StringBuffer("select ");
        sBuffer.append(USStoryAndUserInfoField);
        // The id is a long appended as its decimal digits, so no bind argument is needed.
        sBuffer.append(" from USStory, UserInfo where USStory._id = ");
        sBuffer.append(iUSStoryId);
        sBuffer.append(" and USStory.userId = UserInfo.userid");

        cursor = EntityManager.getInstance().getReader()
                .rawQuery(sBuffer.toString(), null);

        USStoryAndUserInfo iUSStoryAndUserInfo = null;

        if (cursor != null) {
            try {

                // Only the first joined row is read; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    iUSStoryAndUserInfo = new USStoryAndUserInfo();
                    USStory usStory = new USStory();
                    UserInfo userInfo = new UserInfo();

                    // i walks the columns in select order, so each read must match the position of
                    // its column in USStoryAndUserInfoField.
                    int i = 0;
                    usStory._id = cursor.getLong(i++);
                    usStory.name = cursor.getString(i++);
                    usStory.seconds = cursor.getInt(i++);
                    usStory.gameid = cursor.getInt(i++);
                    usStory.setPraise(cursor.getInt(i++));
                    usStory.count = cursor.getInt(i++);
                    usStory.commentCount = cursor.getInt(i++);
                    usStory.audurl = cursor.getString(i++);
                    usStory.state = cursor.getInt(i++);
                    usStory.note = cursor.getString(i++);
                    usStory.picurl = cursor.getString(i++);
                    usStory.zoompicurl = cursor.getString(i++);
                    usStory.ctime = cursor.getLong(i++);
                    usStory.stamp = cursor.getLong(i++);
                    usStory.local_ctime = cursor.getLong(i++);
                    usStory.intro = cursor.getString(i++);
                    usStory.online = cursor.getLong(i++);
                    usStory.gpraise = cursor.getInt(i++);
                    usStory.gcount = cursor.getInt(i++);
                    usStory.setSharecount(cursor.getInt(i++));
                    usStory.shareurl = cursor.getString(i++);
                    usStory.userId = cursor.getInt(i++);
                    usStory.lastPraiseTimestamp = cursor.getLong(i++);
                    usStory.setIspraised(cursor.getInt(i++));

                    userInfo.userid = cursor.getLong(i++);
                    userInfo.author = cursor.getString(i++);
                    userInfo.gender = cursor.getInt(i++);
                    userInfo.birthday = cursor.getLong(i++);
                    userInfo.district = cursor.getInt(i++);
                    userInfo.figure = cursor.getString(i++);
                    userInfo.setPhotos(cursor.getString(i++));

                    iUSStoryAndUserInfo.usStory = usStory;
                    iUSStoryAndUserInfo.userInfo = userInfo;
                }
            } catch (Exception e) {
                return null;
            } finally {
                // Closes the cursor on every path, including the null return from the catch.
                cursor.close();
            }
        }

        return iUSStoryAndUserInfo;
    }
}
