/*
 * Singleton data-access class for CourseStoryRelation rows that forwards each call to
 * EntityManager. Besides the generic entity operations, it can delete every relation row of one
 * course in a single call.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.CourseStoryRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class CourseStoryRelationSql implements EntitySql {

    private static CourseStoryRelationSql mInstance = null;

    /**
     * The constructor is private, so instances come only from the synchronized getInstance.
     */
    private CourseStoryRelationSql(){

    }

    public static synchronized CourseStoryRelationSql getInstance() {
        if (mInstance == null) {
            mInstance = new CourseStoryRelationSql();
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
        EntityManager.getInstance().removeAll(CourseStoryRelation.class);
    }

    @Override
    public ArrayList<CourseStoryRelation> findAll() {
        return (ArrayList<CourseStoryRelation>) EntityManager.getInstance().findAll(CourseStoryRelation.class);
    }


    /**
     * This removes all rows whose courseID equals the argument, not just one. The id is bound as a
     * string argument, and the boolean is whatever EntityManager.remove reports.
     */
    public boolean removeByCourseID(long courseId){
        return EntityManager.getInstance().remove(CourseStoryRelation.class, "courseID = ?", new String[] { String.valueOf(courseId) });
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(CourseStoryRelation.class);
    }
}
