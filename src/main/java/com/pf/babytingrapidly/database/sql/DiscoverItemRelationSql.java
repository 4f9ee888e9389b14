/*
 * Manages DiscoverItemRelation rows, which link a home id to a data id with a relationOrder and,
 * in one lookup, a modeType. Besides the generic entity operations backed by EntityManager, it
 * reports the largest relationOrder under a home. It also fetches one relation for a home and data
 * pair, and lists all relations of a home in ascending order. getInstance hands out one shared
 * object, while the protected constructor still allows subclasses.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.DiscoverItemRelation;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class DiscoverItemRelationSql implements EntitySql {

    private static DiscoverItemRelationSql mInstance;

    protected DiscoverItemRelationSql() {
    }

    public static synchronized DiscoverItemRelationSql getInstance() {
        if (mInstance == null) {
            mInstance = new DiscoverItemRelationSql();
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
        EntityManager.getInstance().removeAll(DiscoverItemRelation.class);
    }

    @Override
    public ArrayList<DiscoverItemRelation> findAll() {
        return (ArrayList<DiscoverItemRelation>) EntityManager.getInstance().findAll(DiscoverItemRelation.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(DiscoverItemRelation.class);
    }

    public int getMaxRelationOrder(long iHomeId) {
        // max() returns one row even when the home has no relations. maxOrder starts at 0 and
        // stays 0 if no cursor comes back, and for relation orders 1, 4 and 7 under a home the
        // result is 7.
        String iSql = "select max(relationOrder) from DiscoverItemRelation where homeId=?";
        Cursor iCursor = EntityManager.getInstance().queryForCursor(iSql, new String[]{String.valueOf(iHomeId)});
        int maxOrder = 0;
        if (iCursor != null) {
            iCursor.moveToFirst();
            maxOrder = iCursor.getInt(0);
            iCursor.close();
        }
        return maxOrder;
    }

    public DiscoverItemRelation find(long iHomeId, long iDataId) {
        // Several rows may share a home and data pair. Sorting by relationOrder descending makes
        // the one with the highest order win, and null means no row matched.
        ArrayList<DiscoverItemRelation> iRelations = (ArrayList<DiscoverItemRelation>) EntityManager.getInstance().query(DiscoverItemRelation.class, null,
                "homeId=? and dataId=?", new String[]{String.valueOf(iHomeId), String.valueOf(iDataId)}, null, null, "relationOrder desc");
        if (iRelations != null && iRelations.size() > 0) {
            return iRelations.get(0);
        }
        return null;
    }
    /**
     * This works like the two-key lookup but also requires modeType to match, so a pair stored
     * under several modes can be told apart.
     */
    public DiscoverItemRelation find(long iHomeId, long iDataId,int modeType) {
        ArrayList<DiscoverItemRelation> iRelations = (ArrayList<DiscoverItemRelation>) EntityManager.getInstance().query(DiscoverItemRelation.class, null,
                "homeId=? and dataId=? and modeType=?", new String[]{String.valueOf(iHomeId), String.valueOf(iDataId),String.valueOf(modeType)}, null, null, "relationOrder desc");
        if (iRelations != null && iRelations.size() > 0) {
            return iRelations.get(0);
        }
        return null;
    }
    public ArrayList<DiscoverItemRelation> findHomeItemByHomeId(long iHomeId) {
        // The list from EntityManager is returned as it is, sorted by relationOrder ascending; no
        // null or empty check is made here.
        ArrayList<DiscoverItemRelation> iRelations = (ArrayList<DiscoverItemRelation>) EntityManager.getInstance().query(DiscoverItemRelation.class, null,
                "homeId=?", new String[]{String.valueOf(iHomeId)}, null, null, "relationOrder");
        return iRelations;
    }

}
