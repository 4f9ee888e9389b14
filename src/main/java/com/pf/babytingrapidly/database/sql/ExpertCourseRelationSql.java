/*
 * Singleton data access for ExpertCourseRelation rows, which link an expert ID to a course ID and
 * carry an _order column. Insert, delete, clear, find-all and drop pass straight to the shared
 * EntityManager. Update, counting and lookups build their own where clauses on mExpertID,
 * mCourseID and _order.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.ExpertCourseRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class ExpertCourseRelationSql implements EntitySql {

    private static ExpertCourseRelationSql instance;

    /**
     * Synchronized so that two threads making the first call at once cannot each create an
     * instance.
     */
    public static synchronized ExpertCourseRelationSql getInstance() {
        if (instance == null) {
            instance = new ExpertCourseRelationSql();
        }
        return instance;
    }

    private ExpertCourseRelationSql() {
    }


    @Override
    public long insert(Entity entity) {
        return EntityManager.getInstance().insert(entity);
    }

    @Override
    public long update(Entity entity) {
        // Anything other than an ExpertCourseRelation, null included, gets -1 before the cast
        // below could throw.
        if (entity == null || !(entity instanceof ExpertCourseRelation)) {
            return -1;
        }
        ExpertCourseRelation iRelation = (ExpertCourseRelation) entity;
        // Rows are matched by the expert and course pair rather than by a row id. An entity built
        // fresh from the same two IDs therefore updates the stored row.
        return EntityManager.getInstance().updateByWhere(iRelation,
                "mExpertID = ? and mCourseID = ?",
                new String[]{String.valueOf(iRelation.mExpertID),
                        String.valueOf(iRelation.mCourseID)});
    }

    @Override
    public boolean delete(Entity entity) {
        return EntityManager.getInstance().remove(entity);
    }

    public int getExpertCourseSize(long expertID) {
        // Counts in SQL instead of loading rows. An expert with three relation rows yields 3, and
        // a null cursor leaves 0.
        String sql = "select count(*) from ExpertCourseRelation where mExpertID = ?";
        Cursor iCur = EntityManager.getInstance().getReader()
                .rawQuery(sql, new String[]{String.valueOf(expertID)});
        int size = 0;
        if (iCur != null) {
            iCur.moveToFirst();
            size = iCur.getInt(0);
            iCur.close();
        }
        return size;
    }

    /**
     * Returns the first row for the expert and position. It returns null when the result is null
     * or empty.
     */
    public ExpertCourseRelation findByExperIdAndOrder(long expertID, long order) {
        ArrayList<ExpertCourseRelation> iList = (ArrayList<ExpertCourseRelation>) EntityManager
                .getInstance().findByCondition(ExpertCourseRelation.class,
                        "mExpertID = ? and _order = ?",
                        String.valueOf(expertID), String.valueOf(order));
        if (iList != null && iList.size() > 0) {
            return iList.get(0);
        }
        return null;
    }

    @Override
    public void deleteAll() {
        EntityManager.getInstance().removeAll(ExpertCourseRelation.class);
    }

    /**
     * Deletes every relation of one expert, whatever the course, with a single where clause.
     */
    public void removeByExpertId(long iExpertID) {
        EntityManager.getInstance().remove(
                ExpertCourseRelation.class,
                "mExpertID = ?",
                new String[]{
                        String.valueOf(iExpertID)
                });
    }

    @Override
    public ArrayList<ExpertCourseRelation> findAll() {
        return (ArrayList<ExpertCourseRelation>) EntityManager.getInstance().findAll(
                ExpertCourseRelation.class
        );
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(ExpertCourseRelation.class);
    }

    public boolean isExistByExpertIDAndCourseID(long iExpertID, long iCourseID) {
        ArrayList<ExpertCourseRelation> iList = (ArrayList<ExpertCourseRelation>)EntityManager
                .getInstance().findByCondition(ExpertCourseRelation.class,
                        "mExpertID = ? and mCourseID = ?",
                        String.valueOf(iExpertID), String.valueOf(iCourseID));
        // A null result counts as not found, the same as an empty list.
        if(iList != null) {
            return iList.size() > 0;
        }
        return false;
    }
}
