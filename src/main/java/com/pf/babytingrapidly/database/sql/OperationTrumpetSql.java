/*
 * Gives one shared access point for OperationTrumpet rows, passing inserts, updates, deletes,
 * clears and drops to the EntityManager singleton. Records are read either by unique key or as the
 * whole table sorted by the order_ column.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.OperationTrumpet;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class OperationTrumpetSql implements EntitySql {

    private static OperationTrumpetSql instance;

    /**
     * Created lazily on the first call, and the private constructor leaves getInstance as the only
     * way to get one.
     */
    public static OperationTrumpetSql getInstance() {
        if (instance == null) {
            instance = new OperationTrumpetSql();
        }
        return instance;
    }

    private OperationTrumpetSql() {
    }

    @Override
    public long insert(Entity entity) {
        return EntityManager.getInstance().insert(entity);
    }

    /**
     * 根据主键ID，查找一条数据
     */
    public OperationTrumpet findById(int id) {
        // The int id is turned into its decimal string before it is passed to findByUnique.
        return (OperationTrumpet) EntityManager.getInstance().findByUnique(OperationTrumpet.class, String.valueOf(id));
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
        EntityManager.getInstance().removeAll(OperationTrumpet.class);
    }

    @Override
    public ArrayList<OperationTrumpet> findAll() {
        // Unlike a plain findAll, this sorts rows by order_ through the last argument of query,
        // with no column, selection or grouping limits.
        ArrayList<OperationTrumpet> operationActivities = (ArrayList<OperationTrumpet>) EntityManager.getInstance()
                .query(OperationTrumpet.class, null, null, null, null, null, "order_");
        return operationActivities;
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(OperationTrumpet.class);
    }
}
