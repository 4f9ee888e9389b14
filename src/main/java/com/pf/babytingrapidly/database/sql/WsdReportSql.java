/*
 * Singleton that forwards insert, update and delete of a single entity to the shared EntityManager
 * and returns its result unchanged.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.List;

public class WsdReportSql implements EntitySql {

    private static WsdReportSql mInstance;

    /**
     * Lazy creation under the class lock means every caller gets the same instance.
     */
    public static synchronized WsdReportSql getInstance() {
        if (mInstance == null) {
            mInstance = new WsdReportSql();
        }
        return mInstance;
    }
    private WsdReportSql() {

    }

    @Override
    public long insert(Entity entity) {
        // The returned long is whatever EntityManager.insert produces for this entity.
        return EntityManager.getInstance().insert(entity);
    }

    @Override
    public long update(Entity entity) {
        return EntityManager.getInstance().update(entity);
    }

    @Override
    public boolean delete(Entity entity) {
        // True or false comes straight from EntityManager.remove.
        return EntityManager.getInstance().remove(entity);
    }

    @Override
    public void deleteAll() {

    }

    @Override
    public List<? extends Entity> findAll() {
        return null;
    }

    @Override
    public boolean drop() {
        return false;
    }
}
