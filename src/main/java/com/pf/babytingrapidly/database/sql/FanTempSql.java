/*
 * Singleton data access for the FanTemp table. Write, delete, clear and find-all forward to
 * EntityManager, build and drop create or remove the table through it, and getCursor reads every
 * row directly.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.FanTemp;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.List;

public class FanTempSql implements EntitySql {

    private static FanTempSql mInstance;

    public static synchronized FanTempSql getInstance() {
        if (mInstance == null) {
            mInstance = new FanTempSql();
        }
        return mInstance;
    }

    private FanTempSql() {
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
        EntityManager.getInstance().removeAll(FanTemp.class);
    }

    @Override
    public List<? extends Entity> findAll() {
        return EntityManager.getInstance().findAll(FanTemp.class);
    }

    public Cursor getCursor() {
        String iSQL = "select * from FanTemp"
                + " order by _id";
        // Rows come back ordered by _id. The open cursor is handed to the caller, and nothing here
        // closes it.
        Cursor iCur = EntityManager.getInstance().getReader()
                .rawQuery(iSQL, null);
        return iCur;
    }

    /**
     * Not an EntitySql override. It asks EntityManager to create the FanTemp table and returns its
     * success flag.
     */
    public boolean build() {
        return EntityManager.getInstance().buildTable(FanTemp.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(FanTemp.class);
    }
}
