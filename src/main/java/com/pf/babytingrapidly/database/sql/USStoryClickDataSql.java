/*
 * Keeps click increments in USStoryClickData rows through the shared EntityManager. The private
 * constructor and lazy getInstance give one shared instance. updateUSStoryClick looks a row up by
 * its unique id, then either inserts it with an increment of 1 or adds one and updates it. The
 * remaining methods forward to EntityManager with USStoryClickData.class.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.USStoryClickData;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class USStoryClickDataSql implements EntitySql {


    private static USStoryClickDataSql instance;

    private USStoryClickDataSql() {

    }

    public static USStoryClickDataSql getInstance() {
        if (instance == null) {
            instance = new USStoryClickDataSql();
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

    /**
     * Upserts the counter for the given id: a missing row is inserted with increment 1, and an
     * existing row holding 4 is written back as 5.
     */
    public void updateUSStoryClick(long id) {

        // findByUnique receives the id in its string form.
        USStoryClickData usStoryClickData = (USStoryClickData) EntityManager
                .getInstance().findByUnique(USStoryClickData.class,
                        String.valueOf(id));

        if (usStoryClickData == null) {
            usStoryClickData = new USStoryClickData();
            // The lookup id becomes the new row's id, so the next call for the same id finds this
            // row and takes the update branch.
            usStoryClickData.id = id;
            usStoryClickData.increment = 1;
            insert(usStoryClickData);
        } else {
            usStoryClickData.increment = usStoryClickData.increment + 1;
            update(usStoryClickData);
        }
    }

    @Override
    public void deleteAll() {
        EntityManager.getInstance().removeAll(
                USStoryClickData.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<USStoryClickData> findAll() {
        return (ArrayList<USStoryClickData>) EntityManager.getInstance()
                .findAll(USStoryClickData.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(
                USStoryClickData.class);
    }

}
