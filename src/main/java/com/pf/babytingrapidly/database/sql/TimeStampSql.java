/*
 * Stores TimeStamp rows keyed by a command id and up to two parameter ids, through the shared
 * EntityManager. The find methods query with progressively narrower conditions: commandId alone,
 * then with paramId, then with paramId2. Each returns the first matching row or null. The delete
 * methods remove every row matching commandId, or commandId plus paramId. The generic CRUD methods
 * forward to EntityManager with TimeStamp.class.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class TimeStampSql implements EntitySql {

    private static TimeStampSql timeStampSql;

    public static TimeStampSql getInstance() {
        if (timeStampSql == null) {
            timeStampSql = new TimeStampSql();
        }
        return timeStampSql;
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
        EntityManager.getInstance().removeAll(TimeStamp.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(TimeStamp.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<TimeStamp> findAll() {
        return (ArrayList<TimeStamp>) EntityManager.getInstance().findAll(
                TimeStamp.class);
    }

    /**
     * Looks up by commandId only, so when rows for the same command differ in paramId, whichever
     * row the query returns first is chosen.
     */
    public TimeStamp findByCMDId(int cmdId) {
        ArrayList<TimeStamp> tm = (ArrayList<TimeStamp>) EntityManager
                .getInstance().query(TimeStamp.class, null,
                        "commandId=?",
                        new String[]{String.valueOf(cmdId)}, null, null,
                        null);
        // Returns null when the query yields null or its first element is null.
        if (tm != null && tm.get(0) != null)
            return tm.get(0);
        else
            return null;
    }

    /**
     * Narrows the lookup to a command and one parameter; paramId2 is not in the condition, so any
     * value of it matches.
     */
    public TimeStamp findByCMDIdAndParamId(int cmdId, long paramId) {
        ArrayList<TimeStamp> tm = (ArrayList<TimeStamp>) EntityManager
                .getInstance().query(
                        TimeStamp.class,
                        null,
                        "commandId=? and paramId=?",
                        new String[]{String.valueOf(cmdId),
                                String.valueOf(paramId)}, null, null,
                        null);
        if (tm != null && tm.get(0) != null)
            return tm.get(0);
        else
            return null;
    }

    /**
     * Matches all three keys; paramId2 is an int while paramId is a long, and both are turned into
     * decimal strings for binding.
     */
    public TimeStamp findByCMDIdAndParamIds(int cmdId, long paramId,
                                            int paramId2) {
        ArrayList<TimeStamp> tm = (ArrayList<TimeStamp>) EntityManager
                .getInstance().query(
                        TimeStamp.class,
                        null,
                        "commandId=? and paramId=? and paramId2=?",
                        new String[]{String.valueOf(cmdId),
                                String.valueOf(paramId),
                                String.valueOf(paramId2)}, null, null,
                        null);
        if (tm != null && tm.get(0) != null)
            return tm.get(0);
        else
            return null;
    }

    /**
     * Removes every row for this command and parameter whatever its paramId2, and returns
     * EntityManager's success flag.
     */
    public boolean deleteByCMDIdAndParamId(int cmdId, long paramId) {
        return EntityManager.getInstance().remove(
                TimeStamp.class,

                "commandId=? and paramId=?",

                new String[]{String.valueOf(cmdId),

                        String.valueOf(paramId)}
        );

    }

    /**
     * Removes all rows for the command, whatever their parameter ids.
     */
    public boolean deleteByCMDId(int cmdId) {

        return EntityManager.getInstance().remove(
                TimeStamp.class,

                "commandId=?",

                new String[]{String.valueOf(cmdId)}
        );

    }

}
