/*
 * Data-access singleton for Collection rows that hands every call to the shared EntityManager,
 * either with the Collection class and a where clause or with raw SQL. The generic insert, update,
 * delete and find calls pass entities through unchanged, while the lookup methods turn numeric ids
 * into string selection arguments. findByHomeId reads rows through the HomeItemRelation table so
 * they follow relationOrder. findByMaxOrder reads the largest sortId straight from the database
 * reader with a cursor that it closes itself.
 */
package com.pf.babytingrapidly.database.sql;

import android.database.Cursor;

import com.pf.babytingrapidly.database.entity.Collection;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;

public class CollectionSql implements EntitySql {

    private static CollectionSql collectionSql;

    public static CollectionSql getInstance() {
        if (collectionSql == null) {
            collectionSql = new CollectionSql();
        }
        return collectionSql;
    }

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
        EntityManager.getInstance().removeAll(Collection.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(Collection.class);
    }

    @Override
    public ArrayList<Collection> findAll() {
        return (ArrayList<Collection>) EntityManager.getInstance().findAll(Collection.class);
    }


    public Collection findById(long id) {
        // The id is turned into a string and matched against whatever column EntityManager treats
        // as Collection's unique key.
        return (Collection) EntityManager.getInstance().findByUnique(Collection.class, String.valueOf(id));
    }

    /**
     * 根据mainlistId查找收藏
     *
     * @param mainlistId mainlistId
     * @return collection
     */
    public ArrayList<Collection> findByMainlistId(long mainlistId) {
        // Every row whose mainlistId matches is returned, ordered by sortId ascending.
        return (ArrayList<Collection>) EntityManager.getInstance().query(Collection.class, null,
                "mainlistId=?", new String[]{String.valueOf(mainlistId)}, null,
                null, "sortId");
    }

    /**
     * 根据homeId查询收藏
     */
    public ArrayList<Collection> findByHomeId(long iHomeId) {
        ArrayList<Collection> list = null;
        // The left join starts from HomeItemRelation, so every relation row for the home yields a
        // result row. A dataId with no matching Collection still gives a row, with its Collection
        // columns null, and rows follow relationOrder.
        String iSql = "select Collection.* " +
                "from HomeItemRelation Left Join Collection on HomeItemRelation.dataId=Collection.collectionId " +
                "where HomeItemRelation.homeId=? order by HomeItemRelation.relationOrder";

        list = (ArrayList<Collection>) EntityManager.getInstance().query(iSql, new String[]{String.valueOf(iHomeId)}, Collection.class);
        return list;
    }

    /**
     * 查找最大的排序值
     *
     * @return max
     */
    public int findByMaxOrder() {
        String sql = "select max(sortId) from Collection";
        Cursor cur = null;
        // -1 is what the caller sees when the query throws or the cursor has no first row.
        int result = -1;
        try {
            // A null factory makes Android use its default cursor, and the last argument names the
            // table the cursor treats as editable.
            cur = EntityManager.getInstance().getReader().rawQueryWithFactory(null, sql, null, "Collection");
            if (cur != null && cur.moveToFirst()) {
                cur.moveToFirst();
                result = cur.getInt(0);
            }
        } catch (Exception e) {
            // query failure falls back to -1
        } finally {
            if (cur != null) cur.close();
        }
        return result;
    }

    /**
     * 更新
     *
     * @param collectionId collectionId
     * @param condition    condition
     */
    public void update(long collectionId, String... condition) {
        // The varargs condition strings are passed unchanged to EntityManager.update, which
        // applies them only to the rows whose collectionId equals the given id.
        EntityManager.getInstance().update(Collection.class, "collectionId=?",
                new String[]{String.valueOf(collectionId)}, condition);
    }

}
