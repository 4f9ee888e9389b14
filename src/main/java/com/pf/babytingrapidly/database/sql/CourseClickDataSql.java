/*
 * Keeps a click counter for each course in the CourseClickData table, behind a singleton that
 * forwards storage calls to EntityManager. updateStoryClickData first reads the row through
 * findByID. It then either inserts a new row with increment 1 or adds one to the existing row and
 * writes it back, so the read must come before the write.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.CourseClickData;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class CourseClickDataSql implements EntitySql {

    private static CourseClickDataSql mInstance = null;

    public static synchronized CourseClickDataSql getInstance() {
        if (mInstance == null) {
            mInstance = new CourseClickDataSql();
        }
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

    @Override
    public void deleteAll() {
        EntityManager.getInstance().removeAll(CourseClickData.class);
    }

    @Override
    public ArrayList<CourseClickData> findAll() {
        return (ArrayList<CourseClickData>) EntityManager.getInstance().findAll(CourseClickData.class);
    }

    public CourseClickData findByID(long id) {
        // The id is looked up through EntityManager's unique-key search, and the result is cast to
        // CourseClickData.
        return (CourseClickData) EntityManager.getInstance().findByUnique(CourseClickData.class, String.valueOf(id));
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(CourseClickData.class);
    }


    /**
     * For id 42, the first call finds nothing and inserts courseID 42 with increment 1. A second
     * call finds that row, raises increment to 2 and updates it.
     */
    public void updateStoryClickData(long ID) {
        CourseClickData iClickData = findByID(ID);
        if (iClickData == null) {
            CourseClickData tClickData = new CourseClickData();
            tClickData.courseID = ID;
            tClickData.increment = 1;
            insert(tClickData);
        } else {
            iClickData.increment += 1;
            update(iClickData);
        }
    }
}
