/*
 * Data-access singleton for the CourseUpdate table that routes entity operations through
 * EntityManager. It can find the entry stored at a given _updateOrder and count the table's rows
 * with a raw count query on the shared reader.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.CourseUpdate;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class CourseUpdateSql implements EntitySql {

    private static CourseUpdateSql mInstance = null;

    private CourseUpdateSql() {
    }

    public static synchronized CourseUpdateSql getInstance() {
        if (mInstance == null) {
            mInstance = new CourseUpdateSql();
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
        EntityManager.getInstance().removeAll(CourseUpdate.class);
    }

    @Override
    public ArrayList<CourseUpdate> findAll() {
        return (ArrayList<CourseUpdate>) EntityManager.getInstance().findAll(CourseUpdate.class);
    }

    public CourseUpdate findByUpdateOrder(long updateOrder) {
        // findByCondition may match several rows; only the first one returned is used, and null
        // comes back when the list is null or empty.
        ArrayList<CourseUpdate> iList = (ArrayList<CourseUpdate>) EntityManager.getInstance().findByCondition(CourseUpdate.class, "_updateOrder = ?", String.valueOf(updateOrder));
        if (iList != null && iList.size() > 0) {
            return iList.get(0);
        } else {
            return null;
        }
    }

    public int getSize(){
        // count(*) always yields exactly one row, so moving to the first row is enough. An empty
        // table gives 0, and the result is also 0 when the reader returns no cursor.
        String sql="select count(*) from CourseUpdate";
        Cursor iCur=EntityManager.getInstance().getReader().rawQuery(sql,null);
        int count=0;
        if(iCur!=null){
            iCur.moveToFirst();
            count=iCur.getInt(0);
            iCur.close();
        }

        return count;
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(CourseUpdate.class);
    }
}
