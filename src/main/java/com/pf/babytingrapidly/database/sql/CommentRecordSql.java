/*
 * Singleton data-access class for CommentRecord rows that forwards every call to EntityManager.
 * Besides the generic insert, update, delete, findAll and drop, it offers one time-window query
 * that returns the newest records first, capped at a count the caller gives.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.CommentRecord;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;
import java.util.List;

public class CommentRecordSql implements EntitySql {

    private static CommentRecordSql mInstance;
    public static synchronized CommentRecordSql getInstance() {
        if (mInstance == null) {
            mInstance = new CommentRecordSql();
        }
        return mInstance;
    }

    /**
     * The constructor is private, so getInstance is the only way to get the object.
     */
    private CommentRecordSql() {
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
        EntityManager.getInstance().removeAll(CommentRecord.class);
    }

    @Override
    public List<? extends Entity> findAll() {
        return EntityManager.getInstance().findAll(CommentRecord.class);
    }

    /**
     * 根据评论的发布时间查找记录
     * @return  CommentRecords
     */
    public ArrayList<CommentRecord> findCommentRecords(int limit, long startTime) {
        // Only rows with time strictly after startTime qualify. Sorting by "time desc" with the
        // limit means that a limit of 10 returns the ten most recent of those rows. Both values
        // are passed as strings.
        ArrayList<CommentRecord> list = (ArrayList<CommentRecord>) EntityManager.getInstance().query(CommentRecord.class, null, "time>?", new String[] {
                String.valueOf(startTime) }, null, null, "time desc", String.valueOf(limit));
        return list;
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(CommentRecord.class);
    }
}
