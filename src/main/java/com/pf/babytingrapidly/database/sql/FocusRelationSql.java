/*
 * Singleton data access for FocusRelation rows, each pairing a User_ID with an Author_ID. Generic
 * operations pass through to EntityManager. findRelation and findAttentionIDs run raw selects
 * through EntityManager.query, mapping rows back to FocusRelation objects. The two-argument delete
 * removes a pair by where clause, without needing an entity.
 */
package com.pf.babytingrapidly.database.sql;

import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.FocusRelation;
import com.pf.babytingrapidly.database.util.EntityManager;
import com.pf.babytingrapidly.database.util.EntitySql;

import java.util.ArrayList;
import java.util.List;

public class FocusRelationSql implements EntitySql {
    private static FocusRelationSql mInstance;

    public static synchronized FocusRelationSql getInstance() {
        if (mInstance == null) {
            mInstance = new FocusRelationSql();
        }
        return mInstance;
    }

    private FocusRelationSql() {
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
        EntityManager.getInstance().removeAll(FocusRelation.class);
    }

    public FocusRelation findRelation(long userID, long authorID) {
        // Selects only FocusRelation columns so that query can map each row back into a
        // FocusRelation.
        String iSQL = "select FocusRelation.* from FocusRelation"
                + " where User_ID = ?"
                + " and Author_ID = ?";
        ArrayList<FocusRelation> iList = (ArrayList<FocusRelation>) EntityManager.getInstance()
                .query(iSQL, new String[]{
                                String.valueOf(userID),
                                String.valueOf(authorID)
                        },
                        FocusRelation.class);
        // Returns the first row for the user and author pair, or null when none exists.
        if (iList != null && iList.size() > 0) {
            return iList.get(0);
        }
        return null;
    }

    public ArrayList<Long> findAttentionIDs(long userID) {
        // Collects the Author_ID of every relation the user holds, in the order the query returns
        // them.
        String iSQL = "select FocusRelation.* from FocusRelation"
                + " where User_ID = ?";
        ArrayList<FocusRelation> iList = (ArrayList<FocusRelation>) EntityManager.getInstance()
                .query(iSQL, new String[]{
                        String.valueOf(userID),
                }, FocusRelation.class);
        ArrayList<Long> iAttentionIDs = null;
        // A null or empty result gives null rather than an empty list, so callers must check for
        // null. A user following authors 7 and 9 yields [7, 9].
        if (iList != null && iList.size() > 0) {
            iAttentionIDs = new ArrayList<>();
            for (FocusRelation iRelation : iList) {
                iAttentionIDs.add(iRelation.Author_ID);
            }
        }
        return iAttentionIDs;
    }

    /**
     * Overloads delete(Entity) with an ID-based version. It removes every row matching both IDs
     * without loading them first.
     */
    public void delete(long user_id, long author_id) {
        EntityManager.getInstance().remove(
                FocusRelation.class,
                "User_ID=?"
                        + " and Author_ID=?",
                new String[]{
                        String.valueOf(user_id),
                        String.valueOf(author_id)
                });
    }

    @Override
    public List<? extends Entity> findAll() {
        return EntityManager.getInstance()
                .findAll(FocusRelation.class);
    }

    @Override
    public boolean drop() {
        return EntityManager.getInstance().dropTable(FocusRelation.class);
    }
}
